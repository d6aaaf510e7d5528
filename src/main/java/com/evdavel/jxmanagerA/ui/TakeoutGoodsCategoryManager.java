/*
 * Shows one takeout goods category, given by the category_id and category_name extras, together
 * with its goods, and lets the user rename or delete it. Every server call goes through
 * runRequest, which signs a fresh timestamp with BCryptTask and then dispatches by action to
 * loadGoods, modifyCategory or deleteCategory. After a successful rename or delete,
 * ListenerRegistry is notified with code 2 or 1 so the category list updates the matching entry; a
 * delete also closes this screen. The modify button switches the name between a label and an edit
 * field and sends a rename when leaving edit mode.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.adapter.GoodsStatusAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.net.ListenerRegistry;
import com.evdavel.jxmanagerA.model.TakeoutGoodsInfo;
import com.evdavel.jxmanagerA.utils.BCryptTask;
import com.evdavel.jxmanagerA.utils.InputMethodUtil;
import com.evdavel.jxmanagerA.utils.VolleyJsonRequest;
import com.evdavel.jxmanagerA.view.MyListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import frame.lib.http.request.RequestError;

import java.util.HashMap;
import java.util.List;

/**外卖商品分类管理
 */
public class TakeoutGoodsCategoryManager extends StatusBarActivity implements View.OnClickListener{

	private RelativeLayout leftRlBtn;
	private TextView titleText;
	private RelativeLayout rightRlBtn;
	private TextView rightText;
	private TextView categoryNameText;
	private EditText categoryNameEdit;
	private MyListView goodsListView;
	private TextView deleteButton;
	private Boolean editing=false;
	private List<TakeoutGoodsInfo> goods;
	private GoodsStatusAdapter goodsAdapter;
	private String categoryName,categoryId;
	private TextView modifyButton;
	/**
	 * Action codes that runRequest hands to the sign callback to choose which request to send.
	 */
	private final static int ACTION_LOAD_GOODS=1;
	private final static int ACTION_MODIFY_CATEGORY=2;
	private final static int ACTION_DELETE_CATEGORY=3;
	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_takeout_goods_category_manager;
	}

	/**
	 * The label's visibility decides the direction. When it is visible, the first press shows the
	 * edit field filled with the current name; the next press returns to the label.
	 */
	private void toggleEditMode(){
		if(categoryNameText.getVisibility()==View.VISIBLE){
			categoryNameText.setVisibility(View.GONE);
			categoryNameEdit.setVisibility(View.VISIBLE);
			categoryNameEdit.setText(categoryNameText.getText().toString());
			categoryNameEdit.requestFocus();
			modifyButton.setText("确定");
						//开启键盘输入
			InputMethodUtil.showKeyboard(categoryNameEdit);
			editing=true;
		}else{
			categoryNameText.setVisibility(View.VISIBLE);
			categoryNameEdit.setVisibility(View.GONE);
			modifyButton.setText("修改");
			InputMethodUtil.hide(categoryNameEdit);
			// A rename is sent only when the text differs from the label; confirming "Drinks"
			// unchanged sends nothing. The label itself changes only after the server accepts the
			// new name.
			if(!categoryNameEdit.getText().toString().equals(categoryNameText.getText().toString())){
				runRequest(ACTION_MODIFY_CATEGORY);
			}

			editing=false;

		}
	}

	@Override
	protected void initPageView() {
		leftRlBtn = (RelativeLayout)super.findViewById(R.id.left_rl_btn);
		titleText = (TextView)super.findViewById(R.id.title_text);
		rightRlBtn = (RelativeLayout)super.findViewById(R.id.right_rl_btn);
		rightText = (TextView)super.findViewById(R.id.right_text);
		categoryNameText = (TextView)super.findViewById(R.id.txt_title);
		modifyButton = (TextView)super.findViewById(R.id.modify);
		categoryNameEdit = (EditText)super.findViewById(R.id.et_title);
		goodsListView = (MyListView)super.findViewById(R.id.list_view);
		deleteButton = (TextView)super.findViewById(R.id.txt_delete);
	}

	@Override
	protected void initPageViewListener() {
		leftRlBtn.setOnClickListener(this);
		rightRlBtn.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		modifyButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.left_rl_btn:
				TakeoutGoodsCategoryManager.this.finish();
				break;
			case R.id.modify:
				toggleEditMode();
				break;
			case R.id.txt_delete:
				confirmDelete();

				break;

		}
	}
	@Override
	protected void process(Bundle savedInstanceState) {
		leftRlBtn.setVisibility(View.VISIBLE);
		titleText.setText("分类详情");
		// Set by TakeoutCategoriesActivity in manager mode; categoryId is then used by every
		// request on this screen.
		categoryId=getIntent().getStringExtra("category_id");
		categoryName=getIntent().getStringExtra("category_name");
		categoryNameText.setText(categoryName);


		runRequest(ACTION_LOAD_GOODS);
	}

	private void runRequest(final int action){
		// Unix seconds as a string, final so the callback sends the same value that was signed.
		final String timestamp=System.currentTimeMillis()/1000+"";

		new BCryptTask(new BCryptTask.BCryptListener() {
			@Override
			public void onBcrypt(String sign) {
				// For an action other than these three, no request is sent, but the loading dialog
				// below still appears.
				if(action==ACTION_LOAD_GOODS){
					loadGoods(sign,timestamp,categoryId);
				}else if(action==ACTION_MODIFY_CATEGORY){
					modifyCategory(sign,timestamp,categoryId);
				}else if(action==ACTION_DELETE_CATEGORY){
					deleteCategory(sign,timestamp,categoryId);
				}
			}
		},timestamp).execute((Void) null);

		this.showLoadingDialog("努力加载中...",true);
	}

	private void confirmDelete(){
		new MaterialDialog.Builder(this)
				.title(getString(R.string.dialog_title))
				.content((CharSequence) getString(R.string.takeout_delete_category))
				.cancelable(true)
				.negativeText(getString(R.string.cancel))
				.negativeColor(getResources().getColor(R.color.text_light_gray))
				.positiveText(getString(R.string.ok))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

						// Deletion runs only from the positive button; cancelling or dismissing
						// the dialog sends nothing.
						runRequest(ACTION_DELETE_CATEGORY);
					}
				})
				.show();
	}

	protected void loadGoods(String sign,String timestamp,String categoryId) {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("timestamp", timestamp);
		params.put("sign", sign);
		params.put("store_id", MerchantPrefs.getStoreId(this));
		// staff_id takes its value from MerchantPrefs.getMerchId.
		params.put("staff_id", MerchantPrefs.getMerchId((Context)this));
		params.put("category_id", categoryId);
		params.put("type","all");

		ApiRequest request=new ApiRequest(this, getString(R.string.take_out_goods_category_goods), params, null, 4, new ApiRequest.JsonCallback() {
			@Override
			public void onJsonResult(JsonObject jsonObject, String resultCode, String msg) {
				if(resultCode.equals("10000")){
					Gson gson = new Gson();
					goods = gson.fromJson(jsonObject.get("data"), new TypeToken<List<TakeoutGoodsInfo>>(){}.getType());
					// An empty or missing goods list sets no adapter, so a first load with no
					// goods leaves the list blank.
					if(goods != null && goods.size()>0){
						goodsAdapter = new GoodsStatusAdapter(TakeoutGoodsCategoryManager.this);
						goodsAdapter.setGoodsList(goods);
						goodsListView.setAdapter(goodsAdapter);
					}
				}else{
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
			}
		}, new ApiRequest.DataFailCallback(){

			@Override
			public void datafail(RequestError err) {
			}
		}, true);

		VolleyJsonRequest.RequestData(this,request);
	}

	protected void modifyCategory(String sign,String timestamp,String categoryId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("timestamp", timestamp);
		params.put("sign", sign);
		params.put("store_id", MerchantPrefs.getStoreId(this));
		params.put("staff_id", MerchantPrefs.getMerchId((Context)this));
		params.put("category_id", categoryId);
		// The name is read from the edit field when the sign callback runs, not when the button
		// was pressed.
		params.put("category_name", categoryNameEdit.getText().toString());

		ApiRequest request=new ApiRequest(this, getString(R.string.take_out_modify_category), params, null, 4, new ApiRequest.JsonCallback() {
			@Override
			public void onJsonResult(JsonObject jsonObject, String resultCode, String msg) {
				if(resultCode.equals("10000")){
					// Success needs both code "10000" and data equal to the string "true"; with
					// "10000" and any other data, nothing happens at all.
					if(jsonObject.get("data").getAsString().equals("true")){
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						// The event carries the new label text, and the list screen renames the
						// entry whose id equals categoryId.
						categoryNameText.setText(categoryNameEdit.getText().toString());
						ListenerRegistry.notifyListenersWithCode(categoryId,categoryNameText.getText().toString(),2);

					}
				}else{
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
			}
		}, new ApiRequest.DataFailCallback(){

			@Override
			public void datafail(RequestError err) {
			}
		}, true);

		VolleyJsonRequest.RequestData(this,request);

	}


	protected void deleteCategory(String sign,String timestamp,String categoryId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("timestamp", timestamp);
		params.put("sign", sign);
		params.put("store_id", MerchantPrefs.getStoreId(this));
		params.put("staff_id", MerchantPrefs.getMerchId((Context)this));
		params.put("category_id", categoryId);

		ApiRequest request=new ApiRequest(this, getString(R.string.take_out_delete_category), params, null, 4, new ApiRequest.JsonCallback() {
			@Override
			public void onJsonResult(JsonObject jsonObject, String resultCode, String msg) {
				if(resultCode.equals("10000")){
					if(jsonObject.get("data").getAsString().equals("true")){
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						// Code 1 makes the list screen drop the entry with this id; this screen
						// then closes.
						ListenerRegistry.notifyListenersWithCode(categoryId,categoryNameText.getText().toString(),1);

						finish();
					}
				}else{
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
			}
		}, new ApiRequest.DataFailCallback(){

			@Override
			public void datafail(RequestError err) {
			}
		}, true);

		VolleyJsonRequest.RequestData(this,request);

	}
}
