/*
 * Lets the user set a new password. process stores the oldPassword extra, and the confirm button
 * runs validateAndSubmit, which calls updatePassword only once all its checks pass. A "0" result,
 * the error dialog's OK button and the back area each clear the session, set the update-password
 * flag to "1", open LoginActivity and finish this screen. The hardware back key only clears the
 * session.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.BaseBean;
import com.evdavel.jxmanagerA.utils.CommonUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import frame.lib.http.request.RequestError;

import java.util.HashMap;

public class ModifPassWordActivity extends StatusBarActivity {

	@BindView(R.id.left_img)
	ImageView leftImg;
	@BindView(R.id.txt_quit)
	TextView txtQuit;
	@BindView(R.id.left_rl_btn)
	RelativeLayout leftRlBtn;
	@BindView(R.id.title_text)
	TextView titleText;
	@BindView(R.id.right_text)
	TextView rightText;
	@BindView(R.id.right_rl_btn)
	RelativeLayout rightRlBtn;
	/**
	 * Holds the new-password text captured by validateAndSubmit.
	 */
	private String newPassword = "";

	/**
	 * Holds the confirmation text; updatePassword sends this value.
	 */
	private String confirmPassword = "";
	@BindView(R.id.password_edit)
	EditText passwordEdit;
	@BindView(R.id.password1_edit)
	EditText password1Edit;
	@BindView(R.id.affirm_btn)
	Button affirmBtn;

	private RelativeLayout backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bound fields such as affirmBtn stay null until this call returns.
		ButterKnife.bind(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is reported as handled by returning true after super.onKeyDown runs; only
		// KEYCODE_BACK also clears the session.
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MerchantPrefs.clearSession(this);
		}
		return true;
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_modifpassword;
	}

	@Override
	protected void initPageView() {
		TextView titleName = (TextView) findViewById(R.id.title_text);
		titleName.setText(getString(R.string.updatepsd_str));
		backButton = (RelativeLayout) findViewById(R.id.left_rl_btn);
		backButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initPageViewListener() {
		affirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				validateAndSubmit();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logout();
				MerchantPrefs.setUpdatePasswordFlag(ModifPassWordActivity.this, "1");
				Intent intent = new Intent(ModifPassWordActivity.this,LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}
	/**
	 * 密码校验
	 */
	public void validateAndSubmit(){
		newPassword = passwordEdit.getText().toString();
		confirmPassword = password1Edit.getText().toString();
		// Checks run in order and stop at the first failure, each with its own toast: empty new
		// password, fewer than 6 characters ("12345" fails), empty confirmation, then a mismatch.
		if(TextUtils.isEmpty(newPassword)){
			showToast(getString(R.string.inputnewpsd_str));
			return;
		}
		if(newPassword.length()<6){
			showToast(getString(R.string.psd6_str));
			return;
		}
		if(TextUtils.isEmpty(confirmPassword)){
			showToast(getString(R.string.repsd_str));
			return;
		}
		if(!newPassword.equals(confirmPassword)){
			showToast(getString(R.string.errorpsd_str));
			return;
		}

		CommonUtils.hideSoftKeyboard(this, passwordEdit);

		updatePassword();
	}

	public void logout(){
		MerchantPrefs.clearSession(this);
	}

	@Override
	protected void process(Bundle extras) {
		// If the intent lacks this extra, getStringExtra returns null, and that null replaces the
		// empty default.
		oldPassword = getIntent().getStringExtra("oldPassword");
	}

	public void updatePassword(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("oldPassword", oldPassword);
		// confirmPassword goes out as newPassword; validation has already made it equal to the new
		// password text.
		params.put("newPassword", confirmPassword);

		ApiRequest request = new ApiRequest(this, getString(R.string.updatePassword), params, new BaseBean(), 1, new ApiRequest.SuccessCallback() {
			@Override
			public void success(Object response) {
				BaseBean bean = (BaseBean) response;
				// On any other result the server message appears in a dialog; cancelling or
				// dismissing it keeps the user on this screen, while OK logs out the same way
				// success does.
				if("0".equals(bean.getResult())){
					logout();
					MerchantPrefs.setUpdatePasswordFlag(ModifPassWordActivity.this, "1");
					Intent intent = new Intent(ModifPassWordActivity.this,LoginActivity.class);
					startActivity(intent);
					finish();
				}else{
					new MaterialDialog.Builder(ModifPassWordActivity.this)
							.title(getString(R.string.dialog_title))
							.content((CharSequence) bean.getMessage())
							.cancelable(true)
							.negativeText(getString(R.string.cancel))
							.negativeColor(getResources().getColor(R.color.text_light_gray))
							.positiveText(getString(R.string.ok))
							.onPositive(new MaterialDialog.SingleButtonCallback() {

								@Override
								public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
									logout();
									MerchantPrefs.setUpdatePasswordFlag(ModifPassWordActivity.this, "1");
									Intent intent = new Intent(ModifPassWordActivity.this,LoginActivity.class);
									startActivity(intent);
									finish();
								}
							}).show();
				}
			}
		}, new ApiRequest.DataFailCallback() {
			// The failure callback is empty, so a request error leaves the screen as it is and
			// shows no message.
			@Override
			public void datafail(RequestError error) {
			}
		}, true);
		requestNetData(request);
	}

	/**
	 * Though declared last, it is initialised with the instance, before process overwrites it.
	 */
	private String oldPassword = "";

}
