/*
 * Lets the user pick one SMS template from a list passed in by the caller and reports the choice
 * back. start packs the templates and the current index into the intent and launches with request
 * code 10002. process marks that entry as selected and builds the adapter. The sure button returns
 * the adapter's selected position under index, with result code 10003.
 */
package com.evdavel.jxmanagerA.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.SmsTemplateAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.SmsMouldListBean;
import com.evdavel.jxmanagerA.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SMSMouldSelActivity extends StatusBarActivity{
    RecyclerView recyclerView;
    private TextView titleText;
    private RelativeLayout leftButton;
    private View sureButton;
    SmsTemplateAdapter adapter;

    int selectedIndex = 0;

    public static void start(Context context, ArrayList<SmsMouldListBean> datas, int selectedIndex){
        // startActivityForResult needs an Activity, so any other context returns without
        // launching.
        if(!(context instanceof Activity)){
            return;
        }
        Intent intent = new Intent(context, SMSMouldSelActivity.class);
        intent.putParcelableArrayListExtra("data", datas);
        intent.putExtra("index", selectedIndex);
        ((Activity)context).startActivityForResult(intent, 10002);
    }
    @Override
    protected int initPageLayoutID() {
        return R.layout.act_sms_mould_select;
    }

    @Override
    protected void initPageView() {
        recyclerView = (RecyclerView)findViewById(R.id.rv);
        leftButton = (RelativeLayout) findViewById(R.id.left_rl_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        sureButton = findViewById(R.id.btn_sure);
    }

    @Override
    protected void initPageViewListener() {
        ViewUtils.setViewClickListener(sureButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter != null){
                    // A position of -1 means nothing is selected. In that case no result is set
                    // and the screen just closes, so the caller receives the default cancelled
                    // result.
                    if(adapter.getSelectedPosition() != -1){
                        Intent intent = new Intent();
                        intent.putExtra("index", adapter.getSelectedPosition());
                        SMSMouldSelActivity.this.setResult(10003, intent);
                    }
                }
                SMSMouldSelActivity.this.finish();
            }
        });
        ViewUtils.setViewClickListener(leftButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        List<SmsMouldListBean> data = getIntent().getParcelableArrayListExtra("data");
        // Defaults to 0 when no index extra is present. The index must lie within the template
        // list, because it is used to flag that entry before the adapter is created.
        selectedIndex = getIntent().getIntExtra("index", 0);
        titleText.setText("短信宝");
        leftButton.setVisibility(View.VISIBLE);
        data.get(selectedIndex).isSel = true;
        adapter = new SmsTemplateAdapter(data, selectedIndex);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }
}
