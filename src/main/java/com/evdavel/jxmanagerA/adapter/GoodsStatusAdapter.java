/*
 * Lists takeout goods with an on/off toggle per row and sends shelf-status changes to the server.
 * getView binds each row's name and toggle from the item's enabled flag. A tap on the toggle goes
 * to StatusClickListener, which takes the current time in seconds, starts a BCryptTask to sign it
 * and shows a loading dialog. When signing finishes, SignedCallback passes the signature, the
 * timestamp and the row views to updateGoodsStatus. That method posts the request and then either
 * stores the new flag and notifies ListenerRegistry or flips the toggle back.
 */
package com.evdavel.jxmanagerA.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.net.ListenerRegistry;
import com.evdavel.jxmanagerA.model.TakeoutGoodsInfo;
import com.evdavel.jxmanagerA.utils.BCryptTask;
import com.evdavel.jxmanagerA.utils.VolleyJsonRequest;

import java.util.HashMap;
import java.util.List;

import frame.lib.http.request.RequestError;

/**
 * 外卖商品上下架管理
 *
 */
public class GoodsStatusAdapter extends ActivityBaseAdapter {
    /**
     * Same object as the inherited activity field; used for inflation, store and staff
     * preferences, strings, toasts and the loading dialog.
     */
    StatusBarActivity hostActivity;
    /**
     * Set only through setGoodsList; getCount, getItem and getView all dereference it, so it must
     * be set before the list view asks for rows.
     */
    private List<TakeoutGoodsInfo> goods;

    public GoodsStatusAdapter(StatusBarActivity activity) {
        super(activity);
        hostActivity = activity;
    }

    public void setGoodsList(List<TakeoutGoodsInfo> goodsList) {
        this.goods = goodsList;
    }

    public int getCount() {
        return this.goods.size();
    }

    public Object getItem(int paramInt) {
        return this.goods.get(paramInt);
    }

    public long getItemId(int paramInt) {
        return (long) paramInt;
    }

    public View getView(final int position, View paramView, ViewGroup viewGroup) {
        if (null == paramView) {
            paramView = this.hostActivity.getLayoutInflater().inflate(R.layout.item_goods_manager_single, null);
        }
        TextView name = (TextView) paramView.findViewById(R.id.txt_name);
        final TextView status = (TextView) paramView.findViewById(R.id.txt_status);
        final ToggleButton cb = (ToggleButton) paramView.findViewById(R.id.cb_status);
        name.setText(this.goods.get(position).getGoods_name());
        // Only the exact string "Y" counts as on shelf; any other value shows the off-shelf label,
        // and a null flag would throw here.
        if (this.goods.get(position).getEnabled().equals("Y")) {
            cb.setChecked(true);
            status.setVisibility(View.GONE);
            status.setText("已上架");
        } else {
            cb.setChecked(false);
            status.setText("已下架");
            status.setVisibility(View.VISIBLE);
        }


        // A new listener is attached on every bind because recycled row views move between
        // positions; it captures this row's position, toggle and status view.
        cb.setOnClickListener(new StatusClickListener(this, cb, position, status));


        return paramView;
    }

    /**
     * Called from SignedCallback once the signature is ready; enabled is the toggle state after
     * the tap, that is, the status being requested for the item at position.
     */
    final void updateGoodsStatus(String sign, String timestamp, int position, final Boolean enabled, final ToggleButton toggle, final TextView statusView) {

        final TakeoutGoodsInfo info = this.goods.get(position);

        HashMap<String, String> params = new HashMap<>();


        params.put("timestamp", timestamp);
        params.put("sign", sign);

        params.put("store_id", MerchantPrefs.getStoreId(this.hostActivity));
        params.put("staff_id", MerchantPrefs.getStaffId(this.hostActivity));

        // The server is told which item to change by its size_id, not by its position or name.
        params.put("size_id", info.getSize_id());

        params.put("enabled", enabled ? "Y" : "N");


        ApiRequest request = new ApiRequest(this.hostActivity,
                this.hostActivity.getString(R.string.take_out_goods_do_deal),
                params, null,
                4,
                new ApiRequest.JsonCallback() {
                    @Override
                    public void onJsonResult(JsonObject array, String status, String message) {
                        // Only status "10000" is handled as success; any other status reverts the
                        // toggle and shows the status code together with the message.
                        if (status.equals("10000")) {
                            Toast.makeText(GoodsStatusAdapter.this.hostActivity, message, Toast.LENGTH_SHORT).show();

                            if (enabled) {
                                toggle.setChecked(true);
                                statusView.setText("已上架");
                                statusView.setVisibility(View.VISIBLE);
                                // Writing the flag back into the list item matters because
                                // notifyDataSetChanged below rebinds every row from these items
                                // through getView.
                                info.setEnabled("Y");
                            } else {
                                toggle.setChecked(false);
                                statusView.setText("已下架");
                                statusView.setVisibility(View.GONE);
                                info.setEnabled("N");
                            }
                            notifyDataSetChanged();
                            // Registered listeners are told the category id and goods name of the
                            // item whose status changed.
                            ListenerRegistry.notifyListeners(info.getCategory_id(),info.getGoods_name());
                        } else {
                            // The tap had already flipped the toggle, so setting it to !enabled
                            // restores the state it had before the tap.
                            toggle.setChecked(!enabled);
                            Toast.makeText(GoodsStatusAdapter.this.hostActivity, status + ":" + message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ApiRequest.DataFailCallback() {

            @Override
            public void datafail(RequestError error) {
                toggle.setChecked(!enabled);
                Toast.makeText(GoodsStatusAdapter.this.hostActivity, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        }, true);
        VolleyJsonRequest.RequestData(hostActivity, request);
    }

    class StatusClickListener implements View.OnClickListener {

        final GoodsStatusAdapter adapter;
        final int position;
        final TextView statusView;
        final ToggleButton toggle;

        StatusClickListener(GoodsStatusAdapter adapter, ToggleButton cb, int position, TextView status) {
            this.adapter = adapter;
            this.toggle = cb;
            this.position = position;
            this.statusView = status;

        }


        @Override
        public void onClick(View v) {

            // ToggleButton flips its own checked state before onClick runs, so this value is the
            // status the user is asking for.
            Boolean enabled = toggle.isChecked();

            // Seconds since the epoch as a decimal string; for example, 1234567 ms becomes "1234".
            String timestamp = System.currentTimeMillis() / 1000 + "";
            // The same timestamp goes both to the signing task and to the callback, so the value
            // that was signed is the one sent with the sign.
            new BCryptTask(new SignedCallback(this, timestamp, enabled), timestamp).execute((Void) null);

            adapter.hostActivity.showLoadingDialog("努力加载中...", true);

        }

        class SignedCallback implements BCryptTask.BCryptListener {

            final String timestamp;
            final StatusClickListener listener;
            final Boolean enabled;

            SignedCallback(StatusClickListener listener, String timestamp, Boolean enabled) {
                this.listener = listener;
                this.timestamp = timestamp;
                this.enabled = enabled;
            }

            @Override
            public void onBcrypt(String signed) {
                listener.adapter.updateGoodsStatus(signed, timestamp, listener.position, enabled, listener.toggle, listener.statusView);
            }
        }
    }
}
