/*
 * Shows the member statistics history as a list. process calls requestHistory, which sends a
 * request with no parameters through the base activity's requestNetData. On success the response
 * is cast to HistoryDataBean and passed to showHistory. showHistory fills the list through a
 * HistoryDataAdapter, or passes a result other than "0" to MerchantPrefs.handleResponse. The view
 * fields stay null until ButterKnife.bind runs in onCreate, so any code that touches them must run
 * after that.
 */
package com.evdavel.jxmanagerA.ui.membercount;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.HistoryDataAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.HistoryDataBean;

import java.util.HashMap;

/**
 * @description:会员统计-历史数据
 */
public class HistoryDataActivity extends StatusBarActivity {

    @BindView(R.id.left_rl_btn)
    RelativeLayout leftRlBtn;
    @BindView(R.id.listview)
    ListView listview;

    /**
     * 显示HistoryDataBean 返回的数据
     */
    public void showHistory(HistoryDataBean bean) {
        // Only a result of "0" takes the display path. bean must be non-null, since getResult is
        // called on it directly.
        if ("0".equals(bean.getResult())) {
            // A null or empty record list leaves the list view with whatever adapter it already
            // had, so nothing new is shown.
            if (bean.getRecordList() != null && bean.getRecordList().length > 0) {
                HistoryDataAdapter adapter = new HistoryDataAdapter(HistoryDataActivity.this);
                adapter.setRecords(bean.getRecordList());
                listview.setAdapter(adapter);
            }
        } else {
            MerchantPrefs.handleResponse(HistoryDataActivity.this, bean.getResult(), bean.getMessage());
        }
    }


    /**
     * 请求HistoryDataBean接口
     */
    public void requestHistory() {
        HashMap<String, String> params = new HashMap<String, String>();

        ApiRequest request = new ApiRequest(HistoryDataActivity.this, getString(R.string.userHistoryRecord_url), params,
                new HistoryDataBean(), 1, new ApiRequest.SuccessCallback() {

            @Override
            public void success(Object obj) {
                HistoryDataBean bean = (HistoryDataBean) obj;
                showHistory(bean);
            }
        }, new ApiRequest.DataFailCallback() {

            @Override
            public void datafail(frame.lib.http.request.RequestError error) {
                // There'S an error.

            }
        }, true);

        request.setTag("historydata.json");

        requestNetData(request);
    }

    @Override
    protected void initPageView() {
        TextView titletxt = (TextView) findViewById(R.id.title_text);
        titletxt.setText("历史数据");
        leftRlBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        requestHistory();
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_historydata;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up in the activity's content view, so this call must come after that
        // view is set; every @BindView field is null before it.
        ButterKnife.bind(this);
    }

    @Override
    protected void initPageViewListener() {
        // The back button closes this screen and returns to the previous one.
        leftRlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
