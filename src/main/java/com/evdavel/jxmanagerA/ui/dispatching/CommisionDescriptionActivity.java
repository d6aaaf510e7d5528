/*
 * Shows a text explanation of commission earnings fetched from the server. process sets the title
 * and starts loadDescription, which posts a single request carrying the encoded store id. The
 * callback either fills contentText, or hides it and shows the empty view with the no-commission
 * message set in initPageView. It takes the empty-view path on a network error, on a non-"00" code
 * or on a blank description. The back button only finishes the activity.
 */
package com.evdavel.jxmanagerA.ui.dispatching;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

/*
 *佣金收益说明
 */
public class CommisionDescriptionActivity extends StatusBarActivity implements
        View.OnClickListener {

    private RelativeLayout leftBackBtn;//返回
    private TextView titleText;//标题
    private TextView contentText;//内容

    private RelativeLayout emptyView;
    private TextView emptyInfoText;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_commision_description;
    }

    @Override
    protected void initPageView() {
        leftBackBtn = (RelativeLayout) findViewById(R.id.left_rl_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        contentText = (TextView) findViewById(R.id.txt_content);

        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        emptyInfoText = (TextView) findViewById(R.id.txt_empty_info);
        // The empty text is set once here, so every failure path in loadDescription only has to
        // toggle visibility between contentText and emptyView.
        emptyInfoText.setText(getString(R.string.activity_no_commission));
    }

    @Override
    protected void initPageViewListener() {
        leftBackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Only the back button is registered with this listener, so any other id falls through the
        // switch with no effect.
        switch (viewId) {
            case R.id.left_rl_btn://返回
                this.finish();
                break;
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        leftBackBtn.setVisibility(View.VISIBLE);
        titleText.setText("佣金收益说明");
        loadDescription();
    }

    //获取文案描述
    private void loadDescription() {
        // Both onError and onSuccess dismiss this dialog, so every completed request closes it.
        showLoadingDialog(true);

        Map params = new HashMap();
        // If encoding throws, the exception is only printed and the map goes out without storeId;
        // the request is still sent.
        try {
            params.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(CommisionDescriptionActivity.this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String param = gson.toJson(params);

        // The JSON-encoded params are wrapped together with the service name read from the string
        // resource, and the result is the body posted below.
        String requestJson = ApiCallback.buildRequestJson(CommisionDescriptionActivity.this, getString(R.string.java_commission_description), param);
        PostRequest requestBuilder = OkGo.post(CommonUtils.getRequestURLByDeviceMode(CommisionDescriptionActivity.this))
                .tag(CommisionDescriptionActivity.this);
        requestBuilder.upJson(requestJson)
                .execute(new ApiCallback<JsonObject>(CommisionDescriptionActivity.this, params) {
                    @Override
                    public void onError(Response<JsonObject> response) {
                        // The base callback's own error handling runs first, then this page
                        // switches to the empty view.
                        super.onError(response);

                        dismissLoadingDialog();

                        contentText.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(Response<JsonObject> response) {
                        dismissLoadingDialog();

                        String message = ApiCallback.getMsg(response.body());
                        String code = ApiCallback.getCode(response.body());
                        String content = ApiCallback.getContent(response.body());

                        // Only "00" counts as success; any other code shows the server message as
                        // a toast and falls back to the empty view.
                        if (code.equals("00")) {
                            // content is parsed into an untyped Map, so the "descriptions" value
                            // has to be cast back to String.
                            Map descriptionMap = new Gson().fromJson(content, Map.class);
                            String description = (String) descriptionMap.get("descriptions");
                            // Both null and "" show the empty view; a description of only spaces
                            // still counts as content and is displayed.
                            if (description == null || description.equals("")) {
                                contentText.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                contentText.setText(description);
                                contentText.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(CommisionDescriptionActivity.this, message, Toast.LENGTH_SHORT).show();

                            contentText.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
