/*
 * Shows a store's ranking list, ordered either by comment score or by comment count, with one
 * button for each order. process selects the score order and calls loadRanking, which builds a
 * timestamp in seconds, gets a sign for it from BCryptTask, and only then has requestRanking send
 * the store id and chosen order. A successful response is parsed into Ranking items and passed to
 * setRankingList, which caches the list and a new adapter under the current order. orderType is
 * shared state: the sort buttons set it, requestRanking reads it when building the request, and
 * the response handler checks it again before showing data, so switching order reuses a cached
 * adapter or starts a new load.
 */
package com.evdavel.jxmanagerA.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evdavel.jxmanagerA.adapter.StoreRankingAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.StoreRankingBean;
import com.evdavel.jxmanagerA.utils.BCryptTask;
import com.evdavel.jxmanagerA.utils.VolleyJsonRequest;
import frame.lib.http.request.RequestError;

import java.util.HashMap;
import java.util.List;

public class StoreRankingActivity extends StatusBarActivity {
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
    @BindView(R.id.sort_score_btn)
    TextView sortScoreBtn;
    @BindView(R.id.sort_renqi_btn)
    TextView sortRenqiBtn;
    @BindView(R.id.sor_headlay)
    LinearLayout sorHeadlay;
    @BindView(R.id.listview)
    ListView listview;
    private List<StoreRankingBean.Ranking> scoreList;
    private List<StoreRankingBean.Ranking> renqiList;

    private StoreRankingAdapter scoreAdapter;
    private StoreRankingAdapter renqiAdapter;
    /**
     * Selects the order_type parameter, the cache and the adapter used by every method below; only
     * the sort buttons change it.
     */
    private int orderType = 0;// 0-评分 1-人气

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler through the activity's binder.
        ButterKnife.bind(this);
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_storeranking;
    }

    @Override
    protected void initPageView() {
        ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.ranking1_str));
        leftRlBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initPageViewListener() {

    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Marks the score button to match the default orderType of 0 before the first load.
        sortScoreBtn.setSelected(true);
        loadRanking();
    }

    public void loadRanking() {
        // Milliseconds are cut to whole seconds, e.g. 12345678 ms becomes "12345"; the same string
        // is signed and sent, so both stay consistent.
        String timestamp = "" + System.currentTimeMillis() / 1000;
        // The sign is produced asynchronously, and the request is sent only from onBcrypt once it
        // is ready.
        BCryptTask bt = new BCryptTask(new BCryptTask.BCryptListener() {
            @Override
            public void onBcrypt(String sign) {
                requestRanking(sign, timestamp);
            }
        }, timestamp);
        bt.execute((Void) null);
        showLoadingDialog("努力加载中...", true);
    }

    private void requestRanking(String sign, String timestamp) {
        HashMap<String, String> params = new HashMap<>();
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("store_id", MerchantPrefs.getStoreId(this));
        // 0 maps to "comment_score"; any other value maps to "comment_count".
        params.put("order_type", orderType == 0 ? "comment_score" : "comment_count");
        // The order at send time is captured so the response can be compared with whatever
        // orderType is when it arrives.
        final int requestOrder = orderType;
        ApiRequest ar = new ApiRequest(this, getString(R.string.store_region_ranking), params,
                new StoreRankingBean(), 4, new ApiRequest.JsonCallback() {
            @Override
            public void onJsonResult(JsonObject result, String code, String message) {
                // "10000" is treated as success; any other code shows the server's message as a
                // toast and leaves the list unchanged.
                if (code.equals("10000")) {
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type, so Gson builds Ranking objects
                    // rather than untyped maps.
                    List<StoreRankingBean.Ranking> data = gson.fromJson(result.get("data"), new TypeToken<List<StoreRankingBean.Ranking>>() {
                    }.getType());
                    // A missing or null "data" clears the displayed list. A result for an order that
                    // is no longer selected is dropped.
                    if (requestOrder == orderType) {
                        setRankingList(data);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {

            }
        }, true);
        VolleyJsonRequest.RequestData(this, ar);
    }

    /**
     * A null or empty list clears the list view. Its cache then stays null, so the next tap on that order
     * requests again.
     */
    public void setRankingList(List<StoreRankingBean.Ranking> list) {
        if (list != null && list.size() > 0) {
            // The current orderType decides the cache; it equals the order the data was requested
            // for because of the check before this call.
            if (orderType == 0) {
                this.scoreList = list;
                // A fresh adapter is built for each successful load and replaces the previous one
                // for that order.
                scoreAdapter = new StoreRankingAdapter(this);
                scoreAdapter.setRankings(scoreList);
                listview.setAdapter(scoreAdapter);
            } else {
                this.renqiList = list;
                renqiAdapter = new StoreRankingAdapter(this);
                renqiAdapter.setRankings(renqiList);
                listview.setAdapter(renqiAdapter);
            }
        } else {
            listview.setAdapter(null);
        }
    }

    @OnClick({R.id.sort_score_btn, R.id.sort_renqi_btn, R.id.left_rl_btn})
    public void onViewClicked(View view) {
        // Each sort button sets orderType and flips both selected states so only one shows as
        // chosen.
        switch (view.getId()) {
            case R.id.sort_score_btn:
                orderType = 0;
                sortScoreBtn.setSelected(true);
                sortRenqiBtn.setSelected(false);
                // A null cache means that order has never loaded a non-empty list. For example,
                // the first tap on popularity finds renqiList null and requests "comment_count"; a
                // later tap back on score finds scoreList set and reuses its adapter with no
                // request.
                if (scoreList == null) {
                    loadRanking();
                } else {
                    listview.setAdapter(scoreAdapter);
                }
                break;
            case R.id.sort_renqi_btn:
                orderType = 1;
                sortScoreBtn.setSelected(false);
                sortRenqiBtn.setSelected(true);
                if (renqiList == null) {
                    loadRanking();
                } else {
                    listview.setAdapter(renqiAdapter);
                }
                break;
            case R.id.left_rl_btn:
                // The back button closes the activity.
                finish();
                break;
        }
    }
}
