/*
 * Checks that ParamEncoder output URL-decodes back to its input and rejects null, and that
 * RSAUtils round trips long text with the key pair from the app's string resources and returns
 * null for input it cannot decrypt.
 */
package com.evdavel.jxmanagerA.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;

import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The encodings of the request families: ParamEncoder values and the encrypted new API's RSA. */
@RunWith(RobolectricTestRunner.class)
public class RequestCodecTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void paramEncoderValuesDecodeBackToTheText() throws Exception {
		String value = "{\"tagName\":\"is_zx\",\"v\":\"a&b=c 会员\"}";
		String encoded = ParamEncoder.encode(value);
		// No raw '&' may remain, or the value would split a form or query; URLDecoder must return
		// the exact text, including the space and the Chinese characters.
		assertEquals(-1, encoded.indexOf('&'));
		assertEquals(value, URLDecoder.decode(encoded, "UTF-8"));
	}

	@Test
	public void paramEncoderRefusesNoValue() throws Exception {
		try {
			ParamEncoder.encode(null);
			fail();
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void rsaRoundTripsTextLongerThanOneBlockWithTheAppKeys() {
		StringBuilder json = new StringBuilder("{\"token\":\"t\",\"phone\":\"13800000000\",\"name\":\"");
		// The 40 names alone come to 310 bytes in UTF-8 (six bytes for 店员 plus one or two digits
		// each), more than one RSA block, so encryption and decryption must split and rejoin
		// blocks.
		for (int i = 0; i < 40; i++) {
			json.append("店员").append(i);
		}
		json.append("\"}");
		String cipher = RSAUtils.encryptByPublicKey(json.toString(), context.getString(R.string.rsa_public_key));
		assertNotEquals(json.toString(), cipher);
		assertEquals(json.toString(), RSAUtils.decryptByPrivateKey(cipher, context.getString(R.string.rsa_private_key)));
	}

	@Test
	public void rsaGivesNullForTextItCannotDecrypt() {
		// Base64 text that is not a cipher for this key must give null rather than throw.
		assertNull(RSAUtils.decryptByPrivateKey("bm67UYTuQ8jjoBXf", context.getString(R.string.rsa_private_key)));
	}
}
