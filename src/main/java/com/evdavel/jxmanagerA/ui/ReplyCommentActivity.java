/*
 * Lets the user type a reply to a comment and post it to the server. process reads the comment id
 * from the launching intent. onViewClicked copies the typed text into content and calls
 * submitReply only when that text is non-empty, and submitReply sends both values. A successful
 * reply returns result code 1001 to the caller and closes the screen.
 */
package com.evdavel.jxmanagerA.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.BaseBean;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.DialogUtils;
import frame.lib.http.request.RequestError;

import java.util.HashMap;

public class ReplyCommentActivity extends StatusBarActivity {

	@BindView(R.id.left_rl_btn)
	RelativeLayout leftRlBtn;
	@BindView(R.id.content_text)
	EditText contentText;
	private String commentId;
	private String content;

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_replycomment;
	}

	@Override
	protected void initPageView() {
		leftRlBtn.setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.title_text)).setText("回复评论");
		((TextView)findViewById(R.id.right_text)).setText("提交");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Binding after the base onCreate fills leftRlBtn and contentText and wires onViewClicked
        // through the matching ViewBinder.
        ButterKnife.bind(this);
	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected void process(Bundle savedInstanceState) {
		if(getIntent()!=null){
			commentId=getIntent().getStringExtra("commentId");
		}
	}
	/**
	 * Depends on content having been read by onViewClicked first. The text is sent under the key
	 * cotent, alongside commentId.
	 */
	public void submitReply(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("commentId", commentId);
		params.put("cotent", content);
		ApiRequest request = new ApiRequest(this, getString(R.string.replyContent_url), params, new BaseBean(), 1,
				new ApiRequest.SuccessCallback() {
					@Override
			public void success(Object o) {
				BaseBean data = (BaseBean) o;
				// Any result other than "0" keeps the screen open and shows the server message in
				// a one-button dialog, so the user can edit the reply and resend it.
				if("0".equals(data.getResult())){
					showToast("回复成功");
					setResult(1001);
					finish();
				}else{
					DialogUtils.showDialogOneButton(ReplyCommentActivity.this,"",data.getMessage());
				}
			}}, new ApiRequest.DataFailCallback() {
			@Override
			public void datafail(RequestError error) {
				
			}
		}, true);
		request.setTag("basebean.json");
		requestNetData(request);
	}

	@OnClick({R.id.left_rl_btn, R.id.right_rl_btn, R.id.submit_btn})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.left_rl_btn:
			CommonUtils.hideSoftKeyboard(this,view);
			finish();
			break;
		// Both buttons take the same path. They hide the keyboard and submit, or show a prompt
		// toast when the field is empty.
		case R.id.right_rl_btn:
		case R.id.submit_btn:
			content=contentText.getText().toString();
			if(!TextUtils.isEmpty(content)){
				CommonUtils.hideSoftKeyboard(this,view);
				submitReply();
			}else{
				showToast("请输入回复内容");
			}
			break;
		}
	}
}
