/*
 * Shows the detail page of one promotion and lets the user share it. process reads the
 * activityCode extra, builds the share board, then posts an encoded request. A "00" reply is
 * parsed into promoteDetail, and bindPromoteData fills the views and adds long-press listeners
 * that open the board. A click on the board builds a web card from promoteDetail and then routes
 * by button key: report and share to a WEIXIN target, copy the link, or capture the scroll view as
 * a picture. promoteDetail stays null until a load succeeds, and the board's click handler does
 * nothing while it is null.
 */
package com.evdavel.jxmanagerA.ui.dispatching;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.model.PromoteDetail;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.ImageUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

public class PromoteDetailActivity extends StatusBarActivity {

    private RelativeLayout leftButtonLayout;
    private TextView titleText;
    private ImageView rightImage;
    private RelativeLayout rightButtonLayout;
    private ScrollView scrollView;
    private ImageView productImage;
    private TextView nameText;
    private TextView timeText;
    private LinearLayout priceLayout;
    private TextView priceText;
    private ImageView codeImage;
    private ImageView overImage;

    /**
     * Used for the client-installed checks. The one listener is reused by every share this screen
     * starts, including the picture share.
     */
    private UMShareAPI shareApi;
    private UMShareListener shareListener;
    /**
     * Built once in initShare; openShareBoard dereferences it, so it must exist before the board
     * can be opened.
     */
    private ShareAction shareAction;

    /**
     * Null until a load reply has code "00" and parses to an object. Every branch of the share
     * handler depends on it being set.
     */
    private PromoteDetail promoteDetail;
    /**
     * Set only when the goods list is non-empty, to the first item. Otherwise it keeps its earlier
     * value, which is null on a first load. The share card uses it for its description.
     */
    private PromoteDetail.PromoteGoods promoteGoods;

    /**
     * Replaced in process by the intent extra, so it becomes null when the extra is missing.
     */
    private String activityCode = "";


    /**
     * 分享
     */
    private void initShare() {
        shareApi = UMShareAPI.get(this);
        shareListener = new ShareResultListener();

        // The first argument of each button comes back as snsPlatform.mShowWord, and the click
        // callback matches on these same strings. A renamed key has to change in both places.
        shareAction = new ShareAction(this)
                .addButton("umeng_sharebutton_wechat", "umeng_sharebutton_wechat"
                        , "wechat", "wechat")
                .addButton("umeng_sharebutton_wechat_friends", "umeng_sharebutton_wechat_friends"
                        , "wechat_friends", "wechat_friends")
                .addButton("umeng_sharebutton_copy_link", "umeng_sharebutton_copy_link"
                        , "copy_link", "copy_link")
                .addButton("umeng_sharebutton_save_picture", "umeng_sharebutton_save_picture"
                        , "save_picture", "save_picture")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        //判断是否拉取成功
                        if (null == promoteDetail) {
                            return;
                        }

                        // Every text field falls back to an empty string. The card is built before
                        // the branch is chosen, although only the WEIXIN and QQ branches use it.
                        String shareUrl = promoteDetail != null && !TextUtils.isEmpty(promoteDetail.getShareLink()) ? promoteDetail.getShareLink() : "";
                        UMWeb web = new UMWeb(shareUrl);
                        web.setTitle(promoteDetail != null && !TextUtils.isEmpty(promoteDetail.getActivityName()) ? promoteDetail.getActivityName() : "");
                        web.setDescription(promoteGoods != null && !TextUtils.isEmpty(promoteGoods.getGoodsName()) ? promoteGoods.getGoodsName() : "");
                        // The launcher icon is the fallback thumbnail when the activity has no
                        // share icon URL.
                        UMImage image = new UMImage(PromoteDetailActivity.this, R.drawable.ic_launcher);
                        web.setThumb(promoteDetail != null && !TextUtils.isEmpty(promoteDetail.getActivityShareIcon()) ? new UMImage(PromoteDetailActivity.this, promoteDetail.getActivityShareIcon()) : image);

                        SHARE_MEDIA shareMedia = null;
                        if (snsPlatform.mShowWord.equals("umeng_sharebutton_wechat")) {
                            shareMedia = SHARE_MEDIA.WEIXIN;
                            //判断是否安装微信客户端
                            if (!shareApi.isInstall(PromoteDetailActivity.this, SHARE_MEDIA.WEIXIN)) {
                                Toast.makeText(PromoteDetailActivity.this, "您没有安装微信客户端！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The share is reported to the server before the share UI opens. The
                            // report is sent whether or not the user then completes the share.
                            requestShare();

                        } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_wechat_friends")) {
                            shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                            //判断是否安装微信客户端
                            if (!shareApi.isInstall(PromoteDetailActivity.this, SHARE_MEDIA.WEIXIN)) {
                                Toast.makeText(PromoteDetailActivity.this, "您没有安装微信客户端！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            requestShare();

                        } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_qq")) {
                            shareMedia = SHARE_MEDIA.QQ;
                            //判断是否安装QQ客户端
                            if (!shareApi.isInstall(PromoteDetailActivity.this, SHARE_MEDIA.QQ)) {
                                Toast.makeText(PromoteDetailActivity.this, "您没有安装QQ客户端！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_qq_zone")) {
                            shareMedia = SHARE_MEDIA.QZONE;
                            //判断是否安装QQ客户端
                            if (!shareApi.isInstall(PromoteDetailActivity.this, SHARE_MEDIA.QQ)) {
                                Toast.makeText(PromoteDetailActivity.this, "您没有安装QQ客户端！", Toast.LENGTH_SHORT).show();
                                return;
                            }

                        }
                        //复制链接
                        else if (snsPlatform.mShowWord.equals("umeng_sharebutton_copy_link")) {
                            // This cannot be true here, because the handler already returned when
                            // promoteDetail was null. An empty link still shows the failure toast.
                            if (null == promoteDetail) {
                                Toast.makeText(PromoteDetailActivity.this, "复制链接失败！", Toast.LENGTH_LONG).show();
                                return;
                            }
                            String canShareUrl = promoteDetail.getShareLink();
                            if (!TextUtils.isEmpty(canShareUrl)) {
                                copyToClipboard(canShareUrl, PromoteDetailActivity.this);
                                Toast.makeText(PromoteDetailActivity.this, "已复制链接！", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(PromoteDetailActivity.this, "复制链接失败！", Toast.LENGTH_LONG).show();
                            }
                            return;
                        } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_save_picture")) {
                            //保存图片
                            saveShareImage();
                            return;
                        }

                        // Only branches that did not return reach this point. These are the two
                        // WEIXIN buttons and the QQ keys, each after its install check has passed.
                        new ShareAction(PromoteDetailActivity.this).withMedia(web)
                                .setPlatform(shareMedia)
                                .setCallback(shareListener)
                                .share();
                    }
                });
    }

    private void openShareBoard() {
        // The board shows at the bottom with circular icons on a white background, and with no
        // title or page indicator.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setShareboardBackgroundColor(getResources().getColor(R.color.white));
        config.setTitleVisibility(false);
        config.setIndicatorVisibility(false);
        shareAction.open(config);
    }

    /*
    保存图片到相册并分享到微信
     */
    private void saveShareImage() {
        // This bitmap is the one shared. The gallery copy is made from a second capture of the
        // same view.
        final Bitmap bitmap = captureScrollView(scrollView);
        ImageUtils.saveImageToGallery(this, captureScrollView(scrollView));
        UMImage image = new UMImage(this, bitmap);
        // Sends the captured image straight to the WEIXIN target through the shared listener,
        // without opening the board or checking that the client is installed.
        new ShareAction(this).withText("hello")
                .setCallback(shareListener)
                .withMedia(image)
                .setPlatform(SHARE_MEDIA.WEIXIN).share();
    }

    /**
     * 绑定数据
     */
    private void bindPromoteData() {
        // A boxed resource id, so Glide loads the bundled drawable as the fallback image.
        Integer defaultPicture = R.drawable.icon_default_picture;

        //活动图片
        if (null != promoteDetail.getActivityImage() && !"".equals(promoteDetail.getActivityImage())) {
            Glide.with(PromoteDetailActivity.this).load(promoteDetail.getActivityImage()).placeholder(R.drawable.icon_default_picture).into(productImage);
        } else {
            Glide.with(PromoteDetailActivity.this).load(defaultPicture).into(productImage);
        }

        //失效标识
        if (promoteDetail.getActivityEndFlag().equals("1")) {
            overImage.setVisibility(View.VISIBLE);
        } else {
            overImage.setVisibility(View.GONE);
        }

        titleText.setText(promoteDetail.getActivityName());

        //开始时间
        String beginTime = promoteDetail.getStartTime();
        // Keeps the first ten characters, so a 19-character "date time" string becomes its
        // 10-character date part. A null value is concatenated below as the text "null".
        beginTime = (promoteDetail.getStartTime() != null && !"".equals(promoteDetail.getStartTime())) ? promoteDetail.getStartTime().substring(0, 10) : beginTime;
        //结束时间
        String endTime = promoteDetail.getEndTime();
        endTime = (promoteDetail.getEndTime() != null && !"".equals(promoteDetail.getEndTime())) ? promoteDetail.getEndTime().substring(0, 10) : endTime;
        timeText.setText("活动时间：" + beginTime + "~" + endTime);

        //活动名称
        nameText.setText(promoteDetail != null && !TextUtils.isEmpty(promoteDetail.getActivityName()) ? promoteDetail.getActivityName() : "");

        //活动类型为1时显示价格
        if (promoteDetail.getActivityType().equals("1")) {
            priceLayout.setVisibility(View.VISIBLE);
        } else {
            priceLayout.setVisibility(View.GONE);
        }

        //产品价格
        if (null != promoteDetail.getGoodsList() && promoteDetail.getGoodsList().size() > 0) {
            // Only the first goods item is used, both for the price and for the share description.
            promoteGoods = promoteDetail.getGoodsList().get(0);
            priceText.setText(promoteGoods.getSalePriceYuan());
            // Repeats the type check so that having goods does not by itself show the price row.
            priceLayout.setVisibility(promoteDetail.getActivityType().equals("1") ? View.VISIBLE : View.GONE);
        } else {
            priceLayout.setVisibility(View.GONE);
        }

        //二维码
        if (null != promoteDetail.getQrcodeUrl() && !"".equals(promoteDetail.getQrcodeUrl())) {
            Glide.with(PromoteDetailActivity.this).load(promoteDetail.getQrcodeUrl()).placeholder(R.drawable.icon_default_picture).into(codeImage);
        } else {
            Glide.with(PromoteDetailActivity.this).load(defaultPicture).into(codeImage);
        }

        // Long-pressing either image opens the share board. Returning false leaves the long press
        // unconsumed.
        productImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openShareBoard();
                return false;
            }
        });
        codeImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openShareBoard();
                return false;
            }
        });

    }

    @Override
    protected int initPageLayoutID() {
        // The base class inflates this layout before it calls initPageView.
        return R.layout.activity_promote_detail;
    }

    @Override
    protected void initPageView() {
        leftButtonLayout = (RelativeLayout) findViewById(R.id.left_rl_btn);
        leftButtonLayout.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.title_text);
        rightImage = (ImageView) findViewById(R.id.right_img);

        rightButtonLayout = (RelativeLayout) findViewById(R.id.right_rl_btn);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        productImage = (ImageView) findViewById(R.id.img_view);
        nameText = (TextView) findViewById(R.id.txt_name);
        priceLayout = (LinearLayout) findViewById(R.id.ll_price);
        priceText = (TextView) findViewById(R.id.txt_price);
        timeText = (TextView) findViewById(R.id.txt_time);
        codeImage = (ImageView) findViewById(R.id.img_code);
        overImage = (ImageView) findViewById(R.id.img_over);

        // The right title button shows a share icon, and initPageViewListener makes it open the
        // board.
        rightImage.setImageResource(R.drawable.icon_share);
    }

    @Override
    protected void initPageViewListener() {
        leftButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rightButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareBoard();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share SDK can deliver the outcome of a platform hand-off to
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees share SDK resources held for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void process(Bundle bundle) {
        MerchantPrefs.getDeviceToken(getApplicationContext());
        activityCode = getIntent().getStringExtra("activityCode");

        // Must run before the board can be opened from a view set up later.
        initShare();

        loadPromoteDetail();
    }

    public void loadPromoteDetail() {
        // Both onError and onSuccess dismiss the dialog, so it closes whatever the outcome.
        showLoadingDialog(true);
        String eventName = getString(R.string.java_promote_detail);

        Map<String, String> map = new HashMap<String, String>();
        // Each value passes through ParamEncoder. If an encode throws, the map stops filling at
        // that key and the request is still sent with the entries added so far.
        try {
            map.put("activityCode", ParamEncoder.encode(activityCode));
            map.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(PromoteDetailActivity.this)));
            map.put("identity", ParamEncoder.encode(MerchantPrefs.getIdentify(this)));
            // staffId is sent only when identity is "1".
            if (MerchantPrefs.getIdentify(this).equals("1")) {
                map.put("staffId", ParamEncoder.encode(MerchantPrefs.getStaffNo(this)));
            }
            // The sign field is the encoding of the literal text "sign".
            map.put("sign", ParamEncoder.encode("sign"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Wraps the JSON of the map in the common request envelope, keyed by the event name read
        // from resources.
        String reqJson = ApiCallback.buildRequestJson(PromoteDetailActivity.this, eventName, new Gson().toJson(map));
        String serverUrl = CommonUtils.getRequestURLByDeviceMode(PromoteDetailActivity.this);

        // Tagging the request with this activity lets OkGo cancel requests by that tag.
        PostRequest postRequest = (PostRequest) ((PostRequest) OkGo.post(serverUrl)
                .tag(this))
                .upJson(reqJson);

        postRequest.execute(new ApiCallback<JsonObject>(this, map) {
            @Override
            public void onError(Response<JsonObject> response) {
                super.onError(response);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Response<JsonObject> httpResponse) {
                dismissLoadingDialog();
                JsonObject jsonObject = httpResponse.body();
                String msg = ApiCallback.getMsg(jsonObject);
                String code = ApiCallback.getCode(jsonObject);
                String result = ApiCallback.getContent(jsonObject);
                // "00" is the success code. Any other code shows the server message and leaves
                // promoteDetail as it was.
                if (code.equals("00")) {
                    promoteDetail = new Gson().fromJson(result, PromoteDetail.class);
                    // A reply whose content parses to null leaves the views unbound.
                    if (null != promoteDetail) {
                        bindPromoteData();
                    }
                } else {
                    Toast.makeText(PromoteDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 分享 - 上报
     */
    public void requestShare() {

        // The report runs without a loading dialog. Only a non-"00" reply is shown to the user,
        // and onError keeps the ApiCallback default.
        String eventName = getString(R.string.java_promote_detail_share);

        Map<String, String> map = new HashMap<String, String>();
        try {
            // Needs promoteDetail to be set, which the share handler ensures by returning early
            // when it is null.
            map.put("qrcodeNo", ParamEncoder.encode(promoteDetail.getQrcodeNo()));
            // Unlike loadPromoteDetail, staffId is sent here whatever the identity.
            map.put("staffId", ParamEncoder.encode(MerchantPrefs.getStaffNo(PromoteDetailActivity.this)));
            map.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(PromoteDetailActivity.this)));
            map.put("identity", ParamEncoder.encode(MerchantPrefs.getIdentify(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String reqJson = ApiCallback.buildRequestJson(PromoteDetailActivity.this, eventName, new Gson().toJson(map));
        String serverUrl = CommonUtils.getRequestURLByDeviceMode(PromoteDetailActivity.this);
        PostRequest postRequest = (PostRequest) ((PostRequest) OkGo.post(serverUrl)
                .tag(this))
                .upJson(reqJson);

        postRequest.execute(new ApiCallback<JsonObject>(this, map) {
            @Override
            public void onSuccess(Response<JsonObject> httpResponse) {
                JsonObject jsonObject = httpResponse.body();
                String msg = ApiCallback.getMsg(jsonObject);
                if (!ApiCallback.getCode(jsonObject).equals("00")) {
                    Toast.makeText(PromoteDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 利用ScrollView截图
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;

        // Adds up the children's heights to get the full scroll content height, not just the
        // visible height. Each child is given a white background, which stays after the capture,
        // so the picture has a solid backdrop.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // RGB_565 uses two bytes per pixel and has no alpha channel. For example, a
        // 1080-pixel-wide view with 2400 pixels of content needs 1080 × 2400 × 2 ≈ 5.2 MB.
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * 实现文本复制功能
     */
    public static void copyToClipboard(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Trims leading and trailing whitespace before copying. content must be non-null; the only
        // caller here checks it with isEmpty first.
        cmb.setText(content.trim());
    }

    /**
     * 回调监听
     */
    private class ShareResultListener implements UMShareListener {

        /**
         * Start and cancel events are ignored.
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Shows a "saved" toast for the WEIXIN_FAVORITE target and a "shared" toast for every
            // other platform.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(PromoteDetailActivity.this, "收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PromoteDetailActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors are only logged, under the tag "throw", and the user sees nothing.
            if (null != t) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    }
}
