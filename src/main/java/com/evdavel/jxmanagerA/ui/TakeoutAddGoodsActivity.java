/*
 * Lets the user add a takeout goods item, or edit one when the launching Intent carries a
 * non-empty size_id. Every server call first waits for BCryptTask to produce a sign key for a
 * timestamp in seconds. Then submit picks by mode string whether to load the detail, add or
 * update, and fillForm copies a loaded detail into the form. A picture is picked or captured,
 * cropped, and uploaded on a background thread whose reply returns through handler. A save is
 * allowed only once imageUrl holds an uploaded or loaded URL. The category choice returns from
 * TakeoutCategoriesActivity as result code 6001, and a successful save notifies ListenerRegistry
 * before the screen closes.
 */
package com.evdavel.jxmanagerA.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.net.CommonHeaders;
import com.evdavel.jxmanagerA.net.ImageUploadRequest;
import com.evdavel.jxmanagerA.net.ListenerRegistry;
import com.evdavel.jxmanagerA.net.UploadResponse;
import com.evdavel.jxmanagerA.model.GoodsCategory;
import com.evdavel.jxmanagerA.model.GoodsInfoDetail;
import com.evdavel.jxmanagerA.utils.BCryptTask;
import com.evdavel.jxmanagerA.utils.CameraUtils;
import com.evdavel.jxmanagerA.utils.ImageUtils;
import com.evdavel.jxmanagerA.utils.InputMethodUtil;
import com.evdavel.jxmanagerA.utils.VolleyJsonRequest;

import frame.lib.http.request.RequestError;
import frame.lib.http.request.UploadUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener; onClick dispatches on view id for the back, save, image and
 * category controls.
 */
public class TakeoutAddGoodsActivity extends StatusBarActivity implements
		View.OnClickListener {

	private RelativeLayout btn_back;
	private TextView tv_title;

	private LinearLayout ll_category;
	private TextView txt_category;
	private EditText et_goods_name;
	private ImageView img_select;
	private EditText et_size;
	private EditText et_price;
	private EditText et_number;
	private EditText et_sales;
	private EditText et_profile;
	private ToggleButton tb_status;
	private Button btn_save;

	/**
	 * Set only by loadGoodsDetail in edit mode; fillForm reads its goods, size and desc sections.
	 */
	private GoodsInfoDetail goodsInfo;
	/**
	 * Replaced in process by the categories extra and passed on unchanged to the category picker;
	 * getSerializableExtra yields null when the extra is absent.
	 */
	private List<GoodsCategory> categories = new ArrayList<GoodsCategory>();

	/**
	 * Stays "-1" until process picks "0" or "1"; submit treats "-1" as the unvalidated detail
	 * load, so a save never uses it once process has run.
	 */
	private String saveMode = "-1";// 0添加 1修改
	/**
	 * Null or empty means add mode; otherwise it names the item to load and is sent back as
	 * size_id on update.
	 */
	private String sizeId = "";
	private String categoryId = "";
	/**
	 * Keeps the category the screen opened with, since categoryId is overwritten when another
	 * category is picked.
	 */
	private String initialCategoryId = "";
	private Boolean inputValid = true;

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_takeout_add_and_editor;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("商品添加");

		sizeId = getIntent().getStringExtra("size_id");
		categoryId = getIntent().getStringExtra("category_id");
		initialCategoryId = getIntent().getStringExtra("category_id");
		categories = (List<GoodsCategory>) getIntent().getSerializableExtra(
				"categories");

		// A non-empty size_id selects edit mode and starts loading the stored detail at once; mode
		// "-1" skips validation because the form is still empty.
		if (sizeId != null && !"".equals(sizeId)) {
			saveMode = "1";
			submit("-1");// 加载详情
		} else {
			saveMode = "0";// 添加商品
		}

	}

	/**
	 * Validates only for saves; the sign key is computed asynchronously, and onBcrypt then routes
	 * by mode, passing the same timestamp that was signed.
	 */
	private void submit(final String mode) {

		if(!"-1".equals(mode) && !validateInput()){
			return;
		}

		// Seconds as a string, e.g. 12345678 ms gives "12345".
		final String time = System.currentTimeMillis() / 1000 + "";

		new BCryptTask(new BCryptTask.BCryptListener() {
			@Override
			public void onBcrypt(String signKey) {
				if ("0".equals(mode)) {
					saveGoods(signKey, time, true);// 添加商品
				} else if ("1".equals(mode)) {
					saveGoods(signKey, time, false);// 更新商品
				} else if ("-1".equals(mode)) {
					loadGoodsDetail(signKey, time);// 加载详情
				}

			}
		}, time).execute((Void) null);

		// execute returns at once, so the dialog shows while signing and the request are still
		// running.
		showLoadingDialog("努力加载中...", true);
	}

	/**
	 * Status "10000" counts as success: the data member is parsed into GoodsInfoDetail and copied
	 * into the form, while any other status only shows the server message.
	 */
	protected void loadGoodsDetail(String signKey, String time) {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("timestamp", time);
		form.put("sign", signKey);
		form.put("store_id", MerchantPrefs.getStoreId(this));
		form.put("staff_id", MerchantPrefs.getStaffId((Context) this));
		form.put("size_id", sizeId);

		ApiRequest request = new ApiRequest(this,
				getString(R.string.take_out_goods_edit), form, null,
				4, new ApiRequest.JsonCallback() {

					@Override
					public void onJsonResult(JsonObject jsonObject,
							String status, String msg) {
						if (status.equals("10000")) {
							Gson gson = new Gson();
							goodsInfo = gson.fromJson(jsonObject.get("data"),
									GoodsInfoDetail.class);
							if (goodsInfo != null) {
								fillForm();
							}
						} else {
							Toast.makeText(getApplicationContext(),
									msg, Toast.LENGTH_SHORT).show();
						}
					}
				}, new ApiRequest.DataFailCallback() {

					@Override
					public void datafail(RequestError err) {
					}
				}, true);

		VolleyJsonRequest.RequestData(this, request);
	}

	/**
	 * Checks the fields in screen order and stops at the first problem, so each attempt shows one
	 * toast; the emptiness checks compare with "" only.
	 */
	protected Boolean validateInput() {

		String category_name = txt_category.getText().toString();
		String goods_name = et_goods_name.getText().toString();
		String size_name = et_size.getText().toString();
		String price = et_price.getText().toString();
		String number = et_number.getText().toString();
		String sales_price = et_sales.getText().toString();
		String profile = et_profile.getText().toString();

		if ("".equals(category_name)) {
			Toast.makeText(this, "请选择商品分类", Toast.LENGTH_SHORT).show();
			return false;
		}

		if ("".equals(goods_name)) {
			Toast.makeText(this, "请输入商品名称", Toast.LENGTH_SHORT).show();
			return false;
		}

		// imageUrl is filled only by fillForm or an accepted upload reply, so a picked image whose
		// upload has not answered yet still fails here.
		if (imageUrl == null || "".equals(imageUrl)) {
			Toast.makeText(this, "请选择商品图片", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if ("".equals(size_name)) {
			Toast.makeText(this, "请输入商品规格", Toast.LENGTH_SHORT).show();
			return false;
		}

		if ("".equals(price)) {
			Toast.makeText(this, "请输入商品价格", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if ("".equals(number)) {
			Toast.makeText(this, "请输入商品库存", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if ("".equals(sales_price)) {
			Toast.makeText(this, "请输入商品促销价", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if ("".equals(profile)) {
			Toast.makeText(this, "请输入商品简介", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		// inputValid is a single flag shared by et_number, et_price and et_sales. The field edited
		// last decides its value, so both money fields are checked again here.
		if(!inputValid || !isMoneyFormat(price) || !isMoneyFormat(sales_price)){
			Toast.makeText(this, "输入格式有误请修改", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		return true;
	}

	/**
	 * Accepts at most two decimals: "12" and "12.5" pass, ".5" fails on the leading dot, "12."
	 * fails because split drops the trailing empty piece and leaves one element, and "1.234" fails
	 * with three decimals.
	 */
	private boolean isMoneyFormat(String str) {
		if (str.startsWith(".")) {
			return false;
		}
		if (str.contains(".")) {
			String[] nums = str.split("\\.");
			return nums.length > 1 && nums[1].length() <= 2;
		}
		return true;
	}

	@Override
	protected void initPageView() {
		btn_back = (RelativeLayout) findViewById(R.id.left_rl_btn);
		tv_title = (TextView) findViewById(R.id.title_text);
		btn_back.setVisibility(View.VISIBLE);
		ll_category = (LinearLayout) findViewById(R.id.ll_category);
		txt_category = (TextView) findViewById(R.id.txt_category);
		et_goods_name = (EditText) findViewById(R.id.et_goods_name);
		img_select = (ImageView) findViewById(R.id.img_select);
		et_size = (EditText) findViewById(R.id.et_size);
		et_price = (EditText) findViewById(R.id.et_price);
		et_number = (EditText) findViewById(R.id.et_number);
		et_sales = (EditText) findViewById(R.id.et_sales);
		et_profile = (EditText) findViewById(R.id.et_profile);
		tb_status = (ToggleButton) findViewById(R.id.tb_status);
		btn_save = (Button) findViewById(R.id.btn_save);
	}

	@Override
	protected void initPageViewListener() {
		btn_back.setOnClickListener(this);
		ll_category.setOnClickListener(this);
		img_select.setOnClickListener(this);
		tb_status.setOnClickListener(this);
		btn_save.setOnClickListener(this);

		addInputWatcher(et_number, 0);
		addInputWatcher(et_price, 1);
		addInputWatcher(et_sales, 1);

	}

	/**
	 * Runs on every text change, marking the field with setError and clearing inputValid on a bad
	 * money value; any change that passes, including every change to a type 0 field, sets
	 * inputValid back to true.
	 */
	private void addInputWatcher(final EditText editText, final int type) {
        editText.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				// type 1 为金额：最多两位小数
				if(type == 1){
					if(str.startsWith(".")){
						editText.setError("输入格式有误！");
						inputValid = false;
						return;
					}else if(str.contains(".")){
						//按小数点分割
						String[] nums = str.split("\\.");
						// A trailing dot such as "3." splits into a single piece and is rejected
						// as malformed.
						if(nums.length > 1){
							//判断小数位数
							if(nums[1].length() > 2){
								editText.setError("只保留到小数点后两位！");
								inputValid = false;
								return;
							}
						}else{
							editText.setError("输入格式有误！");
							inputValid = false;
							return;
						}
					}
				}
				inputValid = true;
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	/**
	 * 
	 * @param signKey
	 *            验签
	 * @param time
	 *            时间戳
	 * @param isAdd
	 *            true添加 false 编辑
	 */
	private void saveGoods(String signKey, String time, Boolean isAdd) {

		// The add endpoint is the default and is replaced only for edits.
		int api_id = R.string.take_out_goods_do_add;

		if (isAdd) {
			api_id = R.string.take_out_goods_do_add;
		} else {
			api_id = R.string.take_out_goods_do_edit;
		}

		String apiName = getString(api_id);

		HashMap<String, String> form = new HashMap<String, String>();
		form.put("timestamp", time);
		form.put("sign", signKey);
		form.put("store_id", MerchantPrefs.getStoreId(this));
		form.put("staff_id", MerchantPrefs.getStaffId((Context) this));
		// Only an update names the existing item; an add sends no size_id.
		if (!isAdd) {
			form.put("size_id", sizeId);
		}
		form.put("merchant_id", "1");
		// Holds the picker's choice if one was made, otherwise the category_id extra.
		form.put("category_id", categoryId);
		form.put("goods_name", et_goods_name.getText().toString());
		form.put("desc", et_profile.getText().toString());
		form.put("size_name", et_size.getText().toString());
		form.put("price", et_price.getText().toString());
		form.put("sales_price", et_sales.getText().toString());
		form.put("number", et_number.getText().toString());
		// The toggle maps to "Y" or "N", the value fillForm reads back.
		form.put("enabled", tb_status.isChecked() ? "Y" : "N");
		// Sends the URL from the upload or from the loaded detail, not the local file.
		form.put("images", imageUrl);

		ApiRequest request = new ApiRequest(this, apiName, form, null,
				4, new ApiRequest.JsonCallback() {

					@Override
					public void onJsonResult(JsonObject jsonObject,
							String status, String msg) {
						if (status.equals("10000")) {
							Toast.makeText(getApplicationContext(),
									"保存成功！", Toast.LENGTH_SHORT).show();
							// Listeners get the category the screen opened with, so that list
							// refreshes even if the item moved to another category; categoryId is
							// used only when no category_id extra came in.
							ListenerRegistry.notifyListeners(initialCategoryId == null ? categoryId
									: initialCategoryId, "");// 刷新分类列表商品
							finish();
						} else {
							Toast.makeText(getApplicationContext(),
									msg, Toast.LENGTH_SHORT).show();
						}
					}
				}, new ApiRequest.DataFailCallback() {

					@Override
					public void datafail(RequestError err) {
					}
				}, true);

		VolleyJsonRequest.RequestData(this, request);

	}

	/**
	 * Only the first desc_info entry fills the profile, and imageUrl takes the stored image so a
	 * save passes validation without a new upload. Setting price, stock and sales price fires
	 * their watchers, so inputValid ends as the check of et_sales, set last.
	 */
	protected void fillForm() {
		txt_category.setText(goodsInfo.getGoods_info().getCategory_name());
		et_goods_name.setText(goodsInfo.getGoods_info().getGoods_name());
		et_size.setText(goodsInfo.getSize_info().getSize_name());
		et_price.setText(goodsInfo.getSize_info().getPrice());
		et_number.setText(goodsInfo.getSize_info().getNumber());
		et_sales.setText(goodsInfo.getSize_info().getSales_price());

		if (goodsInfo.getDesc_info().size() > 0) {
			et_profile
					.setText(goodsInfo.getDesc_info().get(0).getDesc());
		}
		imageUrl = goodsInfo.getGoods_info().getImg_url();
		ImageUtils.loadImage(TakeoutAddGoodsActivity.this, goodsInfo
				.getGoods_info().getImg_url(), img_select);
		// Any enabled value other than "Y" turns the toggle off.
		if (goodsInfo.getSize_info().getEnabled().equals("Y")) {
			tb_status.setChecked(true);
		} else {
			tb_status.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rl_btn:
			InputMethodUtil.hideKeyboard(TakeoutAddGoodsActivity.this);
			finish();
			break;
		case R.id.btn_save:
			submit(saveMode);
			break;
		case R.id.img_select:
			CameraUtils.getPic(this);
			break;
		case R.id.ll_category:
			final Intent intent = new Intent(TakeoutAddGoodsActivity.this,
					TakeoutCategoriesActivity.class);
			intent.putExtra("categories", (Serializable) categories);
			intent.putExtra("type", "type_add");
			// Request code 6000 is not checked on return; onActivityResult matches only result
			// code 6001.
			this.startActivityForResult(intent, 6000);
			break;
		}
	}

	/**
	 * Photo results are handled only under RESULT_OK and by request code, while the category
	 * result is matched by result code 6001 alone.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2:
				// 拍照后裁剪
				imageName = String.valueOf(System.currentTimeMillis());

				// Each crop gets a new file named by the current milliseconds; the path lives in
				// the shared CameraUtils field that handlePhotoResult and uploadImage read later.
				CameraUtils.TMP_OUTPUT_CORP_JPG = Environment
						.getExternalStorageDirectory()
						+ "/jxkdz/image/"
						+ imageName + ".jpg";

				// Crops the file at CameraUtils.TMP_OUTPUT_JPG to 600 by 600 into that new path.
				CameraUtils.startPhotoZoom(
						TakeoutAddGoodsActivity.this,
						Uri.fromFile(new File(CameraUtils.TMP_OUTPUT_JPG)),
						600,
						600,
						Uri.fromFile(new File(CameraUtils.TMP_OUTPUT_CORP_JPG)));
				break;
			case 1:
				// 相册选图后裁剪
				if (data != null) {

					imageName = String.valueOf(System.currentTimeMillis());

					CameraUtils.TMP_OUTPUT_CORP_JPG = Environment
							.getExternalStorageDirectory()
							+ "/jxkdz/image/"
							+ imageName + ".jpg";

					CameraUtils.startPhotoZoom(
							TakeoutAddGoodsActivity.this,
							data.getData(),
							600,
							600,
							Uri.fromFile(new File(
									CameraUtils.TMP_OUTPUT_CORP_JPG)));
				}
				break;
			case 3:
				// 裁剪完成
				handlePhotoResult(data);
				break;

			}
		}

		/** 商品分类 */
		if (resultCode == 6001) {
			if (null != data) {
				categoryId = data.getStringExtra("category_id");
				String category_name = data.getStringExtra("category_name");
				txt_category.setText(category_name);
			}
		}

	}

	/**
	 * Reads the crop back from the path set before cropping rather than from data; if no bitmap
	 * loads, nothing is shown or uploaded.
	 */
	private void handlePhotoResult(Intent data) {
		bmp = ImageUtils.getBitmapFromLocal(TakeoutAddGoodsActivity.this,
				CameraUtils.TMP_OUTPUT_CORP_JPG);
		if (bmp != null) {

			img_select.setImageBitmap(bmp);
			uploadImage();

		}
	}

	/**
	 * Empty until a detail load or accepted upload; validateInput requires it and saveGoods sends
	 * it as images.
	 */
	private String imageUrl = "";
	private String imageName = "";
	/**
	 * Runs on the main thread and receives what 1 or 2 from the upload thread. Result "0" means
	 * success. Any other result shows the upload message, and imageUrl is left unchanged.
	 * Only messages from the latest upload are used.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// arg1 carries the number the upload started with; e.g. after uploads 1 and 2 start, a
			// late reply for 1 no longer matches uploadSeq 2 and is dropped.
			if (msg.what == 1 && msg.arg1 == uploadSeq) {
				UploadResult = (UploadResponse) msg.obj;
				String result = UploadResult.result;
				if ("0".equals(result)) {
					if (imgFetchFlag == 0) {
						imageUrl = UploadResult.imageUrl;
					}

				} else {
					showToast(UploadResult.message);
				}
			} else if (msg.what == 2 && msg.arg1 == uploadSeq) {
				showToast("图片上传失败，请重新选择");
			}
		};

	};

	private int imgFetchFlag = 0;
	/**
	 * Incremented in uploadImage and compared in handler, both on the main thread.
	 */
	private int uploadSeq = 0;

	/**
	 * The upload runs off the main thread because it does network I/O. Each upload parses into its
	 * own result, which is handed to handler. On IOException handler shows a message, and
	 * imageUrl keeps its earlier value.
	 */
	public void uploadImage() {

		final ImageUploadRequest request = new ImageUploadRequest(
				CommonHeaders.getInstance(), TakeoutAddGoodsActivity.this);
		// Taken before the worker starts, so each upload carries its own number.
		final int seq = ++uploadSeq;
		// Captured now because CameraUtils.TMP_OUTPUT_CORP_JPG is reassigned on the next pick,
		// which would otherwise point a running upload at another file.
		final String path = CameraUtils.TMP_OUTPUT_CORP_JPG;

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String s = UploadUtil.upload(request, new File(
							path));
					UploadResponse res = new UploadResponse();
					res.parseString(s);
					// what 1 carries the parsed response; what 2 marks an I/O failure.
					handler.obtainMessage(1, seq, 0, res).sendToTarget();
				} catch (IOException e) {
					e.printStackTrace();
					handler.obtainMessage(2, seq, 0).sendToTarget();
				}
			}
		}).start();

	}

	/**
	 * Holds the latest cropped bitmap shown in img_select.
	 */
	private Bitmap bmp = null;
	/**
	 * Overwritten by each accepted upload reply.
	 */
	private UploadResponse UploadResult = new UploadResponse();

}
