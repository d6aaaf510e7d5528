/*
 * Shows a live camera view that keeps scanning for QR codes and barcodes, beeping and vibrating on
 * each hit. The camera is opened in onStart and closed in onStop. Spotting is restarted in
 * onResume and after every successful scan. The beep helper is created in process and closed in
 * onPause.
 */
package com.evdavel.jxmanagerA.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.utils.BeepManager;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ScanActivity extends StatusBarActivity implements QRCodeView.Delegate {

    private RelativeLayout leftButton;
    private TextView titleText;
    private ZXingView scanView;
    private BeepManager beepManager;
    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initPageView() {
        leftButton = (RelativeLayout) findViewById(R.id.left_rl_btn);
        leftButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.title_text);
        scanView = (ZXingView) findViewById(R.id.zxv_view);
    }

    @Override
    protected void initPageViewListener() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        titleText.setText("二维码/条码");
        initScanner();
    }

    private void initScanner() {
        beepManager = new BeepManager(this);

        // The flashlight is switched off and this activity is registered as delegate before
        // spotting starts, so scan callbacks arrive here.
        scanView.closeFlashlight();
        scanView.setDelegate(this);
        scanView.startSpot();
    }

    @Override
    protected void onDestroy() {
        // The scan view is released before the base onDestroy runs.
        scanView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        scanView.startCamera();
        scanView.showScanRect();
    }

    @Override
    public void onStop() {
        scanView.stopCamera();
        super.onStop();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Restarting the spot first keeps the scanner looking for the next code straight after
        // each result.
        scanView.startSpot();

        beepManager.playBeepSoundAndVibrate();

    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    public void onResume() {
        super.onResume();
        scanView.startSpot();

    }

    @Override
    public void onPause() {
        super.onPause();
        beepManager.close();
    }
}
