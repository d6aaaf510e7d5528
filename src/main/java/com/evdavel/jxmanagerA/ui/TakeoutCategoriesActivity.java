/*
 * Lists the store's takeout goods categories, fetched from the server once a timestamp has been
 * signed asynchronously. The "type" intent extra picks the mode: add mode returns the tapped
 * category to the caller, and manager mode opens TakeoutGoodsCategoryManager for it. The right
 * header button opens a dialog that creates a category on the server and appends it to the list.
 * While open, the activity stays registered with ListenerRegistry, so rename and delete events
 * sent by the manager screen update the shown entries.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.net.ListenerRegistry;
import com.evdavel.jxmanagerA.model.GoodsCategory;
import com.evdavel.jxmanagerA.utils.BCryptTask;
import com.evdavel.jxmanagerA.utils.VolleyJsonRequest;

import com.afollestad.materialdialogs.MaterialDialog;
import frame.lib.http.request.RequestError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 外卖商品分类列表
 */
public class TakeoutCategoriesActivity extends StatusBarActivity implements ListenerRegistry.Listener {
	/**
	 * Shared by reference with CategoryAdapter, which reads this same list. In-place changes show
	 * after notifyDataSetChanged, but assigning a new list needs a new adapter, as loadCategories
	 * does.
	 */
	private List<GoodsCategory> categories = new ArrayList<GoodsCategory>();
	private CategoryAdapter adapter;

	/**
	 * Adapter over the list passed to its constructor, not a copy; the empty list the field starts
	 * with is replaced there.
	 */
	class CategoryAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		private List<GoodsCategory> categories = new ArrayList<GoodsCategory>();

		public CategoryAdapter(Context context,List<GoodsCategory> categoryList) {
			categories=categoryList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, not category ids.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Reuses the recycled row when one is given; only a null view inflates a new item
			// layout.
			if (view==null){
				view=inflater.inflate(R.layout.item_takeout_category,null);
			}

			View line=view.findViewById(R.id.line);
			TextView contentText=view.findViewById(R.id.content);

			// The divider is hidden on the first row only, so separators appear between rows but
			// not above the top one.
			if (position==0){
				line.setVisibility(View.GONE);
			}else{
				line.setVisibility(View.VISIBLE);
			}

			contentText.setText(categories.get(position).getCate_name());

			return view;
		}
	}

	/**
	 * Values of the "type" intent extra: TYPE_ADD picks a category and returns it, and
	 * TYPE_MANAGER opens it for editing.
	 */
	public static final String TYPE_ADD="type_add";
	public static final String TYPE_MANAGER="type_manager";

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_takeout_categories_list;
	}

	@BindView(R.id.left_img)
	ImageView leftImg;
	@BindView(R.id.txt_quit)
	TextView txtQuit;
	@BindView(R.id.left_rl_btn)
	RelativeLayout leftRlBtn;
	@BindView(R.id.title_text)
	TextView titleText;
	@BindView(R.id.right_rl_btn)
	RelativeLayout rightRlBtn;
	@BindView(R.id.listview)
	ListView listview;

	@Override
	protected void initPageView() {
		leftRlBtn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initPageViewListener() {
		// Paired with removeListener in onDestroy, so events are received only while this activity
		// exists.
		ListenerRegistry.addListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only these two modes react; for any other type, including null when the extra is
				// absent, a tap does nothing.
				if (TYPE_ADD.equals(type)) {
					Intent intent=new Intent();
					intent.putExtra("category_id",categories.get(position).getCate_id());
					intent.putExtra("category_name",categories.get(position).getCate_name());
					// Result code 6001, with the extras category_id and category_name, carries the
					// choice back to the starting activity.
					setResult(6001,intent);
					finish();
				}else if (TYPE_MANAGER.equals(type)){
					// The manager screen reads these two extras in its process method.
					Intent intent=new Intent(TakeoutCategoriesActivity.this,TakeoutGoodsCategoryManager.class);
					intent.putExtra("category_id",categories.get(position).getCate_id());
					intent.putExtra("category_name",categories.get(position).getCate_name());
					startActivity(intent);

				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@Override
	protected void onDestroy() {
		ListenerRegistry.removeListener(this);
		super.onDestroy();
	}

	@OnClick({R.id.left_rl_btn, R.id.right_rl_btn})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.left_rl_btn:
				finish();
				break;
			case R.id.right_rl_btn:
				showAddCategoryDialog();
				break;
		}
	}

	/**
	 * Overwritten from the intent in process, so this default holds only before process runs.
	 */
	private String type=TYPE_ADD;


	@Override
	protected void process(Bundle savedInstanceState) {
		type=getIntent().getStringExtra("type");
		if (TYPE_ADD.equals(type)){
			titleText.setText("选择商品分类");
		}else if (TYPE_MANAGER.equals(type)){
			titleText.setText("分类管理");
		}


		// Unix time in seconds as a decimal string, e.g. 1234567 ms gives "1234". The same value
		// is both signed and sent as the timestamp parameter.
		String timestamp=System.currentTimeMillis()/1000+"";
		// loadCategories runs only from onBcrypt, once the sign is ready, while the loading dialog
		// below is shown at once.
		new BCryptTask(new BCryptTask.BCryptListener() {
			@Override
			public void onBcrypt(String sign) {
				loadCategories(sign,timestamp);
			}
		},timestamp).execute((Void) null);
		this.showLoadingDialog("努力加载中...",true);
	}

	protected void loadCategories(String sign,String timestamp) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("timestamp", timestamp);
		params.put("sign", sign);
		params.put("store_id", MerchantPrefs.getStoreId(this));

		ApiRequest request = new ApiRequest(this, getString(R.string.take_out_goods_category), params, null, 4, new ApiRequest.JsonCallback() {
			@Override
			public void onJsonResult(JsonObject jsonObject, String resultCode, String msg) {
				// Only result code "10000" leads to parsing; any other code is shown in a toast as
				// "code:message".
				if(resultCode.equals("10000")){
					List<GoodsCategory> loaded = new Gson().fromJson(jsonObject.get("data"), new TypeToken<List<GoodsCategory>>(){}.getType());
					// A null parse result keeps the previous list and adapter.
					if(loaded != null){
						categories = loaded;
						adapter = new CategoryAdapter(TakeoutCategoriesActivity.this, categories);
						listview.setAdapter(adapter);
					}
				}else{
					Toast.makeText(getApplicationContext(), resultCode + ":" + msg, Toast.LENGTH_SHORT).show();
				}
			}
		},new ApiRequest.DataFailCallback(){

			@Override
			public void datafail(RequestError err) {
			}
		}, true);

		VolleyJsonRequest.RequestData(this,request);
	}

	protected void addCategory(String sign, String timestamp,String categoryName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("timestamp", timestamp);
		params.put("sign", sign);
		params.put("store_id", MerchantPrefs.getStoreId(this));
		params.put("merchant_id", MerchantPrefs.getMerchId(this));
		params.put("category_name", categoryName);

		ApiRequest request= new ApiRequest(this, getString(R.string.take_out_goods_add_category), params, null, 4, new ApiRequest.JsonCallback() {
			@Override
			public void onJsonResult(JsonObject jsonObject, String resultCode, String msg) {
				if(resultCode.equals("10000")){
					JsonObject data = (JsonObject)jsonObject.get("data");
					GoodsCategory category=new Gson().fromJson(data.get("category_info"),GoodsCategory.class);
					// Code 0 is sent before the local add, and onEventWithCode ignores code 0, so
					// the category is appended to the list only here.
					ListenerRegistry.notifyListenersWithCode(category.getCate_id(),category.getCate_name(),0);
					categories.add(category);
					// The adapter is still null if no load has succeeded yet; otherwise it already
					// wraps the shared list and only needs a refresh.
					if(adapter == null){
						adapter = new CategoryAdapter(TakeoutCategoriesActivity.this,categories);
						listview.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}

					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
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

	private void showAddCategoryDialog(){
		new MaterialDialog.Builder(this)
				.title("新增分类")
				.titleColor(getResources().getColor(R.color.c1_red))
				.input("请输入内容...", "", false, new MaterialDialog.InputCallback() {
					@Override
					public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
						// Same sign-then-send sequence as in process, with the typed name passed
						// on to addCategory.
						String timestamp=System.currentTimeMillis()/1000+"";
						new BCryptTask(new BCryptTask.BCryptListener() {
							@Override
							public void onBcrypt(String sign) {
								addCategory(sign,timestamp,input.toString());
							}
						},timestamp).execute((Void) null);
						TakeoutCategoriesActivity.this.showLoadingDialog("努力加载中...",true);
						//执行添加 刷新列表
					}
				}).show();
	}

	@Override
	public void onEventWithCode(String key, String value, int code) {
		// 0: category added, 1: category deleted, 2: category renamed
		if(0==code){
		}else if(1==code){
			// Matches by cate_id and stops at the first match. The break right after remove also
			// ends the for-each before its iterator sees the changed list.
			for(GoodsCategory category:categories){
				if(category.getCate_id().equals(key)){
					categories.remove(category);
					break;
				}
			}
			// A fresh adapter is set after a removal or rename, which also covers an adapter that
			// is still null.
			adapter = new CategoryAdapter(TakeoutCategoriesActivity.this,categories);
			listview.setAdapter(adapter);
		}else if(2==code) {
			for(GoodsCategory category:categories){
				if(category.getCate_id().equals(key)){
					category.setCate_name(value);
					break;
				}
			}
			adapter = new CategoryAdapter(TakeoutCategoriesActivity.this,categories);
			listview.setAdapter(adapter);
		}
	}

	@Override
	public void onEvent(String key, String value) {
	}
}
