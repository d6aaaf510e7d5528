/*
 * Shows one message fetched by id. process reads the messageId extra and calls
 * requestMessageDetail, which posts it and passes the parsed MessageDetailBean to
 * showMessageDetail. That method fills in the title, a formatted time and an HTML body in a
 * WebView. It also shows or hides the top image, the product block and the tag list, depending on
 * whether their fields are non-empty. The view fields found in initPageView are the shared state
 * the response writes into, so they must be looked up before any response arrives.
 */
package com.evdavel.jxmanagerA.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.FlagDataInfo;
import com.evdavel.jxmanagerA.model.MessageDetailBean;
import com.evdavel.jxmanagerA.utils.ImageUtils;
import com.evdavel.jxmanagerA.view.tagview.TagListView;
import frame.lib.http.request.RequestError;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息详情
 */
public class MessageDetailsActivity extends StatusBarActivity implements View.OnClickListener{
	private RelativeLayout leftButton;

	private ScrollView scrollView;

	private TextView titleText;

	private TextView messageTitle,messageTime,productName,productPrice;

	private RelativeLayout productLayout,tagsLayout;

	private String  messageId,messageType;

	private WebView webView;

	private ImageView topImage;

	private ImageView productImage;

	private TagListView tagListView;

	private List<FlagDataInfo> tags;

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_message_detail;
	}

	@Override
	protected void initPageView() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		titleText = (TextView) findViewById(R.id.title_text);
		messageTitle = (TextView) findViewById(R.id.titleName_text);
		messageTime = (TextView) findViewById(R.id.time_text);
		topImage = (ImageView) findViewById(R.id.topImage);
		productLayout = (RelativeLayout) findViewById(R.id.productLayout);
		productImage = (ImageView) findViewById(R.id.product_img);
		productName = (TextView) findViewById(R.id.productName_text);
		productPrice = (TextView) findViewById(R.id.price_text);
		leftButton = (RelativeLayout) findViewById(R.id.left_rl_btn);
		webView = (WebView) findViewById(R.id.webView);
		// Script and file access are on for the loaded body, form data is not saved, and
		// LOAD_NO_CACHE makes the WebView skip its cache when loading.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		tagsLayout = (RelativeLayout) findViewById(R.id.rl_tags);
		tagListView = (TagListView) findViewById(R.id.tag_listview);
	}

	@Override
	protected void initPageViewListener() {
		leftButton.setOnClickListener(this);
		topImage.setOnClickListener(this);
	}

	/**
	 * Only the back area is handled here; a click on topImage, which initPageViewListener also
	 * registers, falls to the default branch and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rl_btn:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void process(Bundle extras) {
		messageId = getIntent().getStringExtra("messageId");
		messageType = getIntent().getStringExtra("messageType");
		titleText.setText("消息详情");
		requestMessageDetail();
	}

	/**
	 * Posts messageId to the system message detail URL and sends a successful parse to
	 * showMessageDetail; the failure callback is empty, so on error the views keep their layout
	 * defaults.
	 */
	public void requestMessageDetail() {
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("messageId", messageId);


		ApiRequest request = new ApiRequest(this,  getString(R.string.systemMessageDetail_url),params, new MessageDetailBean(), 1, new ApiRequest.SuccessCallback() {
			@Override
			public void success(Object response) {
				showMessageDetail((MessageDetailBean) response);
			}
		}, new ApiRequest.DataFailCallback() {
			@Override
			public void datafail(RequestError error) {


			}
		}, true);

		requestNetData(request);

	}

	/**
	 * A null bean changes nothing; otherwise every section below reads its values from
	 * getSystemMessageDetail().
	 */
	public void showMessageDetail(MessageDetailBean messageDetail){
		if(messageDetail!=null){
			messageTitle.setText(messageDetail.getSystemMessageDetail().getMessageTitle());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The time string is taken as seconds since the epoch and scaled to milliseconds, so
			// "60" becomes 60000 ms; a null or non-numeric value makes Long.valueOf throw
			// NumberFormatException.
			long times = Long.valueOf(messageDetail.getSystemMessageDetail().getMessageTime());
			String time = sdf.format(new Date(times*1000L));
			messageTime.setText(time);
			// fromHtml decodes entities and drops tags before the result is loaded as HTML. So a
			// body sent entity-escaped, like &lt;p&gt;, becomes markup the WebView renders.
			webView.loadDataWithBaseURL("about:blank",Html.fromHtml(messageDetail.getSystemMessageDetail().getMessageDetail()).toString(),"text/html", "utf-8", "");
			// The top image is loaded and shown only for a non-null, non-empty URL; otherwise GONE
			// removes the view from the layout.
			if(messageDetail.getSystemMessageDetail().getTopImage()!=null && !"".equals(messageDetail.getSystemMessageDetail().getTopImage())){
				ImageUtils.loadImage(MessageDetailsActivity.this, messageDetail.getSystemMessageDetail().getTopImage(), topImage);
				topImage.setVisibility(View.VISIBLE);
			}else{
				topImage.setVisibility(View.GONE);
			}
			if(messageDetail.getSystemMessageDetail().getProductId()!=null && !"".equals(messageDetail.getSystemMessageDetail().getProductId())){
				productLayout.setVisibility(View.VISIBLE);
				// Without a product image URL no load is made, so productImage keeps whatever it
				// showed before.
				if(messageDetail.getSystemMessageDetail().getProductImage()!=null && !"".equals(messageDetail.getSystemMessageDetail().getProductImage())){
					ImageUtils.loadImage(MessageDetailsActivity.this,messageDetail.getSystemMessageDetail().getProductImage(), productImage);
				}
				productName.setText(messageDetail.getSystemMessageDetail().getProductName());
				productPrice.setText("价格：￥"+messageDetail.getSystemMessageDetail().getProductPrice());
			}else{
				productLayout.setVisibility(View.GONE);
			}

			if(messageDetail.getSystemMessageDetail().getTaglist()!=null&&!messageDetail.getSystemMessageDetail().getTaglist().equals("")){
				tagsLayout.setVisibility(View.VISIBLE);
				// Each response builds a fresh list, which replaces any earlier tags.
				tags = new ArrayList<>();
				// split drops trailing empty strings but keeps inner ones, so "a,b" gives two tags
				// and "a,,b" gives three with an empty middle one; each tag gets id 0 and starts
				// checked.
				String[] tagsstr=messageDetail.getSystemMessageDetail().getTaglist().split(",");
				for(String tag:tagsstr){
					FlagDataInfo tagInfo = new FlagDataInfo(0,tag);
					tagInfo.setChecked(true);
					tags.add(tagInfo);
				}
				tagListView.setTags(tags,false);
			}else{
				tagsLayout.setVisibility(View.GONE);
			}



		}
	}

}
