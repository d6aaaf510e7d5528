/*
 * Shows one user's details. The name and id arrive as intent extras, and the name fills the first
 * text view. The header's back button closes the screen. process then requests that user's info,
 * and a successful reply fills the tag text. The views are injected by ButterKnife in onCreate, so
 * they stay null until bind returns.
 */
package com.evdavel.jxmanagerA.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.UserInfoBean;

import frame.lib.http.request.RequestError;

import java.util.HashMap;

public class UserDetailActivity extends StatusBarActivity {

    @BindView(R.id.left_rl_btn)
    RelativeLayout leftRlBtn;
    @BindView(R.id.user_text)
    TextView userText;
    @BindView(R.id.user_tag)
    TextView userTag;

    /**
     * Both start empty, but initPageView overwrites them with getStringExtra, which gives null
     * when the intent lacks the key.
     */
    private String userName = "";
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_userdetail;
    }

    @Override
    protected void initPageView() {
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("用户详情");
        leftRlBtn.setVisibility(View.VISIBLE);
        userName = getIntent().getStringExtra("userName");
        userText.setText(userName);
        userId = getIntent().getStringExtra("userId");

    }

    @Override
    protected void initPageViewListener() {
        leftRlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void process(Bundle paramBundle) {
        loadUserInfo();
    }

    public void loadUserInfo() {
        // The body holds only the userId read in initPageView; if that hook has not run yet, the
        // empty default is sent.
        HashMap<String, String> requestMap = new HashMap();
        requestMap.put("userId",userId);
        ApiRequest request = new ApiRequest(this, UserDetailActivity.this.getString(R.string.userInfo_url), requestMap, new UserInfoBean(), 1, new ApiRequest.SuccessCallback() {
            @Override
            public void success(Object data) {
                showUserInfo((UserInfoBean) data);
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {
            }
        }, true);
        request.setTag("storeinfo.json");
        requestNetData(request);
    }

    public void showUserInfo(UserInfoBean userInfoBean){
        // Only a result of "0" touches the views; any other result, or the empty failure callback,
        // leaves the tag text unchanged. userName is refreshed here but the name view is not
        // redrawn.
        if ("0".equals(userInfoBean.getResult())){
            userTag.setText(userInfoBean.getUserInfo().getFlags());
            userName = userInfoBean.getUserInfo().getUserName();
        }
    }

}
