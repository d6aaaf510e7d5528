/*
 * Shows an order-count bar chart and a product statistics expandable list, with two buttons to
 * switch between them. process() loads order counts, and onOrderCountLoaded turns each non-blank
 * entry into a label and an integer bar on a BarChartView. The product button fetches product
 * statistics only when none are cached. It also makes the title clickable so showTypeDialog can
 * pick month, week or day grouping, which stores selectedType and reloads. The views and the click
 * handler are bound by ButterKnife in onCreate.
 */
package com.evdavel.jxmanagerA.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.ProductCountAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.OrderCountBean;
import com.evdavel.jxmanagerA.model.ProductCountBean;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.utils.DialogUtils;
import com.evdavel.jxmanagerA.view.BarChartView;

import com.afollestad.materialdialogs.MaterialDialog;
import frame.lib.http.request.RequestError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderCountActivity extends StatusBarActivity {

    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.left_rl_btn)
    RelativeLayout leftRlBtn;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.count_tip)
    ImageView countTip;
    @BindView(R.id.ordercount_ll)
    LinearLayout ordercountLl;
    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;
    @BindView(R.id.ordercount_btn)
    TextView ordercountBtn;
    @BindView(R.id.productcount_btn)
    TextView productcountBtn;
    private BarChartView barChart;
    private OrderCountBean.OrderStatistics[] orderStatistics;
    private ProductCountBean.ProductStatistics[] productStatistics;
    /**
     * Parallel with labels: index i of counts is the bar value for label i.
     */
    private List<Integer> counts = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    private ProductCountAdapter productAdapter;
    /**
     * Indexed both by dialog position and by selectedType: 0 is by month, 1 is by week and 2 is by
     * day.
     */
    private String[] statisticsTitles = new String[]{"按月统计", "按周统计", "按日统计"};
    /**
     * Sent as the "type" parameter of the product request.
     */
    private int selectedType = 0;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_ordercount;
    }

    @Override
    protected void initPageView() {
        titleText.setText("订单数量统计");
    }

    @Override
    protected void initPageViewListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and the @OnClick handler through the generated
        // OrderCountActivity$$ViewBinder.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.left_rl_btn,R.id.title_text,R.id.productcount_btn,R.id.ordercount_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl_btn:
                finish();
                break;
            case R.id.title_text:
                showTypeDialog();
                break;
            case R.id.ordercount_btn:
                // Switching to order counts removes the title's listener, so the grouping dialog
                // opens only in product mode.
                titleText.setText("订单数量统计");
                countTip.setVisibility(View.GONE);
                titleText.setOnClickListener(null);
                ordercountBtn.setTextColor(getResources().getColor(R.color.dark_blue));
                productcountBtn.setTextColor(getResources().getColor(R.color.black));
                ordercountLl.setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
                break;
            case R.id.productcount_btn:
                // Shows the current grouping title, the same text as
                // statisticsTitles[selectedType].
                if(selectedType == 0){
                    titleText.setText("按月统计");
                }else if(selectedType == 1){
                    titleText.setText("按周统计");
                }else if(selectedType == 2){
                    titleText.setText("按日统计");
                }
                countTip.setVisibility(View.VISIBLE);
                // Re-attaches a title listener that routes back into this method, so tapping the
                // title opens showTypeDialog.
                titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onViewClicked(v);
                    }
                });
                ordercountBtn.setTextColor(getResources().getColor(R.color.black));
                productcountBtn.setTextColor(getResources().getColor(R.color.dark_blue));
                // Data already loaded is shown again without a request. A missing or empty result
                // triggers a fetch.
                if(productStatistics != null && productStatistics.length >0){
                    expandableListView.setVisibility(View.VISIBLE);
                    ordercountLl.setVisibility(View.GONE);
                }else{
                    loadProductCount();
                }

                break;
        }

    }

    @Override
    protected void process(Bundle savedInstanceState) {
        loadOrderCount();
    }

    private void showTypeDialog() {
        new MaterialDialog.Builder(this).items(statisticsTitles)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        titleText.setText(statisticsTitles[which]);
                        titleText.setTag(which);
                        selectedType = which;
                        // Refetches with the new type. onProductCountLoaded replaces the adapter
                        // when the result has rows.
                        loadProductCount();
                    }
                })
                .show();
    }

    public void loadOrderCount() {
        HashMap<String, String> param = new HashMap<>();
        ApiRequest request = new ApiRequest(this,
                getString(R.string.orderStatistics_url), param, new OrderCountBean(), 1, new ApiRequest.SuccessCallback() {
            @Override
            public void success(Object data) {
                onOrderCountLoaded((OrderCountBean) data);
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {

            }
        }, true);
        request.setJsonFileName("ordercount.json");
        requestNetData(request);

    }

    public void loadProductCount() {
        HashMap<String, String> param = new HashMap<>();
        param.put("type", selectedType + "");
        ApiRequest request = new ApiRequest(this,
                getString(R.string.productStatistics_url), param, new ProductCountBean(), 1, new ApiRequest.SuccessCallback() {
            @Override
            public void success(Object data) {
                onProductCountLoaded((ProductCountBean) data);
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {

            }
        }, true);
        request.setJsonFileName("productcount.json");
        requestNetData(request);

    }

    public void onOrderCountLoaded(OrderCountBean data) {
        // "0" marks success. Any other result shows the server message in a one-button dialog.
        if ("0".equals(data.getResult())) {
            orderStatistics = data.getOrderStatistics();
            if (orderStatistics != null && orderStatistics.length > 0) {
                for (int i = 0; i < orderStatistics.length; i++) {
                    // A blank count is skipped together with its label. A non-numeric count throws
                    // NumberFormatException.
                    if (!TextUtils.isEmpty(orderStatistics[i].getCount())) {
                        labels.add(orderStatistics[i].getTime());
                        counts.add(Integer.parseInt(orderStatistics[i].getCount()));
                    }
                }
                // The chart is built from the accumulated lists and added to ordercountLl. Counts
                // "5", "" and "3" give bars 5 and 3 with the first and third labels.
                barChart = new BarChartView(this, counts, labels);
                ordercountLl.addView(barChart);
            }
        } else {
            DialogUtils.showDialogOneButton(this, "", data.getMessage());
        }
    }

    public void onProductCountLoaded(ProductCountBean data) {
        if ("0".equals(data.getResult())) {
            productStatistics = data.getProductStatistics();
            if (productStatistics != null && productStatistics.length > 0) {
                // A new adapter is set on each successful non-empty load, so changing the grouping
                // replaces the whole list.
                productAdapter = new ProductCountAdapter(this);
                productAdapter.setStatistics(productStatistics);
                expandableListView.setAdapter(productAdapter);
                expandableListView.setVisibility(View.VISIBLE);
                ordercountLl.setVisibility(View.GONE);
            }else{
                // An empty result hides the chart container without showing the list.
                ordercountLl.setVisibility(View.GONE);
            }
        } else {
            DialogUtils.showDialogOneButton(this, "", data.getMessage());
        }
    }
}
