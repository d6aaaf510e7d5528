/*
 * Request that uploads an image through the frame.lib framework. Its URL is the main API base (pad
 * or phone variant) followed by the upload path resource; it sends no query params and a new empty
 * CommonBean as body. The reply is parsed by a fresh UploadResponse, and handleResponse does
 * nothing with the result.
 */
package com.evdavel.jxmanagerA.net;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.CommonBean;
import com.evdavel.jxmanagerA.utils.CommonUtils;

import frame.lib.http.request.HeaderProvider;

import java.util.HashMap;

/**
 * 上传图片请求类
 */

public class ImageUploadRequest extends frame.lib.http.request.Request {
    private StatusBarActivity activity;

    public ImageUploadRequest(HeaderProvider headerProvider, StatusBarActivity activity) {
        super(headerProvider, activity);
        this.activity = activity;
    }

    /**
     * Each call yields a new parser, so fields parsed for one upload are not shared with another.
     */
    @Override
    public Object createParser() {
        return new UploadResponse();
    }

    @Override
    public HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        return params;
    }

    @Override
    public String getUrl() {
        return CommonUtils.isPad(activity) ? (activity.getString(R.string.api_url_pad) + activity.getString(R.string.uploadIamge_url))
                : (activity.getString(R.string.api_url) + activity.getString(R.string.uploadIamge_url));

    }

    @Override
    public Object getBody() {
        return new CommonBean();
    }

    @Override
    public void handleResponse(Object response) {

    }

}
