/*
 * Base activity that sets up the window, records display metrics and runs a fixed page setup
 * sequence, then registers itself with ActivityStack. Network calls go through requestNetData. It
 * sends them on a Volley queue created on first use, or, when CacheConfig.debugMode is true, reads
 * an asset file instead. Both paths end in processRespons, which parses the text and passes either
 * the object or a RequestError to request.onResult. A loading dialog is shown only while mIsActive
 * is true, and it is dismissed on every response or error and on onStop. onDestroy cancels
 * requests tagged with this activity and stops the queue.
 */
package com.evdavel.jxmanagerA.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import com.afollestad.materialdialogs.MaterialDialog;
import app.util.AppUtil;
import app.util.ActivityStack;
import app.util.FileUtils;
import app.util.NetworkUtils;
import app.format.FormatFactory;
import app.format.FormatProvider;
import frame.lib.http.request.Request;
import frame.lib.http.request.RequestError;
import frame.lib.http.request.ResponseRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Checked only after init has run, so a subclass that sets it true during init or process gets
	 * its class added to ActivityStack.topActivityClasses.
	 */
	public boolean mIsTop = false;
	/**
	 * True after onCreate, onResume and onActivityResult, and false after onStop;
	 * showLoadingDialog does nothing while it is false.
	 */
	public boolean mIsActive = false;
	/**
	 * Stays null until the first requestNetData call that reaches the queue, which is why
	 * onDestroy checks it.
	 */
	RequestQueue mQueue;

	public DisplayMetrics mDisplayMetrics = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsActive = true;
		if (!CacheConfig.cacheEnabled) {
			errorProcess();
		}

		// requestWindowFeature and the flags must be set before setContentView, which init calls
		// at the end of this method, so these steps come first.
		if (IsNoActivityTitle()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if (setIsFullScreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Filled before init so that subclass view setup can read mDisplayMetrics.
		mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		init(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);

		if (mIsTop) {
			ActivityStack.topActivityClasses.add(this.getClass());
		}
	}

	/**
	 * The order matters: the layout must be set before ButterKnife binds fields, the views must be
	 * bound before initPageView and listeners are attached, and only then does process receive the
	 * saved state.
	 */
	public void init(Bundle savedInstanceState) {
		setContentView(initPageLayoutID());
		ButterKnife.bind(this);
		initPageView();
		initPageViewListener();
		process(savedInstanceState);
	}

	protected abstract int initPageLayoutID();

	protected abstract void initPageView();

	protected abstract void initPageViewListener();

	protected abstract void process(Bundle savedInstanceState);

	@Override
	protected void onResume() {
		super.onResume();
		mIsActive = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
		if (null != mQueue) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		mIsActive = false;
		// A dialog left open after onStop would stay attached to an activity that is no longer
		// visible.
		dismissLoadingDialog();
	}

	public void dismissLoadingDialog() {
		if (this.mLoadingDialog != null)
			mLoadingDialog.dismiss();
	}

	protected MaterialDialog mLoadingDialog = null;

	public void showLoadingDialog(Boolean isLoading) {
		showLoadingDialog("", isLoading);
	}

	/**
	 * Returns without a new dialog when the activity is inactive or a dialog is already showing,
	 * so repeated calls never stack dialogs. An empty message falls back to the default text, and
	 * isLoading sets whether the user can cancel it.
	 */
	public void showLoadingDialog(String message, Boolean isLoading) {
		if (!mIsActive) {
			return;
		}

		if (null != this.mLoadingDialog && this.mLoadingDialog.isShowing()) {
			return;
		}

		this.mLoadingDialog = new MaterialDialog.Builder(this).cancelable(isLoading)
				.content("".equals(message) ? "数据加载中..." : message).progress(true, 0).show();
	}

	/**
	 * Replaces the handler of the calling thread, which is the main thread when onCreate calls it,
	 * so any uncaught exception there ends in exitApp.
	 */
	public final void errorProcess() {
		Thread.currentThread().setUncaughtExceptionHandler(
				new Thread.UncaughtExceptionHandler() {
					public void uncaughtException(Thread arg0, Throwable arg1) {
						exitApp();
					}
				});
	}

	public void exitApp() {
		ActivityStack.getInstance().finishAllActivities();
		android.os.Process.killProcess(android.os.Process.myPid());
		finish();
		System.exit(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// onActivityResult runs before onResume, so setting the flag here lets result handlers
		// show the loading dialog.
		mIsActive = true;
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A null request is ignored. With no network the request gets RequestError(3) at once, and
	 * neither the queue nor the dialog is touched.
	 */
	public void requestNetData(final Request request) {
		if (null == request) {
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(this)) {
			request.onResult(new RequestError(3));
			return;
		}
		// Logs only the parameter keys, each followed by "&" after a leading "?"; values are not
		// written.
		if (CacheConfig.cacheEnabled && (request.getParams() != null)) {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("?");
			for (String key : request.getParams().keySet()) {
				stringBuffer.append(key + "&");
			}
			Log.e("parameters", stringBuffer.toString());
		}

		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(getApplicationContext());
		}

		if (request.isShowLoading()) {
			showLoadingDialog("努力加载中...",true);
		}
		// When debugMode is true the network is skipped and the response text comes from the
		// request's asset path.
		if (!CacheConfig.debugMode) {
			ResponseRequest responseRequest = new ResponseRequest(request,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							processRespons(request, response);
						}

						@Override
						public void onHeaders(Map<String, String> headers) {
							// Non-empty response headers are handed to the request through
							// setHeaders.
							if (headers != null && headers.keySet() != null
									&& headers.keySet().size() > 0) {
								StringBuffer stringBuffer = new StringBuffer();
								stringBuffer.append("{");
								for (String key : headers.keySet()) {
									stringBuffer.append(key + ":"
											+ headers.get(key) + ";");
								}
								stringBuffer.append("}");
								request.setHeaders(headers);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissLoadingDialog();
							// SocketTimeoutException is a subclass of InterruptedIOException, so
							// timeouts map to code 6 and every other failure maps to code 5.
							if (error.getCause() instanceof InterruptedIOException) {
								RequestError requestError = new RequestError(
										6, "");
								request.onResult(requestError);
							} else {
								RequestError requestError = new RequestError(
										5, "");
								request.onResult(requestError);
							}
						}
					});
			mQueue.add(responseRequest);
		} else {
			// If the request has no local data, nothing is read and onResult is not called.
			if (request.hasLocalData()) {
				try {
					String jsonStr = AppUtil.readString(getAssets().open(
							request.getAssetPath()));
					processRespons(request, jsonStr);
				} catch (IOException e) {
					e.printStackTrace();
					dismissLoadingDialog();
					request.onResult(new RequestError(5, ""));
				}
			}
		}
	}

	/**
	 * Dismisses the dialog first, and an empty response becomes error 5. With no result type, the
	 * parser comes from getFormatType and targets getResultClass; otherwise parser 102 targets
	 * getResultType. The raw text is written to the cache before the null check, so it is saved
	 * even when parsing yields null, which then becomes error 5.
	 */
	public void processRespons(Request request, String response) {
		dismissLoadingDialog();
		if ("".equals(response)) {
			RequestError requestError = new RequestError(
					5, "");
			request.onResult(requestError);
			return;
		}
		FormatProvider formatFactory = new FormatFactory();
		Object object;
		if (request.getResultType() == null) {
			object = formatFactory.create(request.getFormatType())
					.loadString(response, request.getResultClass());
		} else {
			object = formatFactory.create(102)
					.loadString(response, request.getResultType());
		}
		if (request.saveToCache) {
			FileUtils.writeToFile(new ByteArrayInputStream(response.getBytes()), new File(
					CacheConfig.cacheDir + request.cacheFileName));
		}
		if (object == null) {
			RequestError requestError = new RequestError(
					5, "");
			request.onResult(requestError);
			return;
		}
		request.onResult(object);
	}

	/**
	 * Hooks read in onCreate before the content view is set; by default the window keeps its
	 * status bar and has no title.
	 */
	public boolean setIsFullScreen() {
		return false;
	}

	public boolean IsNoActivityTitle() {
		return true;
	}
}
