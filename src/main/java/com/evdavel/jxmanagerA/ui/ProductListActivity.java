/*
 * Shows a paged product list and returns the tapped product's name and id to the caller with
 * result code 1001. process loads page 1. When scrolling stops at the bottom while more products
 * remain and no request is pending, pageNo is incremented and the next page is requested.
 * handleProductList appends each successful page to products, which the adapter shares. A failed
 * later page rolls pageNo back, and a footer row shows while more products remain.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.ProductListAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.ProductListBean;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.utils.DialogUtils;
import frame.lib.http.request.RequestError;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductListActivity extends StatusBarActivity {

    @BindView(R.id.left_rl_btn)
    RelativeLayout leftRlBtn;
    @BindView(R.id.listview)
    ListView listview;

    private ProductListAdapter adapter;

    private ArrayList<ProductListBean.List> products = new ArrayList<>();

    /**
     * pageNo is the page last requested, starting at 1; datafail steps it back after a failed
     * later page.
     */
    private int pageNo = 1;
    private String pageSize = "10";

    private boolean loaded = false;
    /**
     * True from the moment a request is sent until either callback runs, so scrolling cannot stack
     * page requests.
     */
    private boolean requesting = false;
    private View footerView;
    private int totalCount;
    /**
     * Bottom visible row recorded in onScroll and read when scrolling stops.
     */
    private int lastVisibleItem = 0;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_productlist;
    }

    @Override
    protected void initPageView() {
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("选择商品");
        leftRlBtn.setVisibility(View.VISIBLE);
        footerView = getLayoutInflater().inflate(R.layout.foot_list, null);

    }

    @Override
    protected void initPageViewListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Footer taps land past the last product and are ignored.
                if (position >= products.size()) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("proName", products.get(position).getProductName());
                intent.putExtra("proId", products.get(position).getProductId());
                // The chosen product goes back as the extras proName and proId under result code
                // 1001, and then the screen closes.
                setResult(1001, intent);
                finish();
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

                // The footer is added once, only after data has loaded, when the last row is
                // visible and fewer products are held than totalCount.
                if (loaded && firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    // 是否加载完成
                    if (products.size() < totalCount && listview.getFooterViewsCount() <= 0) {
                        // 加载footer
                        listview.addFooterView(footerView);
                    }
                }


            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // adapter exists only after the first successful page, so scrolls before that are
                // ignored.
                if (adapter == null) {
                    return;
                }
                int itemTotalCount = adapter.getCount();// 总列表长

                // The two terms cancel, leaving adapter.getCount().
                itemTotalCount = itemTotalCount - 1 + 1;

                // With 10 products the last row is 9 without the footer (9 + 1 == 10) and 10 with
                // it, since adapter.getCount() excludes the footer. Either case loads the next
                // page while more remain and no request is pending.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        !requesting && products.size() < totalCount &&
                        (lastVisibleItem == itemTotalCount || lastVisibleItem + 1 == itemTotalCount)) {
                    pageNo++;
                    requestProductList(false);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills leftRlBtn and listview and wires the back button to onViewClicked.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.left_rl_btn)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void process(Bundle savedInstanceState) {

        requestProductList(true);
    }

    /**
     * Removes the footer first, so it is gone after every handled response, and swallows removal
     * errors. On result "0" the page is appended, totalCount is updated when the server sends one,
     * and the adapter is created on the first page or refreshed on later ones. Any other result
     * shows the server's message in a dialog.
     */
    public void handleProductList(ProductListBean result) {
        // 删除底部加载更多
        if (listview.getFooterViewsCount() > 0) {
            try {
                listview.removeFooterView(footerView);
            } catch (Exception e) {
            }

        }

        if ("0".equals(result.getResult())) {
            // 第一页刷新使用，加载更多时使用追加数据的方式
            for (int i = 0; i < result.getList().length; i++) {
                products.add(result.getList()[i]);
            }

            // When the total is absent or empty, the previous value is kept, and the scroll check
            // goes on using it.
            if (result.getTotalCount() != null && !"".equals(result.getTotalCount())) {
                totalCount = Integer.parseInt(result.getTotalCount());
            }

            if (adapter == null) {
                adapter = new ProductListAdapter(this);
                adapter.setProducts(products);
                listview.setAdapter(adapter);
            } else {
                adapter.setProducts(products);
                adapter.notifyDataSetChanged();
            }

            // 明细请求成功后，设置本次请求为已加载
            loaded = true;
        } else {
            DialogUtils.showDialogOneButton(this, "", result.getMessage());
        }
    }


    public void requestProductList(boolean progressing) {

        // Set before the request is sent, so onScrollStateChanged skips further loads; both
        // callbacks clear it.
        requesting = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", pageSize);

        ApiRequest mRequest = new ApiRequest(this, getString(R.string.productList_url), params, new ProductListBean(), 1,

                new ApiRequest.SuccessCallback() {
                    @Override
                    public void success(Object result) {
                        requesting = false;
                        handleProductList((ProductListBean) result);
                    }
                },
                new ApiRequest.DataFailCallback() {
                    @Override
                    public void datafail(RequestError error) {
                        requesting = false;
                        // A failed page 2 or later sets pageNo back, so the next scroll to the
                        // bottom retries it; for example, a failed page 3 leaves pageNo at 2. A
                        // failed first page keeps 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        DialogUtils.showDialogOneButton(ProductListActivity.this, "", "加载失败，请稍后重试");
                    }
                }, progressing);

        mRequest.setTag("productlist.json");
        requestNetData(mRequest);
    }

}
