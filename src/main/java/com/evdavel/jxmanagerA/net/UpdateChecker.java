/*
 * Handles the reply of an app update check and drives the update. handleResponse reads respCode,
 * updateType and updateUrl and shows a non-cancelable dialog; confirming sends a message to
 * handler, which builds the progress dialog and then either downloads an .apk on a worker thread
 * or opens the URL in a viewer. The download is saved as jxmanagerA.apk under
 * CommonUtils.ROOT_DIRs, and completion or failure is posted back through handler to close the
 * dialog and install the file or show a toast. progressDialog is created only in handleMessage, so
 * everything that uses it relies on that message having run first.
 */
package com.evdavel.jxmanagerA.net;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.ui.IndexActivity;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.CustomDialogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker extends ResponseHandler {
    /**
     * Built with the no-argument constructor, the handler is bound to the Looper of the thread
     * that constructs the checker; its messages and posted runnables run there, which is why the
     * worker thread reports back through it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message, whatever its what value, recreates the progress dialog before
            // branching.
            progressDialog = CustomDialogUtils.getProgressBar(activity);
            progressDialog.setTitle(activity.getResources().getString(R.string.software_update_downloading));
            progressDialog.setMessage(activity.getResources().getString(R.string.software_update_waiting));
            progressDialog.setCanceledOnTouchOutside(false);
            // Example: a URL ending in ".apk" is downloaded and installed, a web page URL is
            // opened in a viewer, and a null or empty URL does nothing beyond creating the dialog.
            if (null != downloadUrl && downloadUrl.length() > 0) {
                if (downloadUrl.endsWith(".apk")) {
                    downloadApk(downloadUrl);
                } else {
                    openUrl(downloadUrl);
                }
            }
        }
    };
    /**
     * Set from "updateUrl" in handleResponse or through setDownloadUrl, and read only when the
     * handler message runs.
     */
    protected String downloadUrl = null;
    /**
     * Set to true whenever an update dialog is shown and back to false when the optional update is
     * cancelled.
     */
    protected boolean updateAvailable = false;
    private StatusBarActivity activity;
    private ProgressDialog progressDialog;
    private boolean forced = false;

    public UpdateChecker(StatusBarActivity activity, boolean forced) {
        this.activity = activity;
        this.forced = forced;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    /**
     * The file path must match the one downloadApk writes; the activity is finished first and the
     * installer is started as a new task.
     */
    public void installApk() {
        activity.finish();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(CommonUtils.ROOT_DIRs, "jxmanagerA.apk")),
                "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * Cancels the progress dialog, which was never shown on this path, then hands the URL to
     * whatever app handles ACTION_VIEW.
     */
    private void openUrl(String url) {
        progressDialog.cancel();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        activity.startActivity(i);
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Called from the worker thread; posting moves the dialog cancel and the install onto the
     * handler's thread.
     */
    public void onDownloadComplete() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.cancel();
                installApk();
            }
        });
    }

    /**
     * Posted to the handler like completion, so the toast is shown on the handler's thread.
     */
    private void onDownloadError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.cancel();
                activity.showToast(R.string.connectError);
            }
        });
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    @Override
    public void handleResponse(JSONObject jsonRsp) {
        // A null reply is ignored without any toast.
        if (jsonRsp == null) {
            return;
        } else {

            // If respCode is missing, the JSONException is logged and respCode stays null, which
            // leads to the error toast below.
            String respCode = null;
            try {
                respCode = jsonRsp.getString("respCode");
            } catch (JSONException e1) {
                Log.e("globalConfigHttpHandler", e1.getMessage());
            }

            // Example: {"respCode":"00","updateType":"1","updateUrl":"…/app.apk"} shows the dialog
            // with OK and Cancel; any other updateType, or none, shows OK only.
            if ("00".equals(respCode)) {
                try {

                    String updateType = null;
                    if (jsonRsp.has("updateType")) {
                        updateType = jsonRsp.getString("updateType");
                    }

                    String updateVer = null;
                    if (jsonRsp.has("updateVer")) {
                        updateVer = jsonRsp.getString("updateVer");
                    }

                    // A reply without "updateUrl" keeps whatever downloadUrl held before.
                    if (jsonRsp.has("updateUrl")) {
                        downloadUrl = jsonRsp.getString("updateUrl");
                    }

                    // Type "1" is optional: Cancel dismisses the dialog, clears updateAvailable
                    // and, on IndexActivity, lets it carry on with scheduleLogin.
                    if ("1".equals(updateType)) {
                        updateAvailable = true;
                        AlertDialog dialog = new AlertDialog.Builder(activity)
                                .setTitle(activity.getResources().getString(R.string.software_update_title))
                                .setMessage(activity.getResources().getString(R.string.software_update_content))
                                .setPositiveButton(activity.getResources().getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                handler.sendEmptyMessage(0);
                                            }

                                        }).setNegativeButton(activity.getResources().getString(R.string.cancel),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                updateAvailable = false;
                                                if (activity instanceof IndexActivity) {
                                                    ((IndexActivity) activity).scheduleLogin();
                                                }
                                            }

                                        }).create();
                        // With cancelable off, the back key does not close the dialog, so the user
                        // must pick a button.
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {

                        // Without a Cancel button, confirming is the only way out of this dialog.
                        updateAvailable = true;
                        AlertDialog dialog = new AlertDialog.Builder(activity)
                                .setTitle(activity.getResources().getString(R.string.software_update_title))
                                .setMessage(activity.getResources().getString(R.string.software_update_content))
                                .setPositiveButton(activity.getResources().getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                handler.sendEmptyMessage(0);
                                            }

                                        }).create();
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                activity.showToast(R.string.error_update_info);
            }
        }
    }

    @Override
    public void onConnectError() {
        activity.showToast(R.string.connectError);
    }

    /**
     * Must be called on the UI thread because it shows the dialog directly; the request itself
     * runs on a new thread with Apache HttpClient.
     */
    public void downloadApk(final String url) {
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    // With no content stream, nothing is written but completion is still reported.
                    if (is != null) {
                        try {
                            File file = new File(CommonUtils.ROOT_DIRs);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            File f = new File(CommonUtils.ROOT_DIRs, "jxmanagerA.apk");

                            fileOutputStream = new FileOutputStream(f);
                            // Copies in 1024-byte chunks until read returns -1; FileOutputStream
                            // without append truncates any earlier download.
                            byte[] buf = new byte[1024];
                            int ch = -1;
                            while ((ch = is.read(buf)) != -1) {
                                fileOutputStream.write(buf, 0, ch);
                            }
                            fileOutputStream.flush();
                        } finally {
                            // The nested finally closes the input stream even if closing the
                            // output throws.
                            try {
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                            } finally {
                                is.close();
                            }
                        }
                    }
                    onDownloadComplete();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    onDownloadError();
                } catch (IOException e) {
                    e.printStackTrace();
                    onDownloadError();
                }

            }
        }.start();
    }

}
