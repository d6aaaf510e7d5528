/*
 * Lets staff edit a store's opening hours, phone number and map position, then send them to the
 * server. Starting values come from intent extras, and the map starts centred on the passed
 * coordinates. The position sent on save is whatever point sits at the map centre at that moment.
 * Saving signs a seconds timestamp with BCryptTask, then submitStoreInfo posts the fields through
 * ApiRequest. The map view is created in initPageView, and the activity's resume, pause and
 * destroy calls are forwarded to it.
 */
package com.evdavel.jxmanagerA.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.BaseBean;
import com.evdavel.jxmanagerA.utils.BCryptTask;
import com.evdavel.jxmanagerA.utils.VolleyJsonRequest;

import frame.lib.http.request.RequestError;

import java.util.HashMap;

//更新门店信息
public class UpdateStoreInfoActivity extends StatusBarActivity{
    /**
     * These fields are filled by the generated binder when ButterKnife.bind runs in onCreate, and
     * cleared again by its unbinder.
     */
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
    @BindView(R.id.map_flayout)
    FrameLayout mapFlayout;
    @BindView(R.id.storetime_edit)
    EditText storetimeEdit;
    @BindView(R.id.storetel_edit)
    EditText storetelEdit;
    @BindView(R.id.save_btn)
    TextView saveBtn;
    @BindView(R.id.maplayout)
    FrameLayout maplayout;
    private MapView mapView;
    BaiduMap baiduMap;
    /**
     * This is the starting map centre from the intent; a missing extra gives 0.
     */
    private double latitude;
    private double longitude;
    private String serveTime;
    private String contactTel;

    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

    /**
     * Treats result "0" as success: it shows the message, returns RESULT_OK and closes the screen.
     * Any other result is passed, with its message, to MerchantPrefs.handleResponse.
     */
    public void handleUpdateResult(BaseBean infoBean) {
        if ("0".equals(infoBean.getResult())) {
            showToast(infoBean.getMessage());
            setResult(RESULT_OK);
            finish();
        } else {
            MerchantPrefs.handleResponse(this, infoBean.getResult(),infoBean.getMessage());
        }
    }
    /**
     * Builds the update from the two edit boxes and the map's current centre, so dragging the map
     * is how the store position is set. The server reply is handled in the callback below.
     */
    public void submitStoreInfo(String sign, final String timeStamp)  {
        //获取地图中心点的经纬度
        LatLng coordLatLng = baiduMap.getMapStatus().target;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timeStamp);
        params.put("sign", sign);
        params.put("store_id", MerchantPrefs.getStoreId(UpdateStoreInfoActivity.this));
        params.put("open_range", storetimeEdit.getText().toString());
        // coord_x carries the longitude and coord_y the latitude, so x is east–west and y is
        // north–south.
        params.put("coord_x", coordLatLng.longitude+"");
        params.put("coord_y", coordLatLng.latitude+"");
        params.put("tel", storetelEdit.getText().toString());


        ApiRequest request = new ApiRequest(UpdateStoreInfoActivity.this, getString(R.string.updateStoreInfo_url), params, null, 4, new ApiRequest.JsonCallback() {
            @Override
            public void onJsonResult(JsonObject result, String code, String message) {
                if (code.equals("10000")) {
                    // Success is only reported when data is the string "true"; a "10000" reply
                    // with any other data shows nothing. RESULT_OK makes StoreInfoActivity reload
                    // when the user goes back.
                    if (result.get("data").getAsString().equals("true")){
                        Toast.makeText(getApplicationContext(), "更新门店信息成功！",
                                Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                    }
                } else {
                    // A failure toast shows the code before the message, e.g. code 500 with
                    // message m shows "500:m".
                    Toast.makeText(getApplicationContext(), code+":"+message,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {

            }
        }, true);

        VolleyJsonRequest.RequestData(this,request);

    }


    @Override
    protected void initPageView() {
        // Extras may be missing; the coordinates then default to 0 and the edit boxes start empty.
        if (getIntent() != null) {
            latitude=getIntent().getDoubleExtra("latitude",0);
            longitude=getIntent().getDoubleExtra("longitude",0);
            serveTime=getIntent().getStringExtra("servetime");
            contactTel=getIntent().getStringExtra("contacttel");

        }
        storetimeEdit.setText(serveTime);
        storetelEdit.setText(contactTel);
        // 地图
        mapView = new MapView(this);
        // The map view is built in code and added to the frame, so it exists only after this
        // method runs. onResume, onPause and onDestroy depend on that.
        mapFlayout.addView(mapView);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        // Zoom is set to 14 first, then the camera animates to the passed point and keeps that
        // zoom.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(14);
        baiduMap.setMapStatus(u);


        MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        baiduMap.animateMapStatus(u2);

        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("更新门店信息");
        leftRlBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initPageViewListener() {
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 地图状态改变开始
             */
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {


            }
            /**
             *地图状态发生变化
             */
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            /**
             * 地图状态改变结束
             */
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }

        });


    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_updatestoreinfo;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity lifecycle forwarded to it: resume after super, and pause and
        // destroy before super.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @OnClick({R.id.left_rl_btn, R.id.save_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl_btn:
                finish();
                break;
            case R.id.save_btn:
                // The timestamp is taken once and used for both the sign and the request. The
                // loading dialog is shown right after the signing task starts.
                final String timestamp = System.currentTimeMillis() / 1000 + "";
                new BCryptTask(new BCryptTask.BCryptListener() {
                    @Override
                    public void onBcrypt(String sign) {
                        submitStoreInfo(sign, timestamp);
                    }
                }, timestamp).execute((Void) null);
                showLoadingDialog("努力加载中...", true);

                break;
        }
    }
}
