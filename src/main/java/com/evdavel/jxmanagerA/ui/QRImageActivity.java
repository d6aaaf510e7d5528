/*
 * Fetches the store's QR code content from the server, draws it as a bitmap in the image view and
 * lets the user save that bitmap to the gallery. process calls loadQrCode, which posts a JSON body
 * built from the encoded merchant id. On success code "00", the content is parsed into
 * qrImageInfo, and showQrCode renders it into qrBitmap. The save button does nothing until
 * qrBitmap has been set.
 */
package com.evdavel.jxmanagerA.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.model.QRImageInfo;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.ImageUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;

public class QRImageActivity extends StatusBarActivity {
    /**
     * Set only by showQrCode; it is null until a QR code has been drawn.
     */
    private Bitmap qrBitmap;

    private void showQrCode() {
        // The previous bitmap is passed to createQrCodeImage along with the content, and the
        // returned bitmap replaces it in the field and on screen.
        qrBitmap = CommonUtils.createQrCodeImage(this, qrImageInfo.getQrcodeContent(), null, qrBitmap);
        qrImage.setImageBitmap(qrBitmap);
    }

    public void loadQrCode() {
        // The merchant id is encoded before sending; if encoding throws, the error is printed and
        // the request goes out without storeId.
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The params become a JSON string, which buildRequestJson combines with the
        // R.string.java_store_code value into the request body.
        String strJson = new Gson().toJson(params);
        String requestJson = ApiCallback.buildRequestJson(this, getString(R.string.java_store_code), strJson);
        // 以请求体发送门店二维码请求
        PostRequest builder = (PostRequest) OkGo.post(CommonUtils.getRequestURLByDeviceMode(this))
                .tag(QRImageActivity.this);
        // The request is tagged with this activity and sends requestJson as its JSON body to the
        // URL chosen by device mode.
        PostRequest httpRequestBuilder = (PostRequest) builder.upJson(requestJson);
        (httpRequestBuilder).execute(new ApiCallback<JsonObject>(QRImageActivity.this, params) {
            @Override
            public void onError(Response<JsonObject> error) {
                // Errors get only the default ApiCallback handling.
                super.onError(error);
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {
                String msg = ApiCallback.getMsg(response.body());
                String code = ApiCallback.getCode(response.body());
                String content = ApiCallback.getContent(response.body());
                // Only code "00" counts as success; any other code shows the server's message as a
                // toast and leaves the current image as it is.
                if (code.equals("00")) {
                    // qrImageInfo must be set before showQrCode runs, because showQrCode reads its
                    // content.
                    qrImageInfo = new Gson().fromJson(content, QRImageInfo.class);
                    showQrCode();
                } else {
                    Toast.makeText(QRImageActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private ImageView qrImage;
    private ScrollView scrollView;
    private QRImageInfo qrImageInfo;
    private TextView titleText, rightText;
    private RelativeLayout leftBtn, rightBtn;

    @Override
    protected void initPageView() {
        qrImage = (ImageView) findViewById(R.id.arimg);
        leftBtn = (RelativeLayout) findViewById(R.id.left_rl_btn);
        leftBtn.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.title_text);
        rightText = (TextView) findViewById(R.id.right_text);
        rightBtn = (RelativeLayout) findViewById(R.id.right_rl_btn);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        saveButton = (Button) findViewById(R.id.btn_save);

        titleText.setText("门店二维码");
    }

    @Override
    protected void initPageViewListener() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful load there is no bitmap to save, so the click is
                // ignored.
                if (qrBitmap == null) {
                    return;
                }
                ImageUtils.saveImageToGallery(QRImageActivity.this, qrBitmap);
                Toast.makeText(QRImageActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private Button saveButton;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_qrimg;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        loadQrCode();
    }
}
