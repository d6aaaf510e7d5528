/*
 * Exercises JSON binding through FormatFactory's JSON format, and JsonParser and ReflectBinder
 * directly, under Robolectric. The tests pin down these behaviours: scalars become strings, array
 * fields take their element type from the initial value, unknown keys are ignored, malformed JSON
 * leaves the bean unfilled, and data that is neither object nor array raises a BindException
 * naming its type.
 */
package app.format;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.exception.BindException;
import app.format.bind.JsonParser;
import app.format.bind.ReflectBinder;

import com.evdavel.jxmanagerA.model.StoreListBean;
import com.evdavel.jxmanagerA.model.UpdateVerBean;
import com.evdavel.jxmanagerA.model.UserBean;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old API's answers are bound into beans through FormatFactory, as BaseActivity.processRespons does. */
@RunWith(RobolectricTestRunner.class)
public class JsonBindingTest {

	private Object bindJson(String json, Object bean) {
		// A new FormatFactory is built for each call, so no state carries over between tests.
		return new FormatFactory().create(FormatFactory.FORMAT_JSON).loadString(json, bean);
	}

	@Test
	public void nestedObjectIsBoundIntoTheBeanAndNumbersBecomeText() {
		UpdateVerBean bean = (UpdateVerBean) bindJson("{\"result\":0,\"message\":\"ok\",\"versionInfo\":"
				+ "{\"isNeedUpdate\":\"1\",\"updateType\":1,\"updateUrl\":\"http://h/a.apk\"}}", new UpdateVerBean());
		assertEquals("0", bean.getResult());
		assertEquals("ok", bean.getMessage());
		assertEquals("1", bean.getVersionInfo().getIsNeedUpdate());
		// updateType is sent as the number 1 and read back as the text "1".
		assertEquals("1", bean.getVersionInfo().getUpdateType());
		assertEquals("http://h/a.apk", bean.getVersionInfo().getUpdateUrl());
	}

	@Test
	public void arrayFieldTakesItsElementTypeFromItsInitialValue() {
		StoreListBean bean = (StoreListBean) bindJson("{\"result\":\"0\",\"storeList\":[{\"id\":\"7\"},{\"id\":\"8\"}]}",
				new StoreListBean());
		assertEquals(2, bean.getStoreList().length);
		assertEquals("7", bean.getStoreList()[0].getId());
		assertEquals("8", bean.getStoreList()[1].getId());
	}

	@Test
	public void unknownKeysAreSkippedAndNumericFieldsStayUnset() {
		UserBean bean = (UserBean) bindJson("{\"result\":\"0\",\"nosuch\":\"x\",\"userInfo\":{\"direction\":2,\"store_id\":\"s1\"}}",
				new UserBean());
		assertEquals("0", bean.getResult());
		assertEquals("s1", bean.getUserInfo().getStore_id());
		// direction arrives as 2, yet the getter still returns 0, so numeric fields are not filled
		// from the JSON.
		assertEquals(0, bean.getUserInfo().getDirection());
	}

	@Test
	public void parserGivesMapsArraysAndTextForEveryScalar() {
		HashMap<?, ?> map = (HashMap<?, ?>) new JsonParser().parse("{\"a\":3,\"b\":true,\"c\":null,\"d\":[\"x\",1]}");
		assertEquals("3", map.get("a"));
		assertEquals("true", map.get("b"));
		// A JSON null becomes the text "null", not a Java null.
		assertEquals("null", map.get("c"));
		assertArrayEquals(new Object[] {"x", "1"}, (Object[]) map.get("d"));
	}

	@Test
	public void brokenJsonGivesAnEmptyBeanNotAnError() {
		UpdateVerBean bean = (UpdateVerBean) bindJson("{\"result\":", new UpdateVerBean());
		// Truncated input raises no exception; result stays null, as in a new bean.
		assertNull(bean.getResult());
	}

	@Test
	public void dataThatIsNeitherObjectNorArrayFailsToBind() {
		try {
			new ReflectBinder().bind(new UpdateVerBean(), Integer.valueOf(1));
			fail();
		} catch (BindException e) {
			// The message must name the rejected class.
			assertTrue(e.getMessage().contains("java.lang.Integer"));
		}
	}

	@Test
	public void textParserNeedsADataParserTarget() {
		// The parser format with a plain bean as its target gives null instead of parsed data.
		assertNull(new FormatFactory().create(FormatFactory.FORMAT_PARSER).loadString("x", new UpdateVerBean()));
	}
}
