/*
 * Hosts a web page in an AdvancedWebView with a title bar, a progress bar and back and close
 * buttons, and answers the page's file inputs. process reads the title, the URL and an optional
 * payment agreement URL from the intent, then initWebSettings configures the view and loads one of
 * the two URLs. When a page asks for a file, the chrome client stores the WebView's callback in
 * filePathCallback or filePathCallbackAboveL and shows a dialog to take a photo, record a video or
 * pick from the gallery. onActivityResult turns the result into a Uri and hands it back through
 * the stored callback. Cancel and failure paths reply null through resetFileCallbacks, since the
 * WebView expects a reply to each request.
 */
package com.evdavel.jxmanagerA.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.StringUtils;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.utils.ApplyPermissionListener;
import com.evdavel.jxmanagerA.utils.DialogUtils;
import com.evdavel.jxmanagerA.utils.ImageUtil;
import com.evdavel.jxmanagerA.utils.PermissionUtils;
import com.evdavel.jxmanagerA.view.AdvancedWebView;
import com.umeng.socialize.UMShareAPI;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends StatusBarActivity implements View.OnClickListener ,AdvancedWebView.WebViewListener{
    private RelativeLayout           backLayout;
    private RelativeLayout           closeLayout;
    private TextView                 titleText;
    protected AdvancedWebView webView;
    protected ProgressBar     progressBar;
    private String                   url     = "";
    private String                   title   = "";
    /**
     * Callback from onShowFileChooser, used from API 21 on; it takes an array of Uris and is
     * nulled once answered.
     */
    public ValueCallback             filePathCallbackAboveL;
    /**
     * Callback from the older openFileChooser overloads; it takes one Uri, and resetFileCallbacks
     * checks it first.
     */
    private ValueCallback            filePathCallback;
    /**
     * Last intent launched from the chooser dialog; the photo result passes it to
     * ImageUtil.retrievePath to find the captured file.
     */
    private Intent                   captureIntent;
    private Boolean isPerformance = false;
    /**
     * Output path chosen in createVideoIntent and read back in the 112 result branch, which resets
     * it to empty after a delivery or when no callback is pending.
     */
    private String capturePath;
    /**
     * When not blank, this URL is loaded instead of url, and the title bar shows the fixed
     * agreement title.
     */
    private String paymentAgreementContent = "";
    @Override
    protected int initPageLayoutID() {
        return R.layout.webview_layout;
    }

    @Override
    protected void initPageView() {
        backLayout = (RelativeLayout) this.findViewById(R.id.rl_back);
        closeLayout = (RelativeLayout) this.findViewById(R.id.rl_close);
        titleText = (TextView) this.findViewById(R.id.title_text);
        webView = (AdvancedWebView) this.findViewById(R.id.webview);
        progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
    }

    @Override
    protected void initPageViewListener() {
        backLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    @Override
    protected void process(Bundle paramBundle) {
        // The extras must be read before initWebSettings, because that method picks which URL to
        // load.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("load_url");

        paymentAgreementContent = getIntent().getStringExtra("paymentAgreementContent");
        isPerformance = getIntent().getBooleanExtra("is_performance", false);
        titleText.setText(title);
        initWebSettings();
    }

    private void initWebSettings() {
        final WebSettings settings = webView.getSettings();
        // 设置字符编码
        settings.setDefaultTextEncodingName("UTF-8");
        // 设置是否记住密码
        settings.setSavePassword(false);
        // 滚动条覆盖在内容内侧
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 启用数据库
        settings.setDatabaseEnabled(true);
        // The app's own database directory also serves as the geolocation database path.
        String databasePath = getApplicationContext().getDir("database", 0).getPath();
        // 启用地理定位
        settings.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        settings.setGeolocationDatabasePath(databasePath);
        // 打开本地DOM存储
        settings.setDomStorageEnabled(true);
        // 允许加载网络图片
        settings.setBlockNetworkImage(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // This runs before loadUrl, so the named interfaces are already gone when the first
            // page runs script.
            removeJsInterfaces();
        }
        // A non-blank agreement URL wins; otherwise the load_url extra is loaded.
        if (StringUtils.isNotBlank(paymentAgreementContent)){
            webView.loadUrl(paymentAgreementContent);
        }else {
            webView.loadUrl(url);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Every progress event shows the bar and moves it; onPageFinished sets it back to
                // 0 and hides it.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                super.onProgressChanged(view, progress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location to any origin without asking; retain false means the grant is
                // not remembered.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, String tt) {
                super.onReceivedTitle(view, tt);
                // The page title is always stored in title, but the bar shows the fixed agreement
                // text while paymentAgreementContent is set.
                title = tt;
                if (StringUtils.isNotBlank(paymentAgreementContent)){
                    titleText.setText("支付协议");
                }else {
                    titleText.setText(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView this activity will reply; the reply comes later
                // from onActivityResult or resetFileCallbacks.
                filePathCallbackAboveL = filePathCallback;

                showChooserDialog();
                return true;
            }

            // These overloads carry no @Override because they are not part of the public
            // WebChromeClient API. Older WebViews look them up by name. All three store the
            // single-Uri callback and open the same dialog.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                filePathCallback = uploadMsg;

                showChooserDialog();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                filePathCallback = uploadMsg;

                showChooserDialog();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
            {
                filePathCallback = uploadMsg;

                showChooserDialog();
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void removeJsInterfaces() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Each item first asks PermissionUtils for permissions and only then launches an activity.
     * Position 0 takes a photo with request code 111, position 1 records video with 112, and any
     * other position opens the gallery picker with 110.
     */
    public void showChooserDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Dismissing the dialog without choosing answers the pending callback with null.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                resetFileCallbacks();
            }
        });
        builder.setTitle("请选择操作");
        builder.setItems( new String[]{"拍照", "录像", "从相册选择"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        if (position == 0) {
                            PermissionUtils.applyPermissions(WebViewActivity.this, new ApplyPermissionListener() {
                                @Override
                                public void onApply(String[] permissions) {
                                    // Even with permissions granted, cameraIsCanUse can report the
                                    // camera unusable; the user is offered the settings page and
                                    // the page gets null.
                                    if (!PermissionUtils.cameraIsCanUse()) {
                                        showPermissionDialog("温馨提示", "此项服务需要您授权相机权限！");
                                        resetFileCallbacks();
                                    } else {
                                        // captureIntent is kept so the 111 result can locate the
                                        // photo through ImageUtil.retrievePath.
                                        captureIntent = ImageUtil.takeBigPicture(WebViewActivity.this);
                                        startActivityForResult(captureIntent, 111);
                                    }
                                }

                                @Override
                                public void onApplyFail(String[] permissions) {
                                    resetFileCallbacks();
                                }
                            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});

                        } else if (position == 1) {
                            PermissionUtils.applyPermissions(WebViewActivity.this, new ApplyPermissionListener() {
                                @Override
                                public void onApply(String[] permissions) {
                                    if (!PermissionUtils.cameraIsCanUse()) {
                                        showPermissionDialog("温馨提示", "此项服务需要您授权相机权限！");
                                        resetFileCallbacks();
                                    } else {
                                        captureIntent = createVideoIntent();
                                        startActivityForResult(captureIntent, 112);
                                    }
                                }

                                @Override
                                public void onApplyFail(String[] permissions) {
                                    resetFileCallbacks();
                                }
                            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});

                        } else {

                            // The gallery needs only storage permissions, so this branch has no
                            // camera check.
                            PermissionUtils.applyPermissions(WebViewActivity.this, new ApplyPermissionListener() {
                                @Override
                                public void onApply(String[] permissions) {
                                    captureIntent = ImageUtil.choosePictureAndVideo();
                                    startActivityForResult(captureIntent, 110);
                                }

                                @Override
                                public void onApplyFail(String[] permissions) {
                                    resetFileCallbacks();
                                }
                            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        }

                    }
                });
        builder.show();
    }

    /**
     * Answers one pending callback with null and clears it. When both are set, the single-Uri
     * callback takes precedence.
     */
    private void resetFileCallbacks() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        } else if (filePathCallbackAboveL != null) {
            filePathCallbackAboveL.onReceiveValue(null);
            filePathCallbackAboveL = null;
        }
    }

    public void showPermissionDialog(String title, String msg) {
        // Confirm opens this app's system details page so the user can grant the permission; the
        // cancel handler is empty.
        DialogUtils.showDialogTwoButton(this, title, msg, "确认", "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:com.evdavel.jxmanagerA");
                intent.setData(uri);
                startActivity(intent);
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {

            }
        });
    }


    private Intent createVideoIntent() {
        // The path is stored before the intent is built, because the 112 result reads the file
        // from capturePath and not from the returned data.
        capturePath = ImageUtil.getNewVideoPath();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        // From API 24 on, these flags let the camera app read and write the output Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.newPictureUri(this, capturePath));
        return intent;
    }

    @Override
    public void onClick(View v) {
        // Back steps through WebView history and finishes only when there is none; close always
        // finishes.
        switch (v.getId()) {
            case R.id.rl_back:
                if (webView != null && webView.canGoBack())
                    webView.goBack();
                else
                    finish();
                break;
            case R.id.rl_close:
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to UMShareAPI first, whatever its request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 从相册选择
        if (requestCode == 110) {
            // A cancelled picker still gets a null reply, so the page can ask again.
            if (resultCode == RESULT_CANCELED) {
                resetFileCallbacks();
                return;
            }

            try {
                // Below Lollipop the single-Uri callback gets the data Uri, or null when data is
                // missing or the result is not OK. From Lollipop on, parseResult builds the Uri
                // array from the result code and data.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (null == filePathCallback) {
                        return;
                    }
                    if (null == filePathCallback) return;
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (null == filePathCallbackAboveL) {
                        return;
                    }
                    filePathCallbackAboveL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    filePathCallbackAboveL = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        // 拍照
        } else if (requestCode == 111) {
            if (resultCode == RESULT_CANCELED) {
                resetFileCallbacks();
                return;
            }

            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (null == filePathCallback) {
                        return;
                    }
                    // The photo path comes from the stored captureIntent plus the returned data;
                    // an empty path or missing file answers null.
                    String sourcePath = ImageUtil.retrievePath(this, captureIntent, data);
                    if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
                        Log.e("ShoppingActivity", "sourcePath empty or not exists.");
                        filePathCallback.onReceiveValue(null);
                        return;
                    }
                    final Bitmap bitmap = ImageUtil.getimage(sourcePath);
                    // The image is loaded through ImageUtil.getimage and inserted into MediaStore,
                    // and the page receives the content Uri returned by insertImage.
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                    Uri result = Uri.parse(path);
                    filePathCallback.onReceiveValue(result);

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (null == filePathCallbackAboveL) {
                        return;
                    }
                    String sourcePath = ImageUtil.retrievePath(this, captureIntent, data);
                    if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
                        Log.e("ShoppingActivity", "sourcePath empty or not exists.");
                        filePathCallbackAboveL.onReceiveValue(null);
                        return;
                    }
                    deliverImageFromPath(filePathCallbackAboveL, sourcePath);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while reading or inserting the photo answers the page with null.
                resetFileCallbacks();
            }
        // 录像
        } else if (requestCode == 112) {
            if (resultCode == RESULT_CANCELED) {
                resetFileCallbacks();
                return;
            }

            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (null == filePathCallback) {
                        capturePath = "";
                        return;
                    }
                    // Video uses the path fixed in createVideoIntent, not the returned data, and
                    // hands back a file Uri.
                    if (TextUtils.isEmpty(capturePath) || !new File(capturePath).exists()) {
                        Log.e("ShoppingActivity", "sourcePath empty or not exists.");
                        filePathCallback.onReceiveValue(null);
                        return;
                    }
                    Uri result = Uri.fromFile(new File(capturePath));
                    filePathCallback.onReceiveValue(result);
                    capturePath = "";
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (null == filePathCallbackAboveL) {
                        capturePath = "";
                        return;
                    }
                    if (TextUtils.isEmpty(capturePath) || !new File(capturePath).exists()) {
                        Log.e("ShoppingActivity", "sourcePath empty or not exists.");
                        filePathCallbackAboveL.onReceiveValue(null);
                        return;
                    }
                    Uri result = Uri.fromFile(new File(capturePath));
                    // From Lollipop on, the single video Uri is wrapped in a one-element array, as
                    // that callback expects.
                    filePathCallbackAboveL.onReceiveValue(new Uri[]{result});
                    capturePath = "";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serves the API 21+ photo branch: it inserts the image into MediaStore and wraps the returned
     * Uri in a one-element array. If insertImage returns null, Uri.parse throws, and the caller's
     * catch answers null.
     */
    private void deliverImageFromPath(ValueCallback callback, String sourcePath) {
        Bitmap bitmap = ImageUtil.getimage(sourcePath);
        Uri result = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
        callback.onReceiveValue(new Uri[]{result});
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks WebView history first. With no history it finishes the activity, and
        // the event still goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !webView.canGoBack()) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                long contentLength, String mimetype, String extra) {
        // Downloads are handed to whichever app handles ACTION_VIEW for the URL; nothing is
        // fetched here.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        // Setting progress to 0 before hiding the bar makes the next page's bar start empty.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        // url then holds the last finished page, which can differ from load_url after navigation
        // or redirects.
        this.url = url;
    }

    @Override
    public void onPageError2(int errorCode, String description, String failingUrl) {
        // Reports the error code, description and failing URL in a short toast.
        Toast.makeText(
                getApplicationContext(),
                "onPageError(errorCode = " + errorCode + ",  description = "
                        + description + ",  failingUrl = " + failingUrl + ")",
                Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onLoadUrl(String url) {

    }
}
