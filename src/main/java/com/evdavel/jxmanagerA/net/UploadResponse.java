/*
 * Parses the upload reply: parseString copies "result", "message" and "imageUrl" into public
 * fields and returns null, so callers read the fields instead; parseFile always returns null.
 */
package com.evdavel.jxmanagerA.net;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.format.DataParser;

public class UploadResponse implements DataParser {

    public String result;
    public String message;
    public String imageUrl;

    @Override
    public Object parseFile(File file) {
        return null;
    }

    @Override
    public Object parseString(String raw) {

        if (raw != null) {
			
        	try {
				JSONObject jsonObject = new JSONObject(raw);
				
				// optString yields an empty string for a missing key; invalid JSON or null input
				// leaves the fields as they were.
				result = jsonObject.optString("result");
                message = jsonObject.optString("message");
                imageUrl = jsonObject.optString("imageUrl");
                
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }

        return null;
    }

}
