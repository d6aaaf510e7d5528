/*
 * Contract for receiving a JSON reply or a connection failure.
 */
package com.evdavel.jxmanagerA.net;

import org.json.JSONObject;

/**
 * 响应处理类
 */
public abstract class ResponseHandler {
	public abstract void handleResponse(JSONObject jsonRsp);
	
	public abstract void onConnectError();
}
