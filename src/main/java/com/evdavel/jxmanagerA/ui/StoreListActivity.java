/*
 * Loads a list of stores from the server with a token taken from MerchantPrefs, shows them in a
 * list and lets the user pick one. process sets the title, shows the back button and starts
 * loadStores. The request's success callback fills the shared stores list and attaches an adapter
 * over it. The item click reads the same list by position, saves the choice to MerchantPrefs and
 * returns it to the caller as merchId and name extras. Views are bound twice: ButterKnife fills
 * the annotated package fields in onCreate, and ViewInjector fills the private fields in
 * initPageView, so the list, title and back button each have one field from each.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.StoreListAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.StoreListBean;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;

import frame.lib.http.request.RequestError;
import frame.lib.app.view.annotation.InjectView;
import lib.framework.core.inject.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreListActivity extends StatusBarActivity {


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
    @BindView(R.id.list_store)
    ListView listStore;
    /**
     * This is the same list view as listStore, filled by ViewInjector; the adapter and the item
     * listener are both set through this field.
     */
    @InjectView(R.id.list_store)
    private ListView listView;
    private StoreListAdapter adapter;

    /**
     * Rows of the list; list-view positions index straight into this list, so it must stay in the
     * same order as the adapter's items.
     */
    private List<StoreListBean.List> stores = new ArrayList<>();

    @InjectView(R.id.title_text)
    private TextView titleView;

    @InjectView(R.id.left_rl_btn)
    private RelativeLayout leftRlBtnView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Builds the token parameter and sends the store-list request, and fills the screen only from
     * the success callback.
     */
    private void loadStores() {
        HashMap<String,String> param = new HashMap<>();

        // If encoding the token fails, the error is only printed and the request still goes out
        // without a token parameter.
        try {
            param.put("token", ParamEncoder.encode(MerchantPrefs.getJoinGroupToken(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiRequest apiRequest = new ApiRequest(this, getString(R.string.store_list), param, new StoreListBean(),2, new ApiRequest.SuccessCallback() {
            @Override
            public void success(Object data) {
                StoreListBean bean = (StoreListBean) data;
                // Each success appends to the existing entries rather than replacing them, so the
                // list holds the rows from every successful response.
                for(int i=0; i<bean.getStoreList().length; i++){
                    stores.add(bean.getStoreList()[i]);
                }

                // A new adapter over the whole list is set each time, so the view shows every
                // entry gathered so far.
                adapter = new StoreListAdapter(StoreListActivity.this);
                adapter.setItems(stores);
                listView.setAdapter(adapter);

            }
        }, new ApiRequest.DataFailCallback() {
            // A failed request does nothing, so on a first load the list stays empty.
            @Override
            public void datafail(RequestError error) {

            }
        },true);
        requestNetData(apiRequest);

    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_store_listview;
    }

    @Override
    protected void initPageView() {
        ViewInjector.inject(this, getWindow().getDecorView());
    }

    @Override
    protected void process(Bundle params) {
       titleView.setText("切换店铺");
        leftRlBtnView.setVisibility(View.VISIBLE);
        loadStores();
    }

    @Override
    protected void initPageViewListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is used directly as an index into stores, which lines up because the
                // adapter was given that same list.
                String merchId = stores.get(i).getMerchId();
                String name = stores.get(i).getName();
                // The store (merchId, id, number and name) is stored in prefs before returning, so
                // the choice persists even if the caller ignores the result, and the screens that
                // read the owner's store keys get the chosen store.
                MerchantPrefs.setMerchId(StoreListActivity.this , stores.get(i).getMerchId());
                MerchantPrefs.setStoreId(StoreListActivity.this, stores.get(i).getId());
                MerchantPrefs.setStoreNo(StoreListActivity.this, stores.get(i).getStoreNumber());
                MerchantPrefs.setStoreName(StoreListActivity.this, name);
                // The caller receives the chosen store's merchId and name as result extras.
                Intent intent = new Intent();
                intent.putExtra("merchId", merchId);
                intent.putExtra("name" , name);
                setResult(RESULT_OK, intent);
                StoreListActivity.this.finish();
            }
        });
    }


    /**
     * Closes without setResult, so a caller that started this screen for a result gets
     * RESULT_CANCELED, and the store saved in prefs is left as it was.
     */
    @OnClick(R.id.left_rl_btn)
    public void onViewClicked() {
        StoreListActivity.this.finish();
    }
}
