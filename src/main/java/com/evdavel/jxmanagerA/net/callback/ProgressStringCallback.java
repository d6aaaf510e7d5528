/*
 * String callback that shows a modal spinner dialog while a request runs, opening it in onStart
 * and closing it in onFinish.
 */
package com.evdavel.jxmanagerA.net.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

public abstract class ProgressStringCallback extends StringCallback {

    private ProgressDialog progressDialog ;

    /**
     * Uses StringCallback's no-argument constructor, so request, url and params in the parent stay
     * null.
     */
    public ProgressStringCallback(Activity act){
        progressDialog = new ProgressDialog(act);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("请求网络中...");
    }

    /**
     * Replaces StringCallback.onStart without calling it. As a result, the envelope parameters
     * that method adds are not attached to requests made with this callback.
     */
    @Override
    public void onStart(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
        if(progressDialog!=null){
            if(!progressDialog.isShowing())
            {
                progressDialog.show();
            }
        }
    }

    @Override
    public void onFinish() {
        if(progressDialog!=null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

}
