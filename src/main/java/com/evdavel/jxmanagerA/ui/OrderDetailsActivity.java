/*
 * Shows one order's details, fetched from the server by the orderId passed in the launching
 * Intent, and lets the user cancel, confirm or complete the order. process reads the id and calls
 * loadOrderDetails. On success, showOrderDetails fills the header, state label, delivery or pickup
 * block, remark and product rows, then reveals the body. Button clicks go through onViewClicked to
 * operateOrder. When the server accepts the change, onOperateResult reloads the details so the
 * labels and buttons reflect the new state. orderState is shared state: showOrderDetails writes
 * it, and the click handler reads it to choose the operation type.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.CommonBean;
import com.evdavel.jxmanagerA.model.OrderDetailsBean;
import com.evdavel.jxmanagerA.utils.DialogUtils;
import com.evdavel.jxmanagerA.utils.ImageUtils;
import frame.lib.http.request.RequestError;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class OrderDetailsActivity extends StatusBarActivity {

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
    @BindView(R.id.orderNum_text)
    TextView orderNumText;
    @BindView(R.id.orderTime_text)
    TextView orderTimeText;
    @BindView(R.id.orderState_text)
    TextView orderStateText;
    @BindView(R.id.sendType_text)
    TextView sendTypeText;
    @BindView(R.id.sendTime_text)
    TextView sendTimeText;
    @BindView(R.id.sendTime_layout)
    LinearLayout sendTimeLayout;
    @BindView(R.id.ad_text)
    TextView adText;
    @BindView(R.id.address_text)
    TextView addressText;
    @BindView(R.id.address_layout)
    LinearLayout addressLayout;
    @BindView(R.id.remark_text)
    TextView remarkText;
    @BindView(R.id.storename_text)
    TextView storenameText;
    @BindView(R.id.total_price)
    TextView totalPrice;
    @BindView(R.id.productlist_ll)
    LinearLayout productlistLl;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    @BindView(R.id.affirm_btn)
    TextView affirmBtn;
    @BindView(R.id.body_ll)
    LinearLayout bodyLl;
    /**
     * orderId stays null until process reads the Intent. orderState starts empty and is only
     * filled once a details response arrives.
     */
    private String orderId, orderState = "";
    /**
     * Both exit paths compare this with "0". While it equals "0", leaving the screen returns
     * orderId with result code 8705.
     */
    private String resultFlag = "0";

    public void showOrderDetails(OrderDetailsBean orderDetailsBean) {
        // A result of "0" is treated as success. Any other value shows the server message in a
        // one-button dialog and leaves the views untouched.
        if ("0".equals(orderDetailsBean.getResult())) {
            OrderDetailsBean.OrderInfo orderInfo = orderDetailsBean.getOrderInfo();
            // A successful response without orderInfo changes nothing, including the body's
            // visibility.
            if (orderInfo != null) {
                orderNumText.setText(orderInfo.getOrdernum());
                // The price is placed between two string resources, so a total of "12.5" renders
                // as the first resource, then 12.5, then the second.
                totalPrice.setText(getString(R.string.altogether_str) + orderInfo.getTotalPrice() + getString(R.string.yuan_str));

                //秒级时间戳转日期格式化
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long lcc_time;
                // The value is seconds since the epoch. A non-numeric or null string makes
                // Long.valueOf throw NumberFormatException.
                lcc_time = Long.valueOf(orderInfo.getOrderTime());
                // Seconds are scaled to milliseconds, so 1500000000 becomes 1500000000000 ms. The
                // result is formatted in the device's default time zone.
                String re_time = sdf.format(new Date(lcc_time * 1000L));
                orderTimeText.setText(re_time);
                // Cached for onViewClicked, which decides what the cancel and affirm buttons send.
                orderState = orderInfo.getOrderState();

                //根据订单状态设置状态文字与按钮显示
                int orderStatus;
                // An empty state maps to 0, which falls into default and leaves the label and both
                // buttons as they are. A non-numeric state makes parseInt throw.
                if (!TextUtils.isEmpty(orderInfo.getOrderState())) {

                    orderStatus = Integer.parseInt(orderInfo.getOrderState());
                } else {
                    orderStatus = 0;
                }
                // State 1 only sets the label and keeps both buttons. States 2 and 3 hide both
                // buttons. State 4 hides cancel and relabels affirm. Visibility here is only ever
                // set to GONE, so a button hidden by an earlier load stays hidden after a reload.
                switch (orderStatus) {
                    case 1:
                        orderStateText.setText(getString(R.string.confirm_str));
                        break;
                    case 2:
                        orderStateText.setText(getString(R.string.done_str));
                        cancelBtn.setVisibility(View.GONE);
                        affirmBtn.setVisibility(View.GONE);
                        break;
                    case 3:
                        orderStateText.setText(getString(R.string.cancelled_str));
                        cancelBtn.setVisibility(View.GONE);
                        affirmBtn.setVisibility(View.GONE);
                        break;
                    case 4:
                        orderStateText.setText(getString(R.string.confirmed_str));
                        affirmBtn.setText(getString(R.string.doneorder_str));
                        cancelBtn.setVisibility(View.GONE);
                        break;
                    default:
                        break;

                }

                // Send type "0" shows the delivery address and send time. Any other value,
                // including null, shows the pickup label with the user's name and phone, and hides
                // the send time row.
                if ("0".equals(orderInfo.getSendType())) {
                    sendTypeText.setText(getString(R.string.delivery_str));
                    adText.setText(getString(R.string.deaddress_str));
                    if (orderInfo.getSendAddress() != null) {
                        // Name, two spaces, phone and address are joined, with no separator
                        // between phone and address. With no send address, the address text keeps
                        // its previous content.
                        addressText.setText(orderInfo.getSendAddress().getReciverName() + "  " + orderInfo.getSendAddress().getReciverTel() + orderInfo.getSendAddress().getAddress());
                    }

                    sendTimeText.setText(orderInfo.getSendTime());

                } else {
                    adText.setText(getString(R.string.deliveryinfo_str));
                    sendTypeText.setText(getString(R.string.self_str));
                    addressText.setText(orderInfo.getUserName() + "   " + orderInfo.getUserPhone());
                    sendTimeLayout.setVisibility(View.GONE);
                }

                // Both null and empty remarks show the no_str resource instead.
                if (orderInfo.getRemark() == null || "".equals(orderInfo.getRemark())) {
                    remarkText.setText(getString(R.string.no_str));
                } else {
                    remarkText.setText(orderInfo.getRemark());
                }
                storenameText.setText(orderInfo.getStoreName());

                // Old rows are cleared first, so reloading after an operation does not duplicate
                // the product list.
                productlistLl.removeAllViews();
                if (orderInfo.getProductList() != null && orderInfo.getProductList().length > 0) {

                    for (int i = 0; i < orderInfo.getProductList().length; i++) {
                        // Inflating with a null parent drops the item root's layout_* attributes,
                        // and addView then applies the container's default layout params.
                        View view = getLayoutInflater().inflate(R.layout.item_orderdetails, null);
                        ImageView productImg = (ImageView) view.findViewById(R.id.product_img);
                        TextView productNameText = (TextView) view.findViewById(R.id.productname_text);
                        TextView priceText = (TextView) view.findViewById(R.id.price_text);
                        TextView sizeText = (TextView) view.findViewById(R.id.size_text);
                        TextView numText = (TextView) view.findViewById(R.id.num_text);

                        productNameText.setText(orderInfo.getProductList()[i].getProductName());
                        priceText.setText(orderInfo.getProductList()[i].getProductPrice());
                        sizeText.setText(orderInfo.getProductList()[i].getProductSize());
                        numText.setText(orderInfo.getProductList()[i].getProductCount());
                        // An image load starts only for a non-empty URL. Otherwise the ImageView
                        // keeps whatever the item layout gives it.
                        if (orderInfo.getProductList()[i].getProductImg() != null && !"".equals(orderInfo.getProductList()[i].getProductImg())) {
                            ImageUtils.loadImage(OrderDetailsActivity.this, orderInfo.getProductList()[i].getProductImg(), productImg);
                        }

                        productlistLl.addView(view);
                    }
                }

                // The body is only made visible once a successful response has been rendered.
                bodyLl.setVisibility(View.VISIBLE);
            }
        } else {
            DialogUtils.showDialogOneButton(this, "", orderDetailsBean.getMessage());
        }
    }

    /**
     * operatetype comes from onViewClicked as "0", "1" or "2". It is sent with orderId, and a
     * successful reply goes to onOperateResult.
     */
    public void operateOrder(String operatetype) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("type", operatetype);
        ApiRequest apiRequest = new ApiRequest(this, getString(R.string.oprateOrder_url), map, new CommonBean(),
                1, new ApiRequest.SuccessCallback() {
            @Override
            public void success(Object response) {
                onOperateResult((CommonBean) response);
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError e) {
            }
        }, true);
        // This request uses the same tag as the details request.
        apiRequest.setTag("orderdetails.json");
        requestNetData(apiRequest);

    }

    /**
     * Sends orderId to the details endpoint. A successful reply is cast to OrderDetailsBean and
     * rendered by showOrderDetails.
     */
    public void loadOrderDetails() {

        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        ApiRequest apiRequest = new ApiRequest(this, getString(R.string.orderDetails_url), map, new OrderDetailsBean(),
                1, new ApiRequest.SuccessCallback() {
            @Override
            public void success(Object response) {
                showOrderDetails((OrderDetailsBean) response);
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError e) {
            }
        }, true);
        apiRequest.setTag("orderdetails.json");
        requestNetData(apiRequest);

    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_orderdetails;
    }

    @Override
    protected void initPageView() {
        // Sets the screen title through a direct lookup and makes the back button visible. That
        // button routes to onViewClicked.
        TextView titletext = (TextView) findViewById(R.id.title_text);
        titletext.setText(getString(R.string.orderdetail_str));
        leftRlBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initPageViewListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife.bind(this) looks the annotated views up in the activity's content view. The
        // fields stay null until it runs.
        ButterKnife.bind(this);

    }


    @Override
    protected void process(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // Without an Intent, orderId stays null, and the details request below is still sent.
        if (getIntent() != null) {
            orderId = intent.getStringExtra("orderId");
        }
        // The first details load starts here. Later loads happen only after a successful
        // operation.
        loadOrderDetails();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key repeats the back-button logic and returns true, so the default
        // back handling does not also finish the activity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (resultFlag.equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("orderId", orderId);
                    setResult(8705, intent);
                    finish();
                } else {
                    finish();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public void onNetworkRetry() {

    }

    /**
     * A null bean is handled by showing a dialog with an empty message. A successful operation
     * shows a toast and then reloads the details, which refreshes orderState and the buttons.
     */
    public void onOperateResult(CommonBean commonBean) {
        if (commonBean != null && "0".equals(commonBean.getResult())) {

            showToast(commonBean.getMessage());
            loadOrderDetails();

        } else {
            DialogUtils.showDialogOneButton(this, "", commonBean != null ? commonBean.getMessage() : "");
        }
    }


    /**
     * One handler serves the back, cancel and affirm buttons, and picks the action by view id.
     */
    @OnClick({R.id.left_rl_btn, R.id.cancel_btn, R.id.affirm_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl_btn:
                if (resultFlag.equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("orderId", orderId);
                    setResult(8705, intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.cancel_btn:
                // Cancel only acts while the order is in state "1", sending type "0". In any other
                // state the click does nothing.
                if ("1".equals(orderState)) {
                    operateOrder("0");
                }
                break;
            case R.id.affirm_btn:
                // Affirm sends "1" in state "1" and "2" in any other state. For example, state
                // "4", where the button was relabeled, sends "2".
                if ("1".equals(orderState)) {
                    operateOrder("1");
                } else {
                    operateOrder("2");
                }
                break;
        }
    }
}
