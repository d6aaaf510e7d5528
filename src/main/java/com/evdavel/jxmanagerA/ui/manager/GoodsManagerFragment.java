/*
 * Shows a merchant's takeout categories in one list and the goods of the selected category in
 * another, filling each list from a JSON cache in MerchantPrefs first and then refreshing it over
 * the network. onCreateViewLazy binds the two lists, wires their click listeners and calls
 * initCategories, and showing a category list leads to loadCachedGoods for its first entry. Every
 * network call goes through sendSignedRequest, which gets a sign for a seconds timestamp and
 * routes by type code to fetchCategories, fetchGoods or addCategory. Each reply rewrites the cache
 * and the shown list, while selectedCategoryId keeps a late goods reply from replacing another
 * category's list.
 */
package com.evdavel.jxmanagerA.ui.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.GoodsCategoryAdapter;
import com.evdavel.jxmanagerA.adapter.TakeoutGoodsAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.GoodsCategory;
import com.evdavel.jxmanagerA.model.TakeoutGoodsInfo;
import com.evdavel.jxmanagerA.ui.TakeoutAddGoodsActivity;
import com.evdavel.jxmanagerA.utils.ApplyPermissionListener;
import com.evdavel.jxmanagerA.utils.BCryptTask;
import com.evdavel.jxmanagerA.utils.DialogEditFragment;
import com.evdavel.jxmanagerA.utils.PermissionUtils;
import com.evdavel.jxmanagerA.utils.VolleyJsonRequest;

import lib.fragment.lazy.LazyLoadFragment;
import frame.lib.http.request.RequestError;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Built through a constructor that takes the host activity, which supplies the context, fragment
 * manager and loading dialog for every request and screen launch here.
 */
@SuppressLint("ValidFragment")
public class GoodsManagerFragment extends LazyLoadFragment {
    private StatusBarActivity host;
    public static final String EXTRA_TAB_NAME = "intent_String_tabName";
    public static final String EXTRA_POSITION = "intent_int_position";
    private String tabName;
    private int position;
    private ListView categoryListView;
    private ListView goodsListView;
    private GoodsCategoryAdapter categoryAdapter;
    private TakeoutGoodsAdapter goodsAdapter;
    /**
     * Categories currently shown. Cache parses and fetches replace the whole list, addCategory
     * appends to it, and the goods editor receives it as a Serializable extra.
     */
    public List<GoodsCategory> categories = new ArrayList<>();
    /**
     * Goods of the selected category, indexed by goodsListView position in the item click
     * listener.
     */
    public List<TakeoutGoodsInfo> goods = new ArrayList<>();
    /**
     * Row of the checked category. A click on this same row is ignored, so the goods list is not
     * reloaded.
     */
    private int selectedCategoryIndex = 0;
    /**
     * Cate_id of the checked category. fetchGoods drops any reply whose goods belong to a
     * different id.
     */
    public String selectedCategoryId = "";

    @SuppressLint("ValidFragment")
    public GoodsManagerFragment(StatusBarActivity host) {
        this.host = host;
    }

    /**
     * Opens the goods editor only after storage and camera permissions are granted. It passes an
     * empty size_id, where a goods row click passes that item's own size_id and category_id. A
     * refusal does nothing.
     */
    public void addGoods() {
        PermissionUtils.applyPermissions(host, new ApplyPermissionListener() {
            @Override
            public void onApply(String[] permissions) {
                Intent intent = new Intent(host, TakeoutAddGoodsActivity.class);
                intent.putExtra("categories", (Serializable) categories);
                intent.putExtra("size_id", "");
                host.startActivity(intent);
            }
            @Override
            public void onApplyFail(String[] permissions) {
            }
        }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
    }

    /**
     * The entered name goes out as request type 2, so a successful add appends the returned
     * category to the list without refetching the whole list.
     */
    public void showAddCategoryDialog(){
        new DialogEditFragment(host, "新增分类", new DialogEditFragment.OnEditChangeListenser() {
            @Override
            public void onEditChange(String content) {
                sendSignedRequest(2, content, true);
            }
        }).show(host.getFragmentManager(), "DialogEditFragment");
    }

    protected void initCategories() {
        categoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        goodsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // An empty string means no category cache has been saved yet.
        String categoriesData = MerchantPrefs.getPref(getApplicationContext(), "takeout_info", "takeout_categories");
        //有缓存，则优先显示缓存，然后静默更新缓存；否则，仅显示进度条
        if ("".equals(categoriesData)) {
            //显示进度条
            sendSignedRequest(0, "", true);
        } else {
            // A cached "[]" parses to an empty list and falls to the else branch below, so the
            // user sees a progress dialog rather than a blank list.
            Type type = new TypeToken<List<GoodsCategory>>() {}.getType();
            categories = new Gson().fromJson(categoriesData, type);
            if (categories != null && categories.size() > 0) {
                //显示缓存
                showCategories(categories);

                //静默更新缓存
                sendSignedRequest(0, "", false);
            } else {
                //显示进度条
                sendSignedRequest(0, "", true);
            }
        }
    }

    protected void setListeners() {
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != selectedCategoryIndex) {

                    // Goods are loaded before selectedCategoryId and the index are updated to the
                    // clicked row.
                    loadCachedGoods(categories.get(position).getCate_id());

                    selectedCategoryId = categories.get(position).getCate_id();
                    selectedCategoryIndex = position;
                }
            }
        });

        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps directly into goods because the list's adapter is always built
                // from that same list.
                final TakeoutGoodsInfo info = goods.get(position);
                String sizeId = goods.get(position).getSize_id();
                PermissionUtils.applyPermissions(host, new ApplyPermissionListener() {
                    @Override
                    public void onApply(String[] permissions) {
                        Intent intent = new Intent(host, TakeoutAddGoodsActivity.class);
                        intent.putExtra("categories", (Serializable) categories);
                        intent.putExtra("size_id", info.getSize_id());
                        intent.putExtra("category_id", info.getCategory_id());
                        host.startActivity(intent);
                    }
                    @Override
                    public void onApplyFail(String[] permissions) {
                    }
                }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});

            }
        });
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // getArguments() must have been set by whoever creates this fragment, or these reads throw
        // a NullPointerException.
        tabName = getArguments().getString(EXTRA_TAB_NAME);
        position = getArguments().getInt(EXTRA_POSITION);
        setContentView(R.layout.fragment_goods_manager);
        categoryListView = (ListView) findViewById(R.id.list_goods_category);
        goodsListView = (ListView) findViewById(R.id.list_goods);
        setListeners();
        // Runs after setListeners, so clicks on categories filled from the cache are already
        // handled.
        initCategories();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    //根据是否需要显示进度条，区分静默刷新
    public void sendSignedRequest(final int type, final String value, final Boolean showProgress){
        // Whole seconds as a string, for example 1234567890123 ms becomes "1234567890". The same
        // value is passed to BCryptTask and sent as the timestamp parameter, so both stay paired.
        final String timestamp = "" + System.currentTimeMillis() / 1000;
        new BCryptTask(new BCryptTask.BCryptListener() {
            @Override
            public void onBcrypt(String bcryptValue) {
                // Type codes: 0 fetches categories, 1 fetches goods of the category in value, and
                // 2 adds a category named by value. Any other code sends nothing.
                if(type == 0){
                    fetchCategories(bcryptValue, timestamp, showProgress);
                }else if(type == 1){
                    fetchGoods(bcryptValue, timestamp, value);
                }else if(type == 2){
                    addCategory(bcryptValue, timestamp, value);
                }
            }
        }, timestamp).execute((Void) null);

        // The dialog is requested only for visible loads. Silent cache refreshes pass false.
        if (showProgress) {
            host.showLoadingDialog("努力加载中...", true);
        }
    }

    public void addCategory(String sign, String timestamp, String categoryName){
        HashMap<String, String> params = new HashMap<>();
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("store_id", MerchantPrefs.getStoreId(host));
        params.put("merchant_id", MerchantPrefs.getMerchId(host));
        params.put("category_name", categoryName);

        ApiRequest apiRequest = new ApiRequest(host, getString(R.string.take_out_goods_add_category), params, null, 4,
                new ApiRequest.JsonCallback() {
                    @Override
                    public void onJsonResult(JsonObject dataObj, String errcode, String errmsg) {
                        // "10000" is the success code. The new category is read from
                        // data.category_info and appended to the shared list, which the existing
                        // adapter then redraws.
                        if (errcode.equals("10000")) {
                            JsonObject obj = (JsonObject) dataObj.get("data");
                            GoodsCategory goodsCategory = new Gson().fromJson(obj.get("category_info"), GoodsCategory.class);
                            categories.add(goodsCategory);
                            categoryAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getApplicationContext(), errmsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {

            }
        }, true);

        VolleyJsonRequest.RequestData(host, apiRequest);
    }

    protected void fetchGoods(String sign, String timestamp, final String categoryId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("store_id", MerchantPrefs.getStoreId(host));
        params.put("staff_id", MerchantPrefs.getStaffId(host));
        params.put("category_id", categoryId);
        params.put("type", "goods");

        ApiRequest apiRequest = new ApiRequest(host, getString(R.string.take_out_goods_category_goods), params, null, 4,
                new ApiRequest.JsonCallback() {
                    @Override
                    public void onJsonResult(JsonObject dataObj, String errcode, String errmsg) {
                        // On success the reply is cached even when it is stale, so the cache for
                        // categoryId stays current whichever category is now shown.
                        if (errcode.equals("10000")) {
                            Type type = new TypeToken<List<TakeoutGoodsInfo>>() {}.getType();
                            List<TakeoutGoodsInfo> replyGoods = new Gson().fromJson(dataObj.get("data"), type);

                            //本地缓存商品列表
                            String goodsStr = new Gson().toJson(dataObj.get("data"));
                            MerchantPrefs.savePref(getApplicationContext(), "takeout_info", "takeout_goods_" + categoryId, goodsStr);
                            //更新展示列表
                            if (replyGoods != null && replyGoods.size() > 0) {
                                //分类切换后，不显示旧分类的请求结果
                                if (!selectedCategoryId.equals(replyGoods.get(0).getCategory_id())) {
                                    return;
                                }
                                goods = replyGoods;
                                // A new adapter is set rather than notifying the old one, because
                                // goods now refers to a new list object.
                                goodsAdapter = new TakeoutGoodsAdapter(host);
                                goodsAdapter.setGoods(goods);
                                goodsListView.setAdapter(goodsAdapter);
                            } else {
                                if (!selectedCategoryId.equals(categoryId)) {
                                    return;
                                }
                                goods = new ArrayList<>();
                                goodsAdapter = new TakeoutGoodsAdapter(host);
                                goodsAdapter.setGoods(new ArrayList<TakeoutGoodsInfo>());
                                goodsListView.setAdapter(goodsAdapter);
                                // Shown only when the empty reply belongs to the still-selected
                                // category.
                                Toast.makeText(host, "此分类下暂无商品，请添加商品", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), errcode + ":" + errmsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {

            }
        }, false);
        VolleyJsonRequest.RequestData(host, apiRequest);
    }

    protected void fetchCategories(String sign, String timestamp, final Boolean showProgress) {
        HashMap<String, String> params = new HashMap<>();
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("store_id", MerchantPrefs.getStoreId(host));
        params.put("staff_id", MerchantPrefs.getStaffId(host));

        ApiRequest apiRequest = new ApiRequest(host, getString(R.string.take_out_goods_category), params, null, 4,
                new ApiRequest.JsonCallback() {
                    @Override
                    public void onJsonResult(JsonObject dataObj, String errcode, String errmsg) {
                        if (errcode.equals("10000")) {
                            Type type = new TypeToken<List<GoodsCategory>>() {}.getType();
                            // The category list is replaced, and showCategories then rebuilds the
                            // adapter and resets the selection to the first row.
                            categories = new Gson().fromJson(dataObj.get("data"), type);

                            //本地缓存商品分类
                            String categoryStr = new Gson().toJson(dataObj.get("data"));
                            MerchantPrefs.savePref(getApplicationContext(), "takeout_info", "takeout_categories", categoryStr);
                            //显示商品分类
                            showCategories(categories);
                        } else {
                            Toast.makeText(getApplicationContext(), errcode + ":" + errmsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {

            }
        }, showProgress);

        VolleyJsonRequest.RequestData(host, apiRequest);
    }

    /**
     * A null list leaves the current view alone. An empty list clears the category rows but leaves
     * the goods list and selectedCategoryId unchanged.
     */
    protected void showCategories(List<GoodsCategory> categories) {
        if (categories != null) {
            categoryAdapter = new GoodsCategoryAdapter(host);
            categoryAdapter.setCategories(categories);

            categoryListView.setAdapter(categoryAdapter);
            // Row 0 is checked and the index reset even after a refresh, so any earlier selection
            // is lost whenever categories are reloaded.
            categoryListView.setItemChecked(0, true);
            selectedCategoryIndex = 0;
            if (!categories.isEmpty()) {
                loadCachedGoods(categories.get(0).getCate_id());

                selectedCategoryId = categories.get(0).getCate_id();
            }
        }
    }

    /**
     * Same cache-first flow as initCategories, keyed per category as takeout_goods_<id>. With no
     * cache, or a cache that parses to null or empty, the request shows progress. With cached
     * goods, they are shown at once and then refreshed silently.
     */
    private void loadCachedGoods(String categoryId) {
        String goodsData = MerchantPrefs.getPref(getApplicationContext(), "takeout_info", "takeout_goods_" + categoryId);

        if ("".equals(goodsData)) {
            //显示进度条
            sendSignedRequest(1, categoryId, true);
        } else {
            Type type = new TypeToken<List<TakeoutGoodsInfo>>() {}.getType();
            goods = new Gson().fromJson(goodsData, type);

            if (goods != null && goods.size() > 0) {
                //显示缓存
                goodsAdapter = new TakeoutGoodsAdapter(host);
                goodsAdapter.setGoods(goods);
                goodsListView.setAdapter(goodsAdapter);

                // Closes any loading dialog left open by an earlier progress request, since cached
                // goods are already on screen.
                host.dismissLoadingDialog();

                //静默更新缓存
                sendSignedRequest(1, categoryId, false);
            } else {
                //显示进度条
                sendSignedRequest(1, categoryId, true);
            }
        }
    }
}
