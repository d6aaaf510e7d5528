/*
 * Tests how ApiRequest failures reach the screens. Each test builds a PaySuccessActivity and sends
 * requests through its requestNetData or processRespons, or through VolleyJsonRequest.RequestData.
 * The oldApi helper wires the success callback to the answer field and the failure callback to the
 * error field, so each assertion can tell which callback fired. The no-network and empty-body
 * cases assert at once, without waiting; the HTTP and server-message cases poll with await,
 * because their answers come back from worker threads.
 */
package com.evdavel.jxmanagerA.net;

import static com.evdavel.jxmanagerA.JobTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.evdavel.jxmanagerA.JobTestSupport;
import com.evdavel.jxmanagerA.model.UpdateVerBean;
import com.evdavel.jxmanagerA.ui.PaySuccessActivity;
import com.evdavel.jxmanagerA.utils.VolleyJsonRequest;

import frame.lib.http.request.RequestError;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The error paths of the request families that every screen relies on. */
@RunWith(RobolectricTestRunner.class)
public class RequestFamiliesTest {
	/**
	 * The screen whose request methods are under test; it is rebuilt and set up before each test.
	 */
	private PaySuccessActivity activity;
	/**
	 * Set only by a failure callback. JUnit makes a new instance for each test, so this and answer
	 * start null.
	 */
	private RequestError error;
	private Object answer;

	@Before
	public void setUp() {
		// Starts StandInServer with fresh state and lets the first ButterKnife tap through, before
		// any activity exists.
		JobTestSupport.server();
		activity = Robolectric.buildActivity(PaySuccessActivity.class).setup().get();
	}

	/**
	 * A TYPE_MAIN request with no parameters, parsed into an UpdateVerBean. Success stores the
	 * result in answer and failure stores it in error.
	 */
	private ApiRequest oldApi(String path) {
		return new ApiRequest(activity, path, new HashMap<String, String>(), new UpdateVerBean(), ApiRequest.TYPE_MAIN,
				result -> answer = result, failure -> error = failure, false);
	}

	@Test
	public void noNetworkFailsAtOnceWithCode3() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the failure is asserted on the very next lines without await, so
		// it must be delivered during the requestNetData call.
		shadowOf(manager).setActiveNetworkInfo(null);
		activity.requestNetData(oldApi("updateVersion"));
		assertEquals(RequestError.NO_NETWORK, error.code);
		assertNull(answer);
	}

	@Test
	public void anHttpFailureGivesCode5() {
		// The path leaves the API for a file the server does not have, so the HTTP call itself
		// fails. That failure comes back off the main thread, hence the await.
		activity.requestNetData(oldApi("../files/none.jpg"));
		await("the failure", () -> error != null);
		assertEquals(RequestError.FAILED, error.code);
		assertNull(answer);
	}

	@Test
	public void anEmptyBodyFailsTheRequest() {
		// Hands an empty body straight to the response handling, skipping the network.
		activity.processRespons(oldApi("updateVersion"), "");
		assertEquals(RequestError.FAILED, error.code);
		assertNull(answer);
	}

	@Test
	public void aStateOtherThanSuccessShowsTheServersMessage() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone_number", "13900000000");
		String[] delivered = new String[1];
		// An encrypted staff-code request for a number the server does not know. The server's
		// message must appear as a toast, and neither the string callback nor the failure callback
		// may run.
		VolleyJsonRequest.RequestData(activity, new ApiRequest(activity, "login_staff_send_code", params, null,
				ApiRequest.TYPE_ENCRYPTED, (ApiRequest.StringCallback) (result, code, message) -> delivered[0] = result,
				failure -> error = failure, false));
		await("the server's message", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该手机号不是店员", ShadowToast.getTextOfLatestToast());
		assertNull(delivered[0]);
		assertNull(error);
	}
}
