/*
 * Collects a feedback text and an optional picture and posts them to the feedback URL. Tapping the
 * picture calls CameraUtils.getPic, and the gallery or camera result returns through
 * onActivityResult, which points the shared static crop path at a new timestamped file and starts
 * a 600x600 crop. The crop result is decoded, previewed and uploaded on a worker thread. That
 * thread parses the reply into uploadResult, and the main-thread handler copies the URL into
 * imageUrls, which sendFeedback sends with the text. A successful reply clears the text, the
 * preview and the URL.
 */
package com.evdavel.jxmanagerA.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.net.CommonHeaders;
import com.evdavel.jxmanagerA.net.ImageUploadRequest;
import com.evdavel.jxmanagerA.net.UploadResponse;
import com.evdavel.jxmanagerA.model.BaseBean;
import com.evdavel.jxmanagerA.utils.CameraUtils;
import com.evdavel.jxmanagerA.utils.CommonUtils;

import frame.lib.http.request.RequestError;
import frame.lib.http.request.UploadUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class FeedbackActivity extends StatusBarActivity implements OnClickListener {
	private EditText feedbackEdit;
	private TextView titleText;
	private RelativeLayout leftBtnLayout;
	private Button feedbackBtn;
	private ImageView picImage;
	private String content;
	/**
	 * One instance is reused for every upload: the worker thread parses each reply into it, and
	 * the handler reads it after message 1.
	 */
	private UploadResponse uploadResult = new UploadResponse();
	/**
	 * These hold the same values as the literal request codes 1, 2 and 3 that onActivityResult
	 * switches on.
	 */
	public int REQUEST_GALLERY = 1;
	public int REQUEST_CAMERA = 2;
	public int REQUEST_CROP = 3;
	private String fileTimeName;
	/**
	 * Stays empty until an upload succeeds, and is sent as the images parameter. Feedback sent
	 * before an upload has finished therefore carries an empty value.
	 */
	private String imageUrls = "";
	private int uploadState = 0;

	/**
	 * Created as an activity field on the main thread, so handleMessage and posted runnables run
	 * there and may touch views. Message 1 reports a parsed upload reply: a result other than "0"
	 * shows the server message, and the URL is taken only while uploadState is 0. Message 2 starts
	 * another upload.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if ("0".equals(uploadResult.result)) {
						if (uploadState == 0) {
							imageUrls = uploadResult.imageUrl;
						}
					} else {
						showToast(uploadResult.message);
					}
					break;
				case 2:
					uploadImage();
			}
		}
	};
	public void uploadImage() {
		// The request is built on the calling thread and used by the worker, which sends the file
		// with UploadUtil.upload and parses the raw reply before posting message 1.
		ImageUploadRequest request = new ImageUploadRequest(CommonHeaders.getInstance(), this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The path is read when the thread runs, from a static field that
					// onActivityResult resets for every pick. On IOException the preview and
					// imageUrls are cleared on the main thread and a message is shown.
					uploadResult.parseString(UploadUtil.upload(request, new File(CameraUtils.TMP_OUTPUT_CORP_JPG)));
					handler.sendEmptyMessage(1);
				} catch (IOException e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageUrls = "";
							picImage.setImageBitmap(null);
							showToast("图片上传失败");
						}
					});
				}
			}
		}).start();
	}
	@Override
	protected void initPageView() {

		feedbackEdit = (EditText) findViewById(R.id.feedback_edit);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(getString(R.string.faq_str));
		leftBtnLayout = (RelativeLayout) findViewById(R.id.left_rl_btn);
		leftBtnLayout.setVisibility(View.VISIBLE);
		feedbackBtn = (Button) findViewById(R.id.feedback_btn);
		picImage = (ImageView) findViewById(R.id.selectPic_btn);
	}

	@Override
	protected void initPageViewListener() {
		feedbackBtn.setOnClickListener(this);
		leftBtnLayout.setOnClickListener(this);
		picImage.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled pick or crop leaves the current picture and
		// URL as they are. Codes 1 and 2 each build a new crop target: a millis value of 123 gives
		// <external storage>/jxkdz/image/123.jpg, so every crop writes a new file.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					// For a gallery result the picked content URI is cropped, and a null intent
					// skips the crop.
					if (data != null) {
						//若从相册获取照片则获取路径并剪裁
						fileTimeName = String.valueOf(System.currentTimeMillis());
						CameraUtils.TMP_OUTPUT_CORP_JPG = Environment.getExternalStorageDirectory() + "/jxkdz/image/" + fileTimeName + ".jpg";
						CameraUtils.startPhotoZoom(this, data.getData(), 600, 600, Uri.fromFile(new File(CameraUtils.TMP_OUTPUT_CORP_JPG)));
					}
					break;
				// For a camera result the source is the fixed CameraUtils.TMP_OUTPUT_JPG path, and
				// the intent is not read.
				case 2:
					fileTimeName = String.valueOf(System.currentTimeMillis());
					CameraUtils.TMP_OUTPUT_CORP_JPG = Environment.getExternalStorageDirectory() + "/jxkdz/image/" + fileTimeName + ".jpg";
					CameraUtils.startPhotoZoom(this, Uri.fromFile(new File(CameraUtils.TMP_OUTPUT_JPG)), 600, 600, Uri.fromFile(new File(CameraUtils.TMP_OUTPUT_CORP_JPG)));
					break;
				case 3:
					showCroppedImage(data);
					break;
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_rl_btn:
				CommonUtils.hideSoftKeyboard(this,feedbackEdit);
				finish();
				break;
			case R.id.feedback_btn:
				// Only an exact empty string is refused, so text made only of spaces is still
				// sent.
				if (!"".equals(feedbackEdit.getText().toString()) && feedbackEdit.getText().toString() != null) {
					content = feedbackEdit.getText().toString();
					sendFeedback(true);
				} else {
					showToast("请输入反馈问题内容");
				}
				break;
			case R.id.selectPic_btn:
				CameraUtils.getPic(this);
				break;
		}
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		feedbackEdit.setFocusable(true);
		CommonUtils.showKeyboard(this);
	}

	File photoFile;
	Bitmap pickedBitmap;
	private Bitmap croppedBitmap = null;
	/**
	 * Reads the crop from the shared static path rather than from data. If decoding returns null
	 * because there is no file or it is not an image, nothing is shown or uploaded. Otherwise the
	 * same path is previewed and uploaded.
	 */
	private void showCroppedImage(Intent data) {
		croppedBitmap  = BitmapFactory.decodeFile(CameraUtils.TMP_OUTPUT_CORP_JPG);
		if (croppedBitmap  == null) {
			return;
		}
			picImage.setImageBitmap(croppedBitmap);
			picImage.setVisibility(View.VISIBLE);
			uploadImage();
	}

	/**
	 * onClick passes true for isShow. The reply is parsed into a BaseBean and routed to
	 * onFeedbackResult, and the data-fail callback is empty, so a failed request leaves the form
	 * unchanged.
	 */
	public void sendFeedback(boolean isShow) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		params.put("images", imageUrls);
		ApiRequest apiRequest = new ApiRequest(FeedbackActivity.this, getString(R.string.feedback_url),
				params, new BaseBean(), 1, new ApiRequest.SuccessCallback() {
			@Override
			public void success(Object result) {
				onFeedbackResult((BaseBean) result);
			}
		}, new ApiRequest.DataFailCallback() {
			@Override
			public void datafail(RequestError Error) {
			}
		}, isShow);
		apiRequest.setTag("orderlist.json");
		requestNetData(apiRequest);
	}

	/**
	 * 反馈回调方法
	 *
	 * @param baseBean
	 */
	public void onFeedbackResult(BaseBean baseBean) {
		// Only result "0" counts as success. Any other code goes with its message to
		// MerchantPrefs.handleResponse.
		if ("0".equals(baseBean.getResult())) {
			showToast(baseBean.getMessage());
			feedbackEdit.setText("");
			picImage.setImageBitmap(null);
			imageUrls = "";
		} else {
			MerchantPrefs.handleResponse(FeedbackActivity.this, baseBean.getResult(), baseBean.getMessage());
		}
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_feedback;
	}
}
