/*
 * Displays one FAQ entry. The title goes in the title bar, and the answer, an HTML fragment passed
 * in the Intent, is rendered in a WebView. process reads both extras, configures the WebView, and
 * loads the fragment behind a head that sets a device-width viewport and caps image width at 100%,
 * so pictures fit the screen.
 */
package com.evdavel.jxmanagerA.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;

@SuppressWarnings("all")
public class FaqActivity extends StatusBarActivity {

    private TextView titleView;
    private String questionTitle;
    private String questionContent;

    private RelativeLayout leftButton;
    private WebView webView;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_faq_web;
    }

    @Override
    protected void initPageView() {
        webView = (WebView) findViewById(R.id.webview);
        leftButton =  findViewById(R.id.left_rl_btn);
        leftButton.setVisibility(View.VISIBLE);
        titleView = findViewById(R.id.title_text);
    }

    @Override
    protected void initPageViewListener() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaqActivity.this.finish();
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Both extras are read by exactly these keys; an absent extra leaves its field null.
            questionTitle = getIntent().getStringExtra("qustionTitle");
            questionContent = getIntent().getStringExtra("qustionContent");
        }
        titleView.setText(questionTitle);

        WebSettings webSettings = webView.getSettings();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript and DOM storage are on and caching is off, so each load renders the fragment
        // fresh; form data and passwords are not saved.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);//开启 DOM storage API 功能
        webView.getSettings().setDefaultTextEncodingName("UTF-8");//设置编码
        String styles = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width:100% !important; width:auto; height:auto;}</style></head>";
        // A null content is appended as the literal text "null".
        String html = styles + questionContent;
        // With no base URL, relative links or image paths in the fragment have nothing to resolve
        // against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", "");

    }
}
