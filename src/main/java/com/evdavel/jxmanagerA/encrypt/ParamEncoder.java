/*
 * URL-encodes one parameter value: spaces become plus signs and non-ASCII characters become
 * percent-escaped UTF-8 bytes.
 */
package com.evdavel.jxmanagerA.encrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求参数值的编码（服务端按 UTF-8 URL 解码）
 */
public class ParamEncoder {
	public static String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value, "UTF-8");
	}
}
