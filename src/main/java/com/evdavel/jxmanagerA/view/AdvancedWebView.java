package com.evdavel.jxmanagerA.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that reports page events to a WebViewListener. The listener is the hosting context
 * (usually the activity) when it implements WebViewListener; nothing else registers one. Links
 * open inside this view.
 */
public class AdvancedWebView extends WebView {

	public interface WebViewListener {
		/** extra is the file name guessed from the URL, Content-Disposition and MIME type. */
		void onDownloadStart(String url, String userAgent, String contentDisposition, long contentLength, String mimetype, String extra);

		void onPageStarted(String url, Bitmap favicon);

		void onPageFinished(String url);

		void onPageError2(int errorCode, String description, String failingUrl);

		/** A link is about to be loaded in this view. */
		void onLoadUrl(String url);
	}

	private WebViewListener listener;

	public AdvancedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listener = findListener(context);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (listener != null) {
					listener.onLoadUrl(url);
				}
				// false: this view loads the link itself instead of handing it to a browser.
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (listener != null) {
					listener.onPageStarted(url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (listener != null) {
					listener.onPageFinished(url);
				}
			}

			/**
			 * On API 23+ the default onReceivedError(WebView, WebResourceRequest, WebResourceError)
			 * forwards main-frame errors here.
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (listener != null) {
					listener.onPageError2(errorCode, description, failingUrl);
				}
			}
		});
		setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				if (listener != null) {
					listener.onDownloadStart(url, userAgent, contentDisposition, contentLength, mimetype,
							URLUtil.guessFileName(url, contentDisposition, mimetype));
				}
			}
		});
	}

	/**
	 * Walks through wrapping contexts (theme wrappers) to the first that implements the listener.
	 */
	private static WebViewListener findListener(Context context) {
		Context current = context;
		while (current != null) {
			if (current instanceof WebViewListener) {
				return (WebViewListener) current;
			}
			if (!(current instanceof ContextWrapper)) {
				break;
			}
			Context base = ((ContextWrapper) current).getBaseContext();
			if (base == current) {
				break;
			}
			current = base;
		}
		return null;
	}
}
