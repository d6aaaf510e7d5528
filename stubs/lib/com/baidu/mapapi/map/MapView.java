// Stand-in for the Baidu map SDK (not served by Maven Central; there is no map service here): only the members this app calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * A plain view in place of the map: a grey ground with a red dot per marker and a blue dot for the
 * device position, placed around the map's centre at a scale set by the zoom. A drag moves the
 * centre, as on the real map.
 */
public class MapView extends View {

    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** This view draws no zoom controls. */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE0, 0xE0, 0xE0));
        MapStatus status = map.getMapStatus();
        double scale = scale(status);
        float radius = 5 * density;
        paint.setColor(Color.RED);
        for (OverlayOptions overlay : map.getOverlays()) {
            if (overlay instanceof MarkerOptions && ((MarkerOptions) overlay).position != null) {
                MarkerOptions marker = (MarkerOptions) overlay;
                canvas.drawCircle(x(marker.position.longitude, status, scale), y(marker.position.latitude, status, scale), radius, paint);
            }
        }
        MyLocationData location = map.getShownLocation();
        if (location != null) {
            paint.setColor(Color.BLUE);
            canvas.drawCircle(x(location.longitude, status, scale), y(location.latitude, status, scale), radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            MapStatus status = map.getMapStatus();
            double scale = scale(status);
            LatLng target = new LatLng(status.target.latitude + (event.getY() - lastY) / scale,
                    status.target.longitude - (event.getX() - lastX) / scale);
            map.setMapStatus(MapStatusUpdateFactory.newLatLng(target));
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /** Pixels per degree at this zoom level (256-pixel world at zoom 0). */
    private double scale(MapStatus status) {
        return 256 * Math.pow(2, status.zoom) / 360 * density;
    }

    private float x(double longitude, MapStatus status, double scale) {
        return (float) (getWidth() / 2.0 + (longitude - status.target.longitude) * scale);
    }

    private float y(double latitude, MapStatus status, double scale) {
        return (float) (getHeight() / 2.0 - (latitude - status.target.latitude) * scale);
    }
}
