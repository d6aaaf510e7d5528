/*
 * Shows one store's details: a map with the store's marker, its name, address, hours, phone, star
 * rating, comment count and ranking, plus buttons that open other store screens. process calls
 * fetchStoreInfo, which gets a sign for a seconds timestamp from BCryptTask and then has
 * requestStoreInfo send both along with the stored store and staff ids. A success code fills the
 * views through bindStoreInfo, which also sets the latitude and longitude used by the marker and
 * by outgoing intents. All clicks go through onViewClicked by view id. An OK result from the edit
 * screen (request 1001) reloads the data.
 */
package com.evdavel.jxmanagerA.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.StoreInfo;
import com.evdavel.jxmanagerA.utils.ApplyPermissionListener;
import com.evdavel.jxmanagerA.utils.BCryptTask;
import com.evdavel.jxmanagerA.utils.PermissionUtils;
import com.evdavel.jxmanagerA.utils.VolleyJsonRequest;

import frame.lib.http.request.RequestError;

import java.util.HashMap;

/**
 * 功能：门店信息
 */
public class StoreInfoActivity extends StatusBarActivity {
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
    RelativeLayout mapFlayout;
    @BindView(R.id.maplayout)
    LinearLayout maplayout;
    @BindView(R.id.storename_text)
    TextView storenameText;
    @BindView(R.id.storeaddress_text)
    TextView storeaddressText;
    @BindView(R.id.servetime_text)
    TextView servetimeText;
    @BindView(R.id.contacttel_text)
    TextView contacttelText;
    @BindView(R.id.storeifo_layout)
    LinearLayout storeifoLayout;
    @BindView(R.id.gray1)
    ImageView gray1;
    @BindView(R.id.updateSale_btn)
    TextView updateSaleBtn;
    @BindView(R.id.updateInfo_btn)
    TextView updateInfoBtn;
    @BindView(R.id.comment)
    TextView comment;
    @BindView(R.id.star_img1)
    ImageView starImg1;
    @BindView(R.id.star_img2)
    ImageView starImg2;
    @BindView(R.id.star_img3)
    ImageView starImg3;
    @BindView(R.id.star_img4)
    ImageView starImg4;
    @BindView(R.id.star_img5)
    ImageView starImg5;
    @BindView(R.id.star)
    LinearLayout star;
    @BindView(R.id.commentnum_text)
    TextView commentnumText;
    @BindView(R.id.storecomment_btn)
    RelativeLayout storecommentBtn;
    @BindView(R.id.statistics_btn)
    RelativeLayout statisticsBtn;
    @BindView(R.id.ranking_text)
    TextView rankingText;
    @BindView(R.id.ranking_btn)
    RelativeLayout rankingBtn;

    /**
     * Created in code in initPageView rather than inflated; onDestroy sets it to null, and
     * LocationReceiver checks for that before touching the map.
     */
    private MapView mapView;
    private StoreInfo storeInfo; //门店信息
    /**
     * Assigned only in startLocation, which is why onStop checks it for null.
     */
    public LocationClient locationClient;
    public LocationReceiver locationListener = new LocationReceiver();
    /**
     * True until the first location fix arrives; only that fix pans the map to the device
     * position.
     */
    boolean firstLocate = true;
    /**
     * Decoded once per activity instance and reused for every marker that showStoreMarker places.
     */
    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    /**
     * The one store marker on the map; each refresh removes it and adds a new one.
     */
    private Overlay storeMarker;
    BaiduMap baiduMap;
    /**
     * Both coordinates stay 0.0 until bindStoreInfo parses the store's values, so any screen
     * opened before the data arrives receives 0.0.
     */
    private double latitude;//纬度
    private double longitude;//经度

    private void startLocation() {
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);

        // 定位设置
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll requests coordinates in the map library's own latitude/longitude system, which is
        // the system the map layer draws in.
        option.setCoorType("bd09ll");
        // Asks for a fix every 1000 ms, but LocationReceiver stops the client after its first
        // callback.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /*获取门店信息*/
    private void fetchStoreInfo() {
        // Seconds since the epoch, as a string; for example, 12345678 ms gives "12345". The same
        // value is both signed and sent, so it is final for capture in the listener.
        final String timeStamp = "" + System.currentTimeMillis() / 1000;
        // The request is sent only from this listener once the sign exists, so requestStoreInfo
        // never runs without one.
        new BCryptTask(new BCryptTask.BCryptListener() {
            @Override
            public void onBcrypt(String sign) {
                StoreInfoActivity.this.requestStoreInfo(sign, timeStamp);
            }
        }, timeStamp).execute((Void) null);
        // The dialog is shown right after the sign task starts, not when the request is sent.
        showLoadingDialog("努力加载中...", true);
    }

    /**
     * Moves the single store marker to the current latitude and longitude, removing any earlier
     * marker first, then pans the map there; before the store data loads, that point is 0.0, 0.0.
     */
    public void showStoreMarker() {
        //通过本地设置图标的经纬度
        LatLng ll = new LatLng(latitude, longitude);
        MarkerOptions overlayOptions = new MarkerOptions().position(ll)
                .icon(markerIcon).zIndex(9).draggable(true);
        if (baiduMap != null) {
            if (storeMarker != null) {
                storeMarker.remove();
            }
            storeMarker = baiduMap.addOverlay(overlayOptions);
        }

        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
        baiduMap.animateMapStatus(update);
    }


    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_storeinfo;
    }

    /**
     * Adds the map in code to mapFlayout, hides its zoom buttons, turns on the my-location layer
     * so LocationReceiver's data can be drawn, and starts at zoom level 14.
     */
    @Override
    protected void initPageView() {
        maplayout = (LinearLayout) this.findViewById(R.id.maplayout);
        TextView title = (TextView) this.findViewById(R.id.title_text);
        title.setText(getString(R.string.storeinfo_str));
        leftRlBtn.setVisibility(View.VISIBLE);//left 箭头按钮
        //门店地理位置
        mapView = new MapView(this);
        mapFlayout.addView(mapView);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap(); //得到百度地图
        baiduMap.setMyLocationEnabled(true);//开启定位图层
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(14f);
        baiduMap.setMapStatus(update);

    }

    @Override
    protected void initPageViewListener() {
        // The coordinates are read at click time, so MapActivity gets whatever the last
        // bindStoreInfo set, as doubles under "latitude" and "longitude".
        maplayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreInfoActivity.this, MapActivity.class);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code that onViewClicked uses to open UpdateStoreInfoActivity; only
        // an OK result reloads, so backing out leaves the screen unchanged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            fetchStoreInfo();//刷新门店信息
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and the click handler once super.onCreate has returned.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // The location layer is turned off before the map is destroyed; the null set next makes
        // any late location callback return early.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // MapView does not follow the activity lifecycle by itself, so onPause and onResume
        // forward to it.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Guarded because locationClient is set only when startLocation has run.
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onStop();
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // The screen's text views stay unfilled until the response arrives and bindStoreInfo runs.
        this.fetchStoreInfo();
    }

    /*请求门店信息*/
    private void requestStoreInfo(String mBCryptResult, String timeStamp) {
        // Sends the timestamp and sign from fetchStoreInfo, plus the store and staff ids read from
        // MerchantPrefs.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("timestamp", timeStamp);
        params.put("sign", mBCryptResult);
        params.put("store_id", MerchantPrefs.getStoreId(this));
        params.put("staff_id", MerchantPrefs.getStaffId((Context) this));

        VolleyJsonRequest.RequestData(this,
                new ApiRequest(this, this.getString(R.string.store_info), params, null, 4,
                        new ApiRequest.JsonCallback() {
                            @Override
                            public void onJsonResult(JsonObject result, String code, String msg) {
                                // Only the exact code "10000" counts as success; any other code
                                // shows the server's msg as a toast and leaves the views as they
                                // were.
                                if (code.equals("10000")) {
                                    // The "data" member is mapped onto StoreInfo; if Gson returns
                                    // null, for example for a JSON null, nothing is bound.
                                    StoreInfo storeInfo = new Gson().fromJson(result.get("data"), StoreInfo.class);
                                    if (storeInfo != null) {
                                        StoreInfoActivity.this.bindStoreInfo(storeInfo);
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        },
                        new ApiRequest.DataFailCallback() {
                            @Override
                            public void datafail(RequestError err) {
                                // When the request fails, a fixed message is shown and the current
                                // views are left unchanged.
                                Toast.makeText(getApplicationContext(), "门店信息加载失败", Toast.LENGTH_SHORT).show();
                            }
                        }, true));
    }

    //更新星等级
    private void updateStars(String storescore) {
        // Matches the score as an exact string. "1" to "5" light that many stars from the left;
        // for example, "3" turns stars 1 to 3 on and 4 and 5 off. Any other value, including null,
        // "0" or "4.5", turns all five off.
        if ("1".equals(storescore)){
            starImg1.setBackgroundResource(R.drawable.xin_on);
            starImg2.setBackgroundResource(R.drawable.xin_off);
            starImg3.setBackgroundResource(R.drawable.xin_off);
            starImg4.setBackgroundResource(R.drawable.xin_off);
            starImg5.setBackgroundResource(R.drawable.xin_off);
        }else if ("2".equals(storescore)){
            starImg1.setBackgroundResource(R.drawable.xin_on);
            starImg2.setBackgroundResource(R.drawable.xin_on);
            starImg3.setBackgroundResource(R.drawable.xin_off);
            starImg4.setBackgroundResource(R.drawable.xin_off);
            starImg5.setBackgroundResource(R.drawable.xin_off);
        }else if ("3".equals(storescore)){
            starImg1.setBackgroundResource(R.drawable.xin_on);
            starImg2.setBackgroundResource(R.drawable.xin_on);
            starImg3.setBackgroundResource(R.drawable.xin_on);
            starImg4.setBackgroundResource(R.drawable.xin_off);
            starImg5.setBackgroundResource(R.drawable.xin_off);
        }else if ("4".equals(storescore)){
            starImg1.setBackgroundResource(R.drawable.xin_on);
            starImg2.setBackgroundResource(R.drawable.xin_on);
            starImg3.setBackgroundResource(R.drawable.xin_on);
            starImg4.setBackgroundResource(R.drawable.xin_on);
            starImg5.setBackgroundResource(R.drawable.xin_off);
        }else if ("5".equals(storescore)){
            starImg1.setBackgroundResource(R.drawable.xin_on);
            starImg2.setBackgroundResource(R.drawable.xin_on);
            starImg3.setBackgroundResource(R.drawable.xin_on);
            starImg4.setBackgroundResource(R.drawable.xin_on);
            starImg5.setBackgroundResource(R.drawable.xin_on);
        }else {
            starImg1.setBackgroundResource(R.drawable.xin_off);
            starImg2.setBackgroundResource(R.drawable.xin_off);
            starImg3.setBackgroundResource(R.drawable.xin_off);
            starImg4.setBackgroundResource(R.drawable.xin_off);
            starImg5.setBackgroundResource(R.drawable.xin_off);
        }
    }

    /**
     * Keeps the info for the edit screen's extras, updates the coordinates, moves the marker, then
     * fills the text views and stars.
     */
    protected void bindStoreInfo(StoreInfo storeInfor) {
        this.storeInfo = storeInfor;
        // coord_y supplies latitude and coord_x longitude. An empty value keeps the previous
        // coordinate, and a non-numeric one makes parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(storeInfor.getCoord_y())){
            latitude = Double.parseDouble(storeInfor.getCoord_y());
        }
        if (!TextUtils.isEmpty(storeInfor.getCoord_x())){
            longitude = Double.parseDouble(storeInfor.getCoord_x());
        }
        // Called after both coordinates are assigned, so the marker lands on the new position.
        showStoreMarker();
        storenameText.setText(storeInfor.getStore_name());
        storeaddressText.setText(storeInfor.getAddress());
        servetimeText.setText(getString(R.string.hours_str)+ storeInfor.getOpen_range());
        contacttelText.setText(getString(R.string.storetel_str)+storeInfor.getTel());
        // Builds "(" + count + the t_str text; for example, a count of 12 gives "(12" followed by
        // that string.
        commentnumText.setText("("+storeInfor.getScore_count()+getString(R.string.t_str));
        // Wraps the ranking between the d_str and m_str strings.
        rankingText.setText(getString(R.string.d_str)+ storeInfor.getRanking()+getString(R.string.m_str));
        // The takeout settings button shows only for a store that offers takeout ("Y").
        updateSaleBtn.setVisibility("Y".equals(storeInfor.getTakeout_support()) ? View.VISIBLE : View.GONE);
        updateStars(storeInfor.getScore_avg());
    }

    /**
     * The view binder's debouncing listeners for these six ids all call this method, which picks
     * the action by view id.
     */
    @OnClick({R.id.left_rl_btn, R.id.ranking_btn, R.id.storecomment_btn, R.id.statistics_btn, R.id.updateInfo_btn, R.id.updateSale_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl_btn:
                this.finish();
                break;
            case R.id.ranking_btn:
                startActivity(new Intent(this, StoreRankingActivity.class));
                break;
            case R.id.storecomment_btn:
                startActivity(new Intent(this, StoreCommentActivity.class));
                break;
            case R.id.statistics_btn:
                startActivity(new Intent(this, KoubeiQushiActivity.class));
                break;
            case R.id.updateInfo_btn:
                // The edit screen opens only once ACCESS_FINE_LOCATION is granted; if permission
                // is refused, nothing happens.
                PermissionUtils.applyPermissions(StoreInfoActivity.this, new ApplyPermissionListener() {
                    @Override
                    public void onApply(String[] permission) {
                        Intent intent = new Intent(StoreInfoActivity.this, UpdateStoreInfoActivity.class);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longitude", longitude);
                        // storeInfo is null until the first successful load, so these extras fall
                        // back to empty strings, and the coordinates are 0.0 in that case.
                        intent.putExtra("servetime",storeInfo!=null?storeInfo.getOpen_range():"");
                        intent.putExtra("contacttel",storeInfo!=null?storeInfo.getTel():"");
                        // Request code 1001 ties the result back to the reload in
                        // onActivityResult.
                        startActivityForResult(intent, 1001);
                    }
                    @Override
                    public void onApplyFail(String[] permission) {

                    }
                }, new String[]{Manifest.permission.ACCESS_FINE_LOCATION });
                break;
            case R.id.updateSale_btn:
                startActivity(new Intent(this, TakeOutSettingsActivity.class));
                break;
        }
    }


    /**
     * Handles fixes from locationClient: draws the device position on the location layer, pans
     * there on the first fix, stops the client, then pans to the store once its coordinates are
     * known.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Returns once onDestroy has released the map.
            if (bdLocation == null || mapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    // 方向信息，顺时针0-360
                    .direction(100)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            // The heading is fixed at 100 rather than taken from the fix; accuracy and position
            // come from bdLocation.
            baiduMap.setMyLocationData(locData);

            //判断是否第一次定位
            if (firstLocate) {
                firstLocate = false;
                LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
                baiduMap.animateMapStatus(update);
            }
            // Because the client is stopped inside the first callback, only one fix is used
            // despite the 1000 ms scan span.
            locationClient.stop();

            //将地图更新到门店坐标位置
            if (latitude != 0) {
                // Reached only when latitude is nonzero, meaning bindStoreInfo has set it; this
                // pan runs after the device pan above, so the map ends centred on the store.
                LatLng ll = new LatLng(latitude, longitude);
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
                baiduMap.animateMapStatus(update);
            }

        }
    }
}
