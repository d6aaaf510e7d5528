/*
 * Shows one takeout order fetched from the server and lets staff accept it, reject it, or mark it
 * shipped after accepting. Each server call follows the same chain: take a timestamp in seconds,
 * have BCryptTask turn it into a sign, then post the timestamp, sign, store id, staff id and order
 * id through ApiRequest and VolleyJsonRequest. Code "10000" counts as success; any other code
 * shows the server message in a toast. The loaded order and goods list are kept in fields that
 * refreshOrderView draws and the out-of-stock picker reads. Finished actions close the screen with
 * a result code and the order id.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.TakeoutOrderGoodsAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.OrderDetailBean;
import com.evdavel.jxmanagerA.utils.BCryptTask;
import com.evdavel.jxmanagerA.utils.DateUtils;
import com.evdavel.jxmanagerA.utils.VolleyJsonRequest;
import com.evdavel.jxmanagerA.view.MyListView;
import com.evdavel.jxmanagerA.view.ReasonListDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import frame.lib.http.request.RequestError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

//外卖订单详情
public class TakeoutOrderDetailActivity extends StatusBarActivity implements
		View.OnClickListener {

	/**
	 * These are result codes for setResult. RESULT_DELIVERED follows a successful delivery call
	 * and RESULT_DEALT a successful rejection, each with the order id as the "order_id" extra.
	 */
	public static final int RESULT_ORDER_DETAIL = 120;
	public static final int RESULT_DELIVERED = 121; //已发货
	public static final int RESULT_DEALT = 122; //已处理

	private String orderId;
	/**
	 * Read from the "order_type" extra in process; only the value 0 shows the accept/deny bar.
	 */
	private int orderType = 0;  //0待处理
	
	private Button acceptButton, denyButton;
	private LinearLayout bottomLayout;
	private TextView titleText;
	private RelativeLayout leftRlBtn;
	private ReasonListDialog rejectDialog;
	
	private MyListView listView;
	private TextView addressText, userNameText, userPhoneText, payStatusText, sendTimeText, orderTimeText, codeNumberText;

	/**
	 * Filled from the detail response. Both fields stay null until that call succeeds, which is
	 * why refreshOrderView and showLackGoodsDialog check them.
	 */
	private OrderDetailBean.OrderDetailInfo orderInfo;
	private List<OrderDetailBean.GoodsList> goodsList;
	private TakeoutOrderGoodsAdapter goodsAdapter;
	
	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_takeout_detail;
	}

	@Override
	protected void initPageView() {
		acceptButton = (Button) findViewById(R.id.btn_accept);
		denyButton = (Button) findViewById(R.id.btn_deny);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		leftRlBtn = (RelativeLayout) findViewById(R.id.left_rl_btn);
		leftRlBtn.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(getString(R.string.takeout_order_detail));
		listView = (MyListView) findViewById(R.id.list_view);
		addressText = (TextView) findViewById(R.id.txt_address);
		userNameText = (TextView) findViewById(R.id.txt_user_name);
		userPhoneText = (TextView) findViewById(R.id.txt_user_phone);
		payStatusText = (TextView) findViewById(R.id.txt_pay_status);
		sendTimeText = (TextView) findViewById(R.id.txt_send_time);
		orderTimeText = (TextView) findViewById(R.id.txt_order_time);
		codeNumberText = (TextView) findViewById(R.id.txt_code_number);
	}

	@Override
	protected void initPageViewListener() {
		leftRlBtn.setOnClickListener(this);
		acceptButton.setOnClickListener(this);
		denyButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_accept:
			// Accepting needs no reason. The empty string is never sent, because submitDeal adds
			// "reason" only when rejecting.
			dealOrder(true, "");
			break;
		case R.id.btn_deny:
			showRejectReasonDialog();
			break;
		case R.id.left_rl_btn:
			finish();
			break;
		}

	}

	@Override
	protected void process(Bundle savedInstanceState) {
		orderId = getIntent().getStringExtra("order_id");
		// A missing extra gives -1, so the bar is hidden unless the caller passes exactly 0.
		orderType = getIntent().getIntExtra("order_type", -1);
		if (orderType == 0) {
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
		}
		// The timestamp is whole seconds as text, e.g. 12345678 ms gives "12345". The same string
		// goes to BCryptTask and into the request, so the sign and the timestamp always match.
		String timestamp = System.currentTimeMillis() / 1000 + "";
		new BCryptTask(new BCryptTask.BCryptListener() {
			@Override
			public void onBcrypt(String sign) {
				loadOrderDetail(sign, timestamp);
			}
		}, timestamp).execute((Void) null);
		showLoadingDialog("努力加载中...", true);
	}
	
	//发货
	private void deliverOrder(String sign, final String timestamp){
		// Called only from the dialog shown after a successful accept. On success it hands
		// RESULT_DELIVERED back to the caller and closes the screen; on any other code it keeps
		// the screen open with a toast.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("timestamp", timestamp);
		params.put("sign", sign);
		params.put("store_id", MerchantPrefs.getStoreId(this));
		params.put("staff_id", MerchantPrefs.getStaffId((Context) this));
		params.put("order_id", orderId);
		ApiRequest request = new ApiRequest(this, getString(R.string.take_out_deliver_order), params, null, 4, new ApiRequest.JsonCallback() {
			@Override
			public void onJsonResult(JsonObject result, String code,
					String message) {
				if (code.equals("10000")) {
					Intent data = new Intent();
					data.putExtra("order_id", orderId);
					setResult(RESULT_DELIVERED, data);
					finish();
				} else {
					Toast.makeText(getApplicationContext(), message,
							Toast.LENGTH_SHORT).show();
				}
			}
		}, new ApiRequest.DataFailCallback() {
			@Override
			public void datafail(RequestError error) {
				
			}
		}, true);
		VolleyJsonRequest.RequestData(this, request);
	}
	
	// 加载订单详情
	protected void loadOrderDetail(String sign, final String timestamp) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("timestamp", timestamp);
		params.put("sign", sign);
		params.put("store_id", MerchantPrefs.getStoreId(this));
		params.put("staff_id", MerchantPrefs.getStaffId((Context) this));
		params.put("order_id", orderId);

		ApiRequest request = new ApiRequest(this, getString(R.string.take_out_orders_detail), params, null, 4, new ApiRequest.JsonCallback() {
			@Override
			public void onJsonResult(JsonObject result, String code,
									 String message) {
				if (code.equals("10000")) {
					// The "data" object holds order_info and goods_info, which Gson maps onto
					// OrderDetailBean. The view is then redrawn from the new fields.
					OrderDetailBean bean = new Gson().fromJson(result.get("data"), OrderDetailBean.class);
					orderInfo = bean.getOrder_info();
					goodsList = bean.getGoods_info();
					refreshOrderView();
				} else {
					Toast.makeText(getApplicationContext(), message,
							Toast.LENGTH_SHORT).show();
				}
			}
		}, new ApiRequest.DataFailCallback() {
			@Override
			public void datafail(RequestError error) {
				
			}
		}, true);

		VolleyJsonRequest.RequestData(this, request);
	}
	
	//刷新商品信息
	protected void refreshOrderView() {
		if (orderInfo != null) {
			addressText.setText(orderInfo.getAddress());
			userNameText.setText(orderInfo.getContact_name());
			userPhoneText.setText(orderInfo.getPhone_number());
			payStatusText.setText(orderInfo.getPay_status());
			sendTimeText.setText(orderInfo.getHope_time());
			// Pay time arrives as seconds text. "0" is shown as is; any other value gets "000"
			// appended to make milliseconds for DateUtils, e.g. "12345" becomes "12345000".
			orderTimeText.setText(orderInfo.getPay_time().equals("0")?"0":DateUtils.formatTime(orderInfo.getPay_time() + "000"));
			codeNumberText.setText(orderInfo.getOrder_no());
		}
		
		// An empty or null goods list leaves the list view without a new adapter.
		if (goodsList != null && goodsList.size()>0) {
			goodsAdapter = new TakeoutOrderGoodsAdapter(this);
			goodsAdapter.setGoodsList(goodsList);
			listView.setAdapter(goodsAdapter);
		}
	}
	
	//订单处理
	private void dealOrder(final Boolean accept, final String reason) {
		// A fresh timestamp is taken for each submission and signed before submitDeal runs.
		final String timestamp = System.currentTimeMillis() / 1000 + "";
		new BCryptTask(new BCryptTask.BCryptListener() {
			@Override
			public void onBcrypt(String sign) {
				submitDeal(sign, timestamp, accept, reason);
			}
		}, timestamp).execute((Void) null);
		showLoadingDialog("努力加载中...", true);
	}

	//同意或拒绝
	protected void submitDeal(String sign, final String timestamp, final Boolean accept, final String reason) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("timestamp", timestamp);
		params.put("sign", sign);
		params.put("store_id", MerchantPrefs.getStoreId(this));
		params.put("staff_id", MerchantPrefs.getStaffId((Context) this));
		params.put("order_id", orderId);
		// deal_state is "Y" to accept and "N" to reject; a reason is sent only with "N".
		params.put("deal_state", accept?"Y":"N");
		if (!accept) {
			params.put("reason", reason);
		}
		ApiRequest request = new ApiRequest(this, getString(R.string.take_out_orders_deal), params, null, 4, new ApiRequest.JsonCallback() {
			@Override
			public void onJsonResult(JsonObject result, String code,
									 String message) {
				if (code.equals("10000")) {
					Intent data = new Intent();
					data.putExtra("order_id", orderId);
					// Acceptance keeps the screen open to offer delivery, while rejection ends
					// here with RESULT_DEALT.
					if (accept) {
						showAcceptSuccessDialog();
					} else {
						setResult(RESULT_DEALT, data);
						finish();
					}
				} else {
					Toast.makeText(getApplicationContext(), message,
							Toast.LENGTH_SHORT).show();
				}
			}
		}, new ApiRequest.DataFailCallback() {
			@Override
			public void datafail(RequestError error) {
				
			}
		}, true);

		VolleyJsonRequest.RequestData(this, request);
	}

	//如果是接单成功，弹出是否发货的dialog
	private void showAcceptSuccessDialog() {
		// The dialog cannot be dismissed by back or an outside tap. Its only button signs a new
		// timestamp and calls deliverOrder.
		new MaterialDialog.Builder(this).title(getString(R.string.dialog_title))
				.content("接单成功")
				.positiveText("发货")
				.cancelable(false)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						final String timestamp = System.currentTimeMillis() / 1000 + "";
						new BCryptTask(new BCryptTask.BCryptListener() {
							@Override
							public void onBcrypt(String sign) {
								deliverOrder(sign, timestamp);
							}
						}, timestamp).execute((Void) null);
					}
				})
				.show();
	}
	
	// 拒绝原因
	private void showRejectReasonDialog() {
		// Positions matter here. Index 2 (out of stock) opens a goods picker and index 4 (custom)
		// asks for text; indexes 0, 1 and 3 reject at once with the listed text as the reason.
		List<String> list = Arrays.asList("重复订单", "联系不上用户","缺货","不在配送范围","自定义");
		rejectDialog = new ReasonListDialog(this, list, "请选择拒绝原因", new ReasonListDialog.OnReasonSelectListener() {
			@Override
			public void onReasonSelected(int index, String reason) {
				if (index == 2) {//缺货
					showLackGoodsDialog();
				} else if(index == 4){//自定义，输入
					showCustomRejectDialog();
				} else {
					dealOrder(false, reason);
				}
			}
		});

		rejectDialog.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}
	
	//缺货列表弹出框
	private void showLackGoodsDialog(){
		// Goods are known only after the detail loads, so before that, choosing out of stock does
		// nothing.
		if (goodsList == null) {
			return;
		}
		List<String> goodName = new ArrayList<>();
		for (OrderDetailBean.GoodsList goods : goodsList){
			// A goods name gets its size in brackets when one is set, e.g. "Tea" with size "Large"
			// becomes "Tea(Large)". The chosen label is sent as the rejection reason.
			if (goods.getSize_name() == null || "".equals(goods.getSize_name())){
				goodName.add(goods.getGoods_name());
			} else {
				goodName.add(goods.getGoods_name() + "(" + goods.getSize_name() + ")");
			}
		}
		
		ReasonListDialog dialog = new ReasonListDialog(this, goodName, "请选择缺货的商品", new ReasonListDialog.OnReasonSelectListener() {
			@Override
			public void onReasonSelected(int index, String reason) {
				dealOrder(false, reason);
			}
		});
		dialog.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
	}

	//自定义拒绝原因
	private void showCustomRejectDialog() {
		new MaterialDialog.Builder(this)
				.title("自定义")
				.titleColor(getResources().getColor(R.color.c1_red))
				.input("请输入拒单原因...", "", false, new MaterialDialog.InputCallback() {
					@Override
					public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
						dealOrder(false, input.toString());
					}
				})
				.show();
	}
}
