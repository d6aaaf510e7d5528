/*
 * Screen where a merchant views and edits take-out settings for a store. process asks BCryptTask
 * for a signature over a seconds timestamp, and loadSettings then posts the store and staff ids
 * and writes the parsed TakeoutSettings into the widgets through fillSettings. onViewClicked
 * routes each click: the range and time pickers write their choice back into the text views they
 * were given, and saving checks the discount, signs a new timestamp, then submitSettings posts the
 * widget values and closes the screen on success. Widgets are bound by ButterKnife, and several
 * are also looked up again by id in initPageView.
 */
package com.evdavel.jxmanagerA.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.TakeoutSettings;
import com.evdavel.jxmanagerA.utils.BCryptTask;
import com.evdavel.jxmanagerA.utils.VolleyJsonRequest;
import com.evdavel.jxmanagerA.view.wheelview.WheelTimePicker;

import com.afollestad.materialdialogs.MaterialDialog;
import frame.lib.http.request.RequestError;

import java.util.HashMap;

public class TakeOutSettingsActivity extends StatusBarActivity {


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
    @BindView(R.id.tb_takeout_open)
    ToggleButton tbTakeoutOpen;
    @BindView(R.id.txt_zhe)
    TextView txtZhe;
    @BindView(R.id.et_discount)
    EditText etDiscount;
    @BindView(R.id.txt_yuan)
    TextView txtYuan;
    @BindView(R.id.et_delivery)
    EditText etDelivery;
    @BindView(R.id.txt_yuan1)
    TextView txtYuan1;
    @BindView(R.id.et_send)
    EditText etSend;
    @BindView(R.id.txt_range)
    TextView txtRange;
    @BindView(R.id.rl_range)
    RelativeLayout rlRange;

    /**
     * The chosen entry is copied into txtRange as it stands and later sent as deliver_range.
     * fillSettings builds the same "nKM" form from the server value.
     */
    private String[] rangeOptions = {"3KM","5KM","8KM","10KM"};
    @BindView(R.id.txt_start_time)
    TextView txtStartTime;
    @BindView(R.id.txt_end_time)
    TextView txtEndTime;
    @BindView(R.id.btn_save_settings)
    Button btnSaveSettings;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_takeout_settings;
    }

    @Override
    protected void initPageView() {
        // These lookups use the same ids the ButterKnife binding uses. leftRlBtn is not looked up
        // here, so its use below depends on the binding having already set it.
        tbTakeoutOpen = (ToggleButton) findViewById(R.id.tb_takeout_open);
        etDiscount = (EditText) findViewById(R.id.et_discount);
        etDelivery = (EditText) findViewById(R.id.et_delivery);
        etSend = (EditText) findViewById(R.id.et_send);
        rlRange = (RelativeLayout) findViewById(R.id.rl_range);
        txtRange = (TextView) findViewById(R.id.txt_range);
        txtStartTime = (TextView) findViewById(R.id.txt_start_time);
        txtEndTime = (TextView) findViewById(R.id.txt_end_time);
        btnSaveSettings = (Button) findViewById(R.id.btn_save_settings);
        leftRlBtn.setVisibility(View.VISIBLE);
        TextView title = (TextView)findViewById(R.id.title_text);
        title.setText("外卖设置");
    }

    @Override
    protected void initPageViewListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife searches the activity's current views, so the layout must already be set
        // when this runs. Here it runs after super.onCreate.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.left_rl_btn, R.id.rl_range, R.id.btn_save_settings, R.id.txt_start_time, R.id.txt_end_time})
    public void onViewClicked(View view) {
        // Any id not listed in a case falls through and does nothing.
        switch (view.getId()) {
            case R.id.left_rl_btn:
                finish();
                break;
            case R.id.btn_save_settings:
                saveSettings();
                break;
            case R.id.rl_range:
                showRangePicker(txtRange);
                break;
            case R.id.txt_start_time:
                showTimePicker(txtStartTime);
                break;
            case R.id.txt_end_time:
                showTimePicker(txtEndTime);
                break;

        }
    }

    private void saveSettings() {
        //外卖的折扣不能超过1
        String stringPrice = "";
        // An empty discount counts as 0 for the check below. submitSettings rereads the field,
        // though, so the request still carries the empty text.
        if ("".equals(etDiscount.getText().toString())) {
            stringPrice = "0";
        }else{
            stringPrice = etDiscount.getText().toString();
        }

        // Only an upper bound is checked. Above 1, a toast is shown and nothing is signed or sent.
        // Text that is not a number shows a toast, and nothing is signed or sent.
        double discount;
        try {
            discount = Double.parseDouble(stringPrice);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "会员折扣格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // Examples: "0.85" passes and starts signing, "1.2" shows the maximum toast, and "abc" was
        // already stopped by the parse above. Negative values pass, because only the upper bound
        // is checked.
        if (discount > 1) {
            Toast.makeText(this, "会员折扣最大为1", Toast.LENGTH_SHORT).show();
        }else{

            // Whole seconds as a decimal string. The same string is signed and then sent as the
            // timestamp parameter, so the signature and the request carry the same value.
            final String timestamp = "" + System.currentTimeMillis() / 1000;
            new BCryptTask(new BCryptTask.BCryptListener() {
                @Override
                public void onBcrypt(String sign) {
                    // Runs when BCryptTask reports the signature. The request is built only then,
                    // using whatever the widgets hold at that moment.
                    submitSettings(sign, timestamp);
                }
            }, timestamp).execute((Void) null);
            showLoadingDialog("努力加载中...", true);

        }

    }

    /**
     * 提交设置的外卖信息
     */
    private void submitSettings(final String sign, final String timestamp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("timestamp", timestamp);
        param.put("sign", sign);
        // The merchant, store and staff ids come from MerchantPrefs rather than from this screen.
        param.put("store_id", MerchantPrefs.getStoreId(this));
        param.put("staff_id", MerchantPrefs.getStaffId(this));
        param.put("merchant_id", MerchantPrefs.getMerchId(this));
        // The toggle is sent as "Y" or "N", the same values fillSettings reads back.
        param.put("takeout_support", tbTakeoutOpen.isChecked() ? "Y" : "N");
        param.put("discount", etDiscount.getText().toString());
        param.put("deliver_amount", etDelivery.getText().toString());
        // pack_fee and deliver_fee both take their value from etSend, and etSend is filled from
        // deliver_fee when loading.
        param.put("pack_fee", etSend.getText().toString());
        param.put("deliver_fee", etSend.getText().toString());
        param.put("deliver_range", txtRange.getText().toString());
        param.put("sale_start_time", txtStartTime.getText().toString());
        param.put("sale_end_time", txtEndTime.getText().toString());
        VolleyJsonRequest.RequestData(this, new ApiRequest(this, getString(R.string.take_out_do_settings), param, null,
                4, new ApiRequest.JsonCallback() {
            @Override
            public void onJsonResult(JsonObject data, String responseCode, String responseMsg) {
                // Success needs response code "10000" and a "data" member whose string is "true".
                // Only then does the screen close. Any other code is shown to the user with its
                // message.
                if (responseCode.equals("10000")) {
                    // getAsString expects a "data" member to be present when the code is "10000".
                    if (data.get("data").getAsString().equals("true")) {
                        Toast.makeText(getApplicationContext(),"更新成功！",Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(getApplicationContext(),"更新失败！",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), responseCode + ":" + responseMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError doRequestError) {

            }
        }, true
        ));
    }

    @Override
    protected void process(Bundle extraData) {
        // The same sign-then-request order as saving: loadSettings runs only once the signature
        // for this timestamp is ready.
        final String timestamp = "" + System.currentTimeMillis() / 1000;
        new BCryptTask(new BCryptTask.BCryptListener() {
            @Override
            public void onBcrypt(String sign) {
                loadSettings(sign, timestamp);
            }
        }, timestamp).execute((Void) null);
        showLoadingDialog("努力加载中...", true);
    }

    /**
     * 加载外卖设置的信息
     */
    private void loadSettings(final String sign, final String timestamp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("timestamp", timestamp);
        param.put("sign", sign);
        param.put("store_id", MerchantPrefs.getStoreId(this));
        param.put("staff_id", MerchantPrefs.getStaffId(this));
        VolleyJsonRequest.RequestData(this, new ApiRequest(this, getString(R.string.take_out_settings), param, null,
                4, new ApiRequest.JsonCallback() {
            @Override
            public void onJsonResult(JsonObject data, String responseCode, String responseMsg) {
                if (responseCode.equals("10000")) {
                    Gson gson = new Gson();
                    // Gson returns null when "data" is absent or JSON null, which the check below
                    // skips, so the widgets keep their layout defaults.
                    TakeoutSettings setting = gson.fromJson(data.get("data"), TakeoutSettings.class);
                    if (setting != null) {
                        fillSettings(setting);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), responseCode + ":" + responseMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError doRequestError) {

            }
        }, true
        ));
    }

    /**
     * 填充获取到的外卖设置的信息
     */
    protected void fillSettings(TakeoutSettings setting) {
        // Only the exact string "Y" checks the toggle. Any other value unchecks it. The getter
        // must not return null.
        if (setting.getTakeout_support().equals("Y")){
            tbTakeoutOpen.setChecked(true);
        }else{
            tbTakeoutOpen.setChecked(false);
        }
        String range;
        // The fraction is cut off, not rounded. "5.0" gives "5KM", "10.5" gives "10KM", and "8"
        // gives "8KM", which matches the picker's labels for 3, 5, 8 and 10.
        if (setting.getDeliver_range().contains(".")){
            range = setting.getDeliver_range().split("\\.")[0]+"KM";
        }else{
            range = setting.getDeliver_range()+"KM";
        }
        etDiscount.setText(setting.getDiscount());
        etDelivery.setText(setting.getDeliver_amount());
        etSend.setText(setting.getDeliver_fee());
        txtRange.setText(range);
        txtStartTime.setText(setting.getSale_start_time());
        txtEndTime.setText(setting.getSale_end_time());
    }

    /**
     * 时间滚动选择器
     */
    private void showTimePicker(TextView title) {
        WheelTimePicker.OnTimeSelectListener onTimeSelectListener = new WheelTimePicker.OnTimeSelectListener() {
            @Override
            public boolean onTimeSelect(int hour, int minutes, int flag) {
                // Pads both parts to two digits. Hour 9 and minute 5 give "09:05", which keeps the
                // text parseable by the split below the next time the picker opens.
                String dateStr = String.format("%02d:%02d", hour, minutes);
                title.setText(dateStr);
                return false;
            }

            @Override
            public boolean onCancel() {
                return false;
            }
        };
        // The current text must already be in "hours:minutes" form. "09:30" opens the wheel at 9
        // and 30, while text without a colon makes the split or parseInt throw before the dialog
        // shows.
        String selectedDate = title.getText().toString();

        WheelTimePicker timeDialog = new WheelTimePicker(this, onTimeSelectListener);
        timeDialog.show(Integer.parseInt(selectedDate.split(":")[0]), Integer.parseInt(selectedDate.split(":")[1]), 1);

    }

    private void showRangePicker(TextView textView) {
        new MaterialDialog.Builder(this)
                .items(rangeOptions)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialogHandle, View v, int position, CharSequence e) {
                        // position indexes rangeOptions, the same array the dialog listed, so it
                        // always falls within range.
                        textView.setText(rangeOptions[position]);

                    }
                })
                .show();
    }

}
