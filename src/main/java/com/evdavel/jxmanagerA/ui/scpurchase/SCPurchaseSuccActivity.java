/*
 * Shows a full-screen success page for a scan purchase. The order comes in as a serializable
 * intent extra and fills the order id, item count and paid amount labels. Its products are copied
 * into display rows, with amounts formatted by changeF2Y, and given to a RecyclerView adapter
 * together with an inflated header view. The up and next buttons rebuild the rows and reset the
 * adapter with 0 or 1. The page finishes after a ten-second countdown or when close is tapped, and
 * onDestroy cancels any timer still running.
 */
package com.evdavel.jxmanagerA.ui.scpurchase;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import android.support.v7.widget.DividerItemDecoration;
import com.evdavel.jxmanagerA.ui.scpurchase.adapter.NormalRecyclerViewAdapter;
import com.evdavel.jxmanagerA.ui.scpurchase.bean.ShoppingBaseBean;
import com.evdavel.jxmanagerA.ui.scpurchase.bean.ShoppingBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SCPurchaseSuccActivity extends StatusBarActivity implements View.OnClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.orderId)
    TextView orderId;
    @BindView(R.id.orderCount)
    TextView orderCount;
    @BindView(R.id.orderAmount)
    TextView orderAmount;
    @BindView(R.id.tv_up)
    TextView tv_up;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_close)
    TextView tv_close;

    /**
     * This can be null when the extra is missing, in which case initData skips copying products.
     */
    private ShoppingBaseBean orderDetail;
    /**
     * The same list instance is reused: initData clears and refills it, and it is passed to the
     * adapter on both setHeader and reset.
     */
    private List<ShoppingBean> mList = new ArrayList<>();
    private NormalRecyclerViewAdapter normalRecyclerViewAdapter;
    /**
     * Kept as a field rather than a local so that onDestroy can cancel a countdown that is still
     * running.
     */
    private Timer timer;
    /**
     * An optional minus sign followed by one or more digits, so a whole number of fen.
     */
    public final static String CURRENCY_FEN_REGEX = "\\-?[0-9]+";

    // Converts an amount in fen to a yuan string with thousands separators
    public static String changeF2Y(Long amount) {
        // Any text that does not match gives an empty string instead of a formatted amount.
        if (!amount.toString().matches(CURRENCY_FEN_REGEX)) {
            return "";
        }
        String money = amount.toString();
        // flag records a stripped leading minus. The formatting below then works on digits only,
        // and the sign is put back at the end.
        int flag = 0;
        if (money.charAt(0) == '-') {
            flag = 1;
            money = money.substring(1);
        }
        StringBuffer buffer = new StringBuffer();
        // Amounts of one or two digits are below one yuan: 5 becomes 0.05 and 12 becomes 0.12.
        if (money.length() == 1) {
            buffer.append("0.0").append(money);
        } else if (money.length() == 2) {
            buffer.append("0.").append(money);
        } else {
            // The loop walks the yuan digits from the right and adds a comma before the fourth,
            // seventh and later digits, then reverses the result. For 1234567, subWord 12345
            // builds 543,21, which reverses to 12,345, and the last two digits give 12,345.67.
            String subWord = money.substring(0, money.length() - 2);
            for (int i = 1; i <= subWord.length(); i++) {
                if ((i - 1) % 3 == 0 && i != 1) {
                    buffer.append(",");
                }
                buffer.append(subWord.substring(subWord.length() - i, subWord.length() - i + 1));
            }
            buffer.reverse().append(".").append(money.substring(money.length() - 2));
        }
        // For example, -5 gives -0.05.
        if (flag == 1) {
            return "-" + buffer.toString();
        } else {
            return buffer.toString();
        }
    }

    // Counts down on the close button once per second and closes the page when it reaches zero
    private void colseThisTxtNum(final TextView authCodeBtn, final int countDown) {
        authCodeBtn.setClickable(false);
        authCodeBtn.setText("关闭" + "(" + countDown + "s)");
        // Stored in the field so onDestroy can cancel it. The task also cancels it itself once
        // times reaches countDown.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            int times = 0;

            @Override
            public void run() {
                // The first tick comes after 1000 ms and then one every 1000 ms. With countDown
                // 10, the eleventh tick cancels the timer and finishes the page.
                if (times == countDown) {
                    timer.cancel();
                    finish();
                } else {
                    // The value is copied into a final local before times++. This way the posted
                    // runnable shows this tick's value, not whatever times holds when it later
                    // runs on the UI thread.
                    final int left = countDown - times;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            authCodeBtn.setText("关闭" + "(" + left + "s)");
                        }
                    });
                    times++;
                }
            }
        }, 1000, 1000);

    }

    /**
     * Rebuilds mList from orderDetail's products and skips null entries. Each row's shopSerNum is
     * its index in the source list, so skipped nulls leave gaps in the numbering.
     */
    private void initData() {
        if (orderDetail != null) {
            List<ShoppingBean> products = orderDetail.getProducts();
            mList.clear();
            for (int i = 0; i < products.size(); i++) {
                ShoppingBean shoppingBean = products.get(i);
                if (shoppingBean != null) {
                    ShoppingBean shoppingBean1 = new ShoppingBean();
                    shoppingBean1.setShopSerNum("" + i);
                    shoppingBean1.setProductName(String.valueOf(shoppingBean.getProductName()));
                    shoppingBean1.setCount(String.valueOf(shoppingBean.getCount()));
                    shoppingBean1.setPrice(String.valueOf(changeF2Y(Long.valueOf(shoppingBean.getPrice()))));
                    // The line total is price times count as a Long, formatted afterwards. For
                    // example, price 1250 and count 3 give 3750, shown as 37.50.
                    shoppingBean1.setAllByItemPrice(String.valueOf(changeF2Y(Long.valueOf(shoppingBean.getPrice()) * Long.valueOf(shoppingBean.getCount()))));
                    mList.add(shoppingBean1);
                }
            }
        }
    }

    /**
     * Fills the three labels from orderDetail, rebuilds mList, and gives the adapter a newly
     * inflated header view together with the list. It needs both orderDetail and the adapter to be
     * set, which is why initPageView calls it only after creating both.
     */
    private void setAdaperHeader() {
        orderId.setText("扫码购订单号:" + orderDetail.getOrderId());
        orderCount.setText("商品数量:" + orderDetail.getTotalCount());
        orderAmount.setText("支付金额:" + changeF2Y(Long.valueOf(orderDetail.getTotalAmount())));
        initData();
        View header = LayoutInflater.from(this).inflate(R.layout.item_first_header, null);
        normalRecyclerViewAdapter.setHeader(header, mList);
    }

    @Override
    protected void initPageView() {
        // This has to run before setAdaperHeader, which reads it.
        orderDetail = (ShoppingBaseBean) getIntent().getSerializableExtra("orderDetail");
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        normalRecyclerViewAdapter = new NormalRecyclerViewAdapter(this);
        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.setAdapter(normalRecyclerViewAdapter);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // 1 is the vertical orientation value, so the dividers are drawn between stacked rows.
        recycler_view.addItemDecoration(new DividerItemDecoration(this, 1));
        setAdaperHeader();
        // Ten-second auto-close. Tapping close still finishes the page sooner.
        colseThisTxtNum(tv_close, 10);

    }

    @Override
    protected void initPageViewListener() {
        tv_up.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both paging buttons rebuild mList from orderDetail before resetting the adapter,
            // passing 0 for tv_up and 1 for tv_next.
            case R.id.tv_up:
                if (normalRecyclerViewAdapter != null) {
                    initData();
                    normalRecyclerViewAdapter.reset(mList, 0);
                }
                break;
            case R.id.tv_next:
                if (normalRecyclerViewAdapter != null) {
                    initData();
                    normalRecyclerViewAdapter.reset(mList, 1);
                }
                break;
            case R.id.tv_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive-sticky flags need KITKAT or later. They are set again on every focus
        // change, so full screen is restored whenever the window regains focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window _window = getWindow();
            _window.setFlags(
                    // 全屏
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            _window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            // 隐藏状底导航
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // 全屏
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }


    }

    @Override
    protected void process(Bundle savedInstanceState) {
        setDefSystemBar(false);
    }

    @Override
    protected void onDestroy() {
        // Stops a countdown that is still running, so its task cannot call finish or post label
        // updates after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_sc_purchase_succ;
    }
}
