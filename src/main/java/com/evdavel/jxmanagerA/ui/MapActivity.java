/*
 * Shows a full-screen Baidu map centred on a point passed in the intent extras "latitude" and
 * "longitude", marked with a draggable icon. initPageView builds the MapView in code, adds it to
 * the bound frame, sets zoom 14 and adds the marker. The activity forwards its pause, resume and
 * destroy callbacks to that MapView. A location client, once started, feeds LocationListener. The
 * listener shows the device position on the location layer and then recentres on the passed point
 * when its latitude is nonzero.
 */
package com.evdavel.jxmanagerA.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;

/**
 * 地图界面
 */
public class MapActivity extends StatusBarActivity {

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
    /**
     * Created in initPageView rather than declared in the layout; onDestroy sets it back to null.
     */
    private MapView mapView;
    BaiduMap baiduMap;
    //纬度
    private double latitude;
    //经度
    private double longitude;

    public LocationClient locationClient;
    /**
     * Registered with locationClient in startLocation; it is an inner class, so it reads and
     * updates this activity's fields.
     */
    public MapActivity.LocationListener locationListener = new MapActivity.LocationListener();

    /**
     * Stays true until the first fix arrives, so the camera jumps to the device position only once
     * per activity.
     */
    boolean firstLocate = true;

    private Marker marker;
    //标注图标
    BitmapDescriptor markerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_gcoding);

    /**
     * 开始定位
     */
    private void startLocation() {
        // 定位初始化
        locationClient = new LocationClient(this);
        // 设置定位回调监听
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        // 打开Gps定位功能
        option.setOpenGps(true);
        // 设置坐标类型
        option.setCoorType("bd09ll");
        // Asks for a fresh fix every 1000 ms until the client is stopped.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * 添加覆盖物
     */
    public void addMarker(){
        //经纬度
        LatLng ll = new LatLng(latitude, longitude);
        // Uses the latitude and longitude fields, so initPageView must read the extras before
        // calling this; zIndex 9 and draggable apply to this marker only.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(ll)
                .icon(markerIcon)
                .zIndex(9)
                .draggable(true);
        if (null != baiduMap) {
            baiduMap.addOverlay(markerOptions);
        }
        //定位到中心点
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(ll);
        // Animates the camera to the marker point; if both extras are absent, the point is (0, 0).
        baiduMap.animateMapStatus(mapStatusUpdate);
    }
    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_map;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    protected void initPageView() {
        //获取经纬度
        latitude = getIntent().getDoubleExtra("latitude", 0);
        // Both default to 0 when the extra is absent; the listener treats a latitude of 0 as "no
        // point given".
        longitude = getIntent().getDoubleExtra("longitude", 0);

        ((TextView)findViewById(R.id.title_text)).setText("地图全屏");
        leftRlBtn.setVisibility(View.VISIBLE);
        // The MapView is built here and placed inside the bound frame layout, not inflated from
        // XML.
        mapView = new MapView(this);
        mapFlayout.addView(mapView);
        //隐藏缩放控件
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // Zoom 14 is set first, so the animation in addMarker keeps this zoom while it moves to
        // the point.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        baiduMap.setMapStatus(msu);
        addMarker();
    }

    @Override
    protected void initPageViewListener() {
        leftRlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the current content view; a missing required view throws
        // here.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        // MapView needs its own onDestroy; setting the field to null afterwards makes
        // LocationListener ignore any later fix.
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // MapView follows the activity's pause and resume only through these forwarded calls.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        // locationClient is null unless startLocation has run.
        if (null != locationClient) {
            locationClient.stop();
        }
        super.onStop();
    }

    public class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && mapView != null) {
                // map view 销毁后不在处理新接收的位置
                MyLocationData locData = new MyLocationData.Builder()
                        //位置精度
                        .accuracy(location.getRadius())
                        // 设置方向信息
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // The direction is fixed at 100; only accuracy and coordinates come from the fix.
                baiduMap.setMyLocationData(locData);
                if (firstLocate) {
                    firstLocate = false;
                    LatLng ll = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
                    baiduMap.animateMapStatus(msu);
                }
                //定位成功后停止定位
                locationClient.stop();
                // For example, with a latitude extra of 30, the first fix first moves the camera
                // to the device and then back to the passed point. With a latitude of 0, the
                // camera stays on the device.
                if (latitude != 0){
                    LatLng ll = new LatLng(latitude, longitude);
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
                    baiduMap.animateMapStatus(msu);
                }

            }
        }
    }

}
