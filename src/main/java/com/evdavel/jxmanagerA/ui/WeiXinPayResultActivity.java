/*
 * Shows the outcome of a WeChat or Alipay payment and reports it to the server. process reads the
 * intent. A non-empty payComfirmInfoBeanIndex selects the confirmed-order mode, which reads a
 * PayComfirmInfoBean; an empty one reads the fee, title, invoice and "extra" strings instead. It
 * then calls payByWeixin for payType "3" or payByAlipay for "4". In confirmed-order mode both post
 * an empty parameter map to the order's pay-result URL; in the other mode each sends its own
 * parameter set through ApiRequest. Every successful report ends in showResult, which fills the
 * screen from those same fields.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.utils.Base64;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.AppConfig;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.model.PayComfirmInfoBean;
import com.evdavel.jxmanagerA.model.WeixinPayInfoBean;
import com.evdavel.jxmanagerA.utils.CommonUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import frame.lib.http.request.RequestError;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 支付结果界面
 */
public class WeiXinPayResultActivity extends StatusBarActivity implements
		View.OnClickListener {

	public final static int RESULT_SUCCESS = 0;
	public final static int RESULT_PENDING = -1;
	public final static int RESULT_ERROR_NET = -2;
	public final static int RESULT_ERROR_FATAL = -3;

	private String invoice = "";
	private String activityTitle = "test";
	private String payFee = "0";
	/**
	 * Replaced from the intent in process; "3" means WeChat and "4" Alipay, both here and in
	 * showResult.
	 */
	private String payType = "3";
	private String totalFee = "";
	private String transSeqNo = "";
	private String defaultBodyText = "示例应用支付";
	private String invoiceHeader = "";
	private String resultInfo = "";
	/**
	 * Mode switch read from the intent; a missing extra gives null, which also counts as non-empty
	 * in the "".equals checks, so only an explicit empty string selects the extras mode.
	 */
	private String payConfirmIndex = "";

	/**
	 * An optional minus, then one or more digits; String.matches needs the whole string to fit, so
	 * "12.5" or " 12" fail.
	 */
	public static final String INTEGER_PATTERN = "\\-?[0-9]+";

	private PayComfirmInfoBean payConfirmInfo;

	@Override
	protected int initPageLayoutID() {
		return R.layout.pay_result;
	}

	private RelativeLayout leftButton;
	private TextView titleText;
	private RelativeLayout rightButton;
	private TextView rightText;
	private TextView resultText;

	private TextView invoiceText;
	private TextView activityTitleText;
	private TextView feeText;
	private TextView payTypeText;
	private TextView completeButton;

	@Override
	protected void initPageView() {
		leftButton = (RelativeLayout) findViewById(R.id.left_rl_btn);
		titleText = (TextView) findViewById(R.id.title_text);
		rightButton = (RelativeLayout) findViewById(R.id.right_rl_btn);
		rightText = (TextView) findViewById(R.id.right_text);
		resultText = (TextView) findViewById(R.id.txt_result);
		invoiceText = (TextView) findViewById(R.id.txt_invoice);
		activityTitleText = (TextView) findViewById(R.id.txt_title);
		feeText = (TextView) findViewById(R.id.txt_fee);
		payTypeText = (TextView) findViewById(R.id.txt_type);
		completeButton = (TextView) findViewById(R.id.btn_complete);
	}

	@Override
	protected void initPageViewListener() {
		leftButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
	}

	/**
	 * Turns an integer amount in hundredths into a decimal string: "1234" gives "12.34", "1200"
	 * gives "12" and "-5" gives "-0.05". Anything not matching INTEGER_PATTERN, including "null"
	 * from a null fee, gives "". Digits beyond the long range make Long.valueOf throw
	 * NumberFormatException.
	 */
	private String formatFee(String str){
		if (!str.matches(INTEGER_PATTERN)){
			return "";
		}
		long value = Long.valueOf(str);
		BigDecimal bValue = new BigDecimal(value);
		// Dividing by 100 always gives a terminating decimal, so divide without a rounding mode
		// cannot throw here.
		return bValue.divide(new BigDecimal(100)).toString();
	}

	private void showResult(String payType){
		// Confirmed-order mode takes the name and fee from the bean, converting the fee from
		// hundredths. The extras mode shows payFee as given and hides the invoice line when the
		// invoice text is empty. Other payType values leave payTypeText unchanged.
		if(!"".equals(payConfirmIndex)){
			if(null != payConfirmInfo){
				activityTitleText.setText(payConfirmInfo.getActivityName()+"");
				feeText.setText(formatFee(payConfirmInfo.getPaymentFee()+"")+"元");
			}
		}else {
			activityTitleText.setText(activityTitle);
			feeText.setText(payFee + "元");
			invoiceText.setVisibility("".equals(invoice)?View.GONE:View.VISIBLE);
		}
		if(payType.equals("3")){
			payTypeText.setText("微信支付");
		}else if(payType.equals("4")){
			payTypeText.setText("支付宝支付");
		}
	}

	private void payByWeixin(){
		HashMap<String,String> paraMap = new HashMap<String,String>();
		// Confirmed-order mode: the body carries an empty parameter map, and the order is named
		// only by its order number appended to the pay-result path.
		if(!"".equals(payConfirmIndex)){
			showLoadingDialog(true);
			String jsonStr = ApiCallback.buildRequestJson(this,"",new Gson().toJson(paraMap));
			String paySuccessUrl=CommonUtils.getRequestURLSplicing(this,getString(R.string.api_activity_pay_result)+"/"+payConfirmInfo.getOrderSn());

			OkGo.<JsonObject>post(paySuccessUrl)
					.tag(this)
					.upJson(jsonStr)
					.execute(new ApiCallback<JsonObject>(this, paraMap) {
						@Override
						public void onError(Response<JsonObject> testBean) {
							super.onError(testBean);
							dismissLoadingDialog();
						}

						@Override public void onSuccess(Response<JsonObject> testBean) {
							JsonObject root = testBean.body();
							String msg = ApiCallback.getMsg(root);
							String code = ApiCallback.getCode(root);
							String data = ApiCallback.getContent(root);
							dismissLoadingDialog();
							// Code "00" fills the screen; any other code leaves the result fields
							// unset and shows the server message.
							if (code.equals("00")){
								showResult(payType);
							}else {
								Toast.makeText(WeiXinPayResultActivity.this,msg,Toast.LENGTH_SHORT).show();
							}
						}
					});
		}else{
			// totalFee and transSeqNo are the two halves of the "extra" intent value, split in
			// process.
			paraMap.put("total_fee",totalFee);
			paraMap.put("trans_seqno", transSeqNo);
			// Channel "1" sends the join group id as store_id; any other channel sends the store
			// number.
			if(AppConfig.channel.equals("1")){
				paraMap.put("store_id", MerchantPrefs.getJoinGroupId(this));
			}else{
				paraMap.put("store_id", MerchantPrefs.getStoreNo(this));
			}
			paraMap.put("body", activityTitle);
			paraMap.put("pos_id", "JXGJ001");
			paraMap.put("paytype", "3");
			paraMap.put("trans_type", "6911");
			paraMap.put("invoice_header", invoiceHeader==null?"":invoiceHeader);

			ApiRequest apiRequest = new ApiRequest(this, getString(R.string.activity_pay),
					paraMap, new WeixinPayInfoBean(), 2, new ApiRequest.SuccessCallback() {
				@Override
				public void success(Object banner) {
					WeixinPayInfoBean resultData = (WeixinPayInfoBean) banner;
					// Result "0" shows the details as they are; any other result first replaces
					// the status text with a payment-in-progress notice, so the screen is filled
					// in both cases.
					if (resultData.getResult().equals("0")) {
						showResult(payType);
					} else {
						resultText.setText("支付处理中，请稍后在活动列表查看！");
						showResult(payType);
					}
				}
			}, new ApiRequest.DataFailCallback() {
				@Override
				public void datafail(RequestError requestError) {
					// A failure only raises a toast, and only when its message is non-empty; the
					// screen is not filled.
					if (!"".equals(requestError.message)) {
						Toast.makeText(getApplicationContext(), requestError.message, Toast.LENGTH_SHORT).show();
					}
				}
			}, true);
			requestNetData(apiRequest);
		}

	}
	private void payByAlipay(){
		HashMap<String,String> paraMap = new HashMap<String,String>();
		// Same confirmed-order report as in payByWeixin.
		if(!"".equals(payConfirmIndex)){
			showLoadingDialog(true);
			String jsonStr = ApiCallback.buildRequestJson(this,"",new Gson().toJson(paraMap));
			String paySuccessUrl=CommonUtils.getRequestURLSplicing(this,getString(R.string.api_activity_pay_result)+"/"+payConfirmInfo.getOrderSn());

			OkGo.<JsonObject>post(paySuccessUrl)
					.tag(this)
					.upJson(jsonStr)
					.execute(new ApiCallback<JsonObject>(this, paraMap) {
						@Override
						public void onError(Response<JsonObject> testBean) {
							super.onError(testBean);
							dismissLoadingDialog();
						}

						@Override public void onSuccess(Response<JsonObject> testBean) {
							JsonObject root = testBean.body();
							String msg = ApiCallback.getMsg(root);
							String code = ApiCallback.getCode(root);
							String data = ApiCallback.getContent(root);
							dismissLoadingDialog();
							if (code.equals("00")){
								showResult(payType);
							}else {
								Toast.makeText(WeiXinPayResultActivity.this,msg,Toast.LENGTH_SHORT).show();
							}
						}
					});
		}else{
			// resultInfo is sent Base64-encoded as "content"; getBytes() uses the platform default
			// charset.
			paraMap.put("content", Base64.encode(resultInfo.getBytes()));
			if(AppConfig.channel.equals("1")){
				paraMap.put("store_id", MerchantPrefs.getJoinGroupId(this));
			}else{
				paraMap.put("store_id", MerchantPrefs.getStoreNo(this));
			}
			ApiRequest apiRequest = new ApiRequest(this, getString(R.string.ali_Sign),
					paraMap, new WeixinPayInfoBean(), 2, new ApiRequest.SuccessCallback() {
				@Override
				public void success(Object banner) {
					WeixinPayInfoBean resultData = (WeixinPayInfoBean) banner;
					if (resultData.getResult().equals("0")) {
						showResult(payType);
					} else {
						resultText.setText("支付处理中，请稍后在活动列表查看！");
						showResult(payType);
					}
				}
			}, new ApiRequest.DataFailCallback() {
				@Override
				public void datafail(RequestError requestError) {
					if (!"".equals(requestError.message)) {
						Toast.makeText(getApplicationContext(), requestError.message, Toast.LENGTH_SHORT).show();
					}
				}
			}, true);
			requestNetData(apiRequest);
		}
	}

	@Override
	protected void process(Bundle bundle) {

		// The left button is hidden and the back key is consumed in onKeyDown, so leaving goes
		// through the complete button.
		leftButton.setVisibility(View.INVISIBLE);
		titleText.setText(getString(R.string.activity_pay_result));
		payConfirmIndex = getIntent().getStringExtra("payComfirmInfoBeanIndex");
		payType = getIntent().getStringExtra("payType");
		// payType and the mode fields must be set here, before the pay methods and showResult read
		// them.
		if(!"".equals(payConfirmIndex)){
			payConfirmInfo = (PayComfirmInfoBean)getIntent().getSerializableExtra("payComfirmInfoBean");
		}else{
			invoice = getIntent().getStringExtra("invoice");
			activityTitle = getIntent().getStringExtra("activityTitle");
			payFee = getIntent().getStringExtra("payFee");
			invoiceHeader = getIntent().getStringExtra("invoice_header");
			resultInfo = getIntent().getStringExtra("resultInfo");
			String extra = getIntent().getStringExtra("extra");
			// extra must hold at least one "&". For example, "100&T1" gives totalFee "100" and
			// transSeqNo "T1"; without an "&", index 1 throws ArrayIndexOutOfBoundsException.
			totalFee = extra.split("&")[0];
			transSeqNo = extra.split("&")[1];
		}
		// A payType other than "3" or "4" makes no request and leaves the screen unfilled.
		if(payType.equals("3")) {
			payByWeixin();
		}else if(payType.equals("4")){
			payByAlipay();
		}
	}

	/* 屏蔽返回键 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// Returning true marks the back press as handled, so it does not close the activity.
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rl_btn:
			finish();
			break;
		case R.id.btn_complete:
			// Opens the joined-activities screen on its all tab with needBack "1", then finishes
			// this one so it is not returned to.
			Intent intent = new Intent(WeiXinPayResultActivity.this, ShopJoinedActivity.class);
			intent.putExtra("type", ShopJoinedActivity.TAB_ALL);
			intent.putExtra("needBack","1");
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

}
