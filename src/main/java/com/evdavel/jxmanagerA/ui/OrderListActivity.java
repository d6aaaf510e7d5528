/*
 * Shows a paged list of orders that can be filtered by type through a dialog on the title, and
 * opens an order's details when it is tapped. process loads page 1. When scrolling stops at the
 * bottom, pageNo is incremented and the next page is requested, and handleOrderList appends each
 * successful page to orders, which the adapter shares. Choosing a type clears orders, resets to
 * page 1 and increments listGeneration, so responses to older requests are dropped. A footer row
 * is added while more orders remain and is removed whenever a response is handled, and a returned
 * detail result refreshes the status of one row.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.OrderListAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.model.OrderDetailsBean;
import com.evdavel.jxmanagerA.model.OrderListBean;
import com.evdavel.jxmanagerA.net.ApiRequest;

import com.afollestad.materialdialogs.MaterialDialog;
import frame.lib.http.request.RequestError;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  订单列表界面
 */
public class OrderListActivity extends StatusBarActivity 
{

    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.left_rl_btn)
    RelativeLayout leftRlBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_ll)
    LinearLayout titleLl;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.right_rl_btn)
    RelativeLayout rightRlBtn;
    @BindView(R.id.listview)
    ListView listview;

    private String[] titles;

    private Context context;

    private int orderType =0;// 0 全部，其余为类型列表下标

    private OrderListAdapter adapter;

    private ArrayList<OrderListBean.List> orders = new ArrayList<>();

    /**
     * pageNo is the page last requested, starting at 1, and pageSize is sent unchanged with every
     * list request.
     */
    private int pageNo = 1;
    private String  pageSize = "10";
    /**
     * listGeneration counts type switches; each request remembers the value it saw, so a late
     * response from before a switch is ignored.
     */
    private int listGeneration = 0;

    /**
     * loaded becomes true after the first successful page, and onScroll, the only place the footer
     * is added, checks it first.
     */
    private boolean loaded = false;
    private View footerView;
    /**
     * Taken from the server's total and compared with orders.size() to decide whether more pages
     * exist.
     */
    private int totalCount;
    /**
     * Recorded in onScroll and read in onScrollStateChanged, which receives no positions of its
     * own.
     */
    private int lastVisibleItem = 0;

    @Override
    protected int initPageLayoutID()
    {
        return R.layout.activity_orderlist;
    }

    @Override
    protected void initPageView()
    {
        footerView = getLayoutInflater().inflate(R.layout.foot_list,null);

    }

    @Override
    protected void initPageViewListener()
    {
        listview.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // This is the index of the bottom visible row; for example, first row 5 with 5
                // rows visible gives 9.
                lastVisibleItem = firstVisibleItem+visibleItemCount-1;

                // The footer is added once, only after data has loaded, when the last row is on
                // screen and fewer orders are held than totalCount.
                if(loaded&&firstVisibleItem+visibleItemCount == totalItemCount&&totalItemCount>0)
                {
                    // 是否加载完成
                    if(orders.size()<totalCount&&listview.getFooterViewsCount()<=0)
                    {
                        // 加载footer
                        listview.addFooterView(footerView);
                    }
                }

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                int itemTotalCount = adapter.getCount();// 总列表长, 空数据的时候为0

                // The subtraction and addition cancel, so the value compared below is
                // adapter.getCount(), which counts orders and not the footer.
                itemTotalCount = itemTotalCount-1+1;

                // For example, with 20 orders the last row is 19 without the footer (19 + 1 == 20)
                // and 20 with it; either match, once scrolling is idle, requests the next page.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&
                        (lastVisibleItem==itemTotalCount||lastVisibleItem+1==itemTotalCount))
                {
                    pageNo++;
                    requestOrderList(false);
                }

            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // Taps on the footer row have positions past the last order and are ignored.
                if (position >= orders.size())
                {
                    return;
                }
                Intent intent = new Intent(OrderListActivity.this, OrderDetailsActivity.class);
                intent.putExtra("orderId",orders.get(position).getOrderId());
                // The detail screen is started for a result, so onActivityResult can refresh this
                // row when it returns.
                startActivityForResult(intent, 8706);

            }
        });

        titleLl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTypeDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 8705 is acted on; its orderId extra is stored so that
        // requestOrderDetails and handleOrderDetails know which row to update.
        if(resultCode == 8705){
            selectedOrderId = data.getStringExtra("orderId");
            requestOrderDetails(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Fills the @BindView fields and wires both header buttons to onclick through the
        // generated binder.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.left_rl_btn, R.id.right_rl_btn})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.left_rl_btn://返回
                finish();
                break;
            case R.id.right_rl_btn://订单统计
                startActivity(new Intent(this,OrderCountActivity.class));
                break;
        }
    }


    @Override
    protected void process(Bundle savedInstanceState)
    {
        context = getBaseContext();

        // The order of titles matches orderType: index 0 means all orders, and any other index is
        // sent as the type.
        titles = new String[] {context.getString(R.string.allorder_str),context.getString(R.string.confirm_str),
                context.getString(R.string.done_str),context.getString(R.string.cancelled_str),
                context.getString(R.string.confirmed_str)};

        requestOrderList(true);
    }

    // 初始化切换单
    private void showTypeDialog()
    {

        new MaterialDialog.Builder(this).items(titles).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text)
            {
                // Starts a fresh list for the chosen type. The generation bump makes in-flight
                // responses for the old type get dropped, and clearing orders keeps the first new
                // page from being appended to old rows.
                titleTv.setText(titles[which]);
                titleTv.setTag(which);
                orderType = which;
                listGeneration++;
                pageNo = 1;
                orders.clear();
                requestOrderList(true);
            }

        }).show();
    }

    /**
     * Handles each list response that passes the generation check. The footer is removed first, so
     * it is gone after any handled response, and removal errors are swallowed. On result "0" the
     * page is appended, totalCount is updated when one is sent, and the adapter is created on the
     * first page or refreshed on later ones. Any other result goes to
     * MerchantPrefs.handleResponse.
     */
    public void handleOrderList(OrderListBean result)
    {
        // 删除底部加载更多
        if (listview.getFooterViewsCount() > 0)
        {
            try
            {
                listview.removeFooterView(footerView);
            }
            catch(Exception e)
            {
            }

        }

        if("0".equals(result.getResult()))
        {
            // 第一页刷新使用，加载更多时使用追加数据的方式
            for (int i = 0; i <result.getList().length; i++) {
                orders.add(result.getList()[i]);
            }

            // When the total is absent or empty, the previous totalCount is kept.
            if(result.getTotalCount()!=null&&!"".equals(result.getTotalCount()))
            {
                totalCount = Integer.parseInt(result.getTotalCount());
            }

            if(adapter==null)
            {
                adapter = new OrderListAdapter(this);
                adapter.setOrders(orders);
                listview.setAdapter(adapter);
            }
            else
            {
                adapter.setOrders(orders);
                adapter.notifyDataSetChanged();
            }

            // 明细请求成功后，设置本次请求为已加载
            loaded = true;
        }
        else
        {
            MerchantPrefs.handleResponse(this,result.getResult(),result.getMessage());
        }
    }
    /**
     * Set from onActivityResult before requestOrderDetails runs; it is empty until then.
     */
    private String selectedOrderId ="";
    /**
     * Fetches the details of one order by selectedOrderId; a failure is ignored, so the row keeps
     * its old status.
     */
    public void requestOrderDetails(final boolean progressing) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", selectedOrderId);

        ApiRequest mRequest = new ApiRequest(this, getString(R.string.orderDetails_url), params, new OrderDetailsBean(), 1,
                new ApiRequest.SuccessCallback() {
                    @Override
                    public void success(Object result) {
                        handleOrderDetails((OrderDetailsBean) result);
                    }
                }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {
            }
        }, true);

        mRequest.setTag("orderdetails.json");
        requestNetData(mRequest);
    }

    /**
     * On success, copies the new order state onto the first row whose id matches selectedOrderId
     * and redraws the list; with no match or no order info, the list is only redrawn.
     */
    public void handleOrderDetails(OrderDetailsBean result) {
        if ("0".equals(result.getResult())) {
            OrderDetailsBean.OrderInfo orderInfo = result.getOrderInfo();
            if (orderInfo != null) {
                String orderState = orderInfo.getOrderState();
                for (int i = 0; i < orders.size(); i++) {
                    if(orders.get(i).getOrderId().equals(selectedOrderId)){
                        orders.get(i).setOrderStatus(orderState);
                        break;
                    }
                }
            }
            adapter.setOrders(orders);
            adapter.notifyDataSetChanged();
        }else{
            MerchantPrefs.handleResponse(this,result.getResult(),result.getMessage());}
    }

    public void requestOrderList(boolean progressing)
    {

        HashMap<String, String> params = new HashMap<>();

        // Type 0 is sent as an empty string, meaning all orders, and any other index is sent as
        // its number.
        if(orderType==0)
        {
            params.put("type","");
        }
        else
        {
            params.put("type", ""+orderType);
        }

        params.put("pageNo", ""+pageNo);
        // Both values are captured now because either field can change before the response
        // arrives.
        final int generation = listGeneration;
        final int requestedPage = pageNo;
        params.put("pageSize", pageSize);

        ApiRequest mRequest = new ApiRequest(this, getString(R.string.orderList_url), params,new OrderListBean(), 1,

            new ApiRequest.SuccessCallback()
            {
                @Override
                public void success(Object result)
                {
                    // A response from before a type switch is dropped, so orders of the old type
                    // never join the new list.
                    if (generation != listGeneration)
                    {
                        return;
                    }
                    handleOrderList((OrderListBean)result);
                }
            },
            new ApiRequest.DataFailCallback()
            {
                @Override
                public void datafail(RequestError error)
                {
                    // A failed later page rolls pageNo back so that the next scroll retries it;
                    // for example, page 3 failing sets pageNo to 2. This is skipped if the type
                    // changed or another page was requested meanwhile, and the footer is removed
                    // when it runs.
                    if (generation == listGeneration && requestedPage > 1 && pageNo == requestedPage)
                    {
                        pageNo = requestedPage - 1;
                        if (listview.getFooterViewsCount() > 0)
                        {
                            listview.removeFooterView(footerView);
                        }
                    }
                }
            }, progressing);

        mRequest.setTag("orderlist.json");
        requestNetData(mRequest);
    }

}
