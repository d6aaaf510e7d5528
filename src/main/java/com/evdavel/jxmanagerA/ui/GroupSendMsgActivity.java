/*
 * Composes a message for a member group, made of a title, content, an optional picture, an
 * optional product and selected flag tags, and posts it to the send-message URL. On start it takes
 * the target group from the intent when source is "0". It then fills the tag list from the local
 * database, first fetching and storing the user list when no type "2" flags are stored. A picture
 * is picked or captured, cropped to a shared static path, previewed and uploaded on a worker
 * thread, and the handler stores the returned URL in imageUrl. Product and group choices come back
 * through onActivityResult, checkAndSend validates the text before sendMessage builds the request,
 * and onSendResult resets the form.
 */
package com.evdavel.jxmanagerA.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.net.CommonHeaders;
import com.evdavel.jxmanagerA.net.ImageUploadRequest;
import com.evdavel.jxmanagerA.net.UploadResponse;
import com.evdavel.jxmanagerA.model.FlagDataInfo;
import com.evdavel.jxmanagerA.model.MemerAllBean;
import com.evdavel.jxmanagerA.model.SendMsgBean;
import com.evdavel.jxmanagerA.model.db.DbOpenHelper;
import com.evdavel.jxmanagerA.model.db.GroupUserDataBaseHelper;
import com.evdavel.jxmanagerA.utils.CameraUtils;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.ImageUtils;
import com.evdavel.jxmanagerA.utils.UpdateMemberTimingReceiver;
import com.evdavel.jxmanagerA.view.tagview.TagListView;
import com.evdavel.jxmanagerA.view.tagview.TagView;

import frame.lib.http.request.RequestError;
import frame.lib.http.request.UploadUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupSendMsgActivity extends StatusBarActivity implements OnClickListener {
	private RelativeLayout rightBtnLayout;
	private TextView pushTipText;
	private EditText titleEdit;
	private EditText contentEdit;
	private ImageView picImage;
	private RelativeLayout productBtnLayout;
	private TextView productNameText;
	private RelativeLayout leftBtnLayout;
	private LinearLayout letterLayout;
	private TagListView tagListView;
	private Button sendButton;
	private UploadResponse uploadResult = new UploadResponse();
	private String groupId = "";
	private String groupName = "";
	private String msgType = "0";
	private String imageUrl = "";
	private String flagIds = "";
	private int uploadState = 0;
	/**
	 * Scans each UTF-16 char and returns true at the first one isValidXmlChar rejects, so an empty
	 * string gives false and a null source throws. Emoji outside the Basic Multilingual Plane are
	 * stored as surrogate pairs whose halves lie in 0xD800–0xDFFF, outside every accepted range,
	 * so they are caught. Control chars such as 0x1–0x8 are caught as well.
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (!isValidXmlChar(codePoint)) {
				return true;
			}
		}
		return false;
	}

	// characters allowed in message text; anything else is treated as emoji
	private static boolean isValidXmlChar(char codePoint) {
		return codePoint == 0x0 ||
				codePoint == 0x9 ||
				codePoint == 0xA ||
				codePoint == 0xD ||
				codePoint >= 0x20 && codePoint <= 0xD7FF ||
				codePoint >= 0xE000 && codePoint <= 0xFFFD ||
				codePoint >= 0x10000 && codePoint <= 0x10FFFF;
	}

	/**
	 * Created on the main thread, so its messages and posted runnables may update views. Message 1
	 * applies a parsed upload reply: the URL is kept only for result "0" while uploadState is 0,
	 * and any other result shows the server message. Message 2 starts another upload.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if ("0".equals(uploadResult.result)) {
						if (uploadState == 0) {
							imageUrl = uploadResult.imageUrl;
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
		// The worker thread sends the crop file with UploadUtil.upload, parses the reply into the
		// shared uploadResult, and hands off to the handler with message 1.
		ImageUploadRequest request = new ImageUploadRequest(CommonHeaders.getInstance(), this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Reads the static crop path when the thread runs. On IOException the preview
					// and imageUrl are cleared and the user is told.
					uploadResult.parseString(UploadUtil.upload(request, new File(CameraUtils.TMP_OUTPUT_CORP_JPG)));
					handler.sendEmptyMessage(1);
				} catch (IOException e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageUrl = "";
							picImage.setImageBitmap(null);
							showToast("图片上传失败");
						}
					});
				}
			}
		}).start();
	}

	private Bitmap pickedBitmap = null;
	private List<FlagDataInfo> flagList;
	/**
	 * Filled by the product picker through result 1001 and sent as productId. An empty value means
	 * no product is attached.
	 */
	private String productId = "";
	private String productName = "";
	/**
	 * Reads the tag_name extra, reopens the writable database and loads the type "2" flags. With
	 * no local data it returns before setTags, so the tag view is left unfilled and flagList is an
	 * empty list.
	 */
	private void loadFlagData() {
		tagName = getIntent().getStringExtra("tag_name");
		database = DbOpenHelper.getInstance(this).getWritableDatabase();
		flagList = new ArrayList<>();
		if (GroupUserDataBaseHelper.hasLocalData(this, database, "2")) {
			flagList = GroupUserDataBaseHelper.getAllFlagInfo(this, database, "2");
		} else {
			return;
		}
		// Only the first flag whose name equals tag_name is pre-checked. A missing extra is null,
		// which matches no name.
		for (FlagDataInfo info : flagList) {
			if (info.getFlagName().equals(tagName)) {
				info.setChecked(true);
				break;
			}
		}

		// Draws the flags and their checked state. sendMessage later reads the selection back
		// through getSelectedTags.
		tagListView.setTags(flagList,true);

	}

	private SQLiteDatabase database;
	private String tagName;
	@Override
	protected void initPageView() {
		rightBtnLayout = (RelativeLayout) findViewById(R.id.right_rl_btn);
		pushTipText = (TextView) findViewById(R.id.push_tip);
		titleEdit = (EditText) findViewById(R.id.letterTitle_edit);
		contentEdit = (EditText) findViewById(R.id.letterContent_edit);
		picImage = (ImageView) findViewById(R.id.selectPic_btn);
		productBtnLayout = (RelativeLayout) findViewById(R.id.selectproduct_btn);
		productNameText = (TextView) findViewById(R.id.productName_text);
		leftBtnLayout = (RelativeLayout) findViewById(R.id.left_rl_btn);
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(getString(R.string.groupsendmsg_str));
		TextView rightText = (TextView) findViewById(R.id.right_text);
		rightText.setText(getString(R.string.msgrecord_str));
		leftBtnLayout.setVisibility(View.VISIBLE);
		letterLayout = (LinearLayout) findViewById(R.id.letter_ll);
		tagListView = (TagListView) findViewById(R.id.tag_listview);
		sendButton = (Button) findViewById(R.id.btn_sendmsg);
	}

	@Override
	protected void initPageViewListener() {
		leftBtnLayout.setOnClickListener(this);
		rightBtnLayout.setOnClickListener(this);
		picImage.setOnClickListener(this);
		productBtnLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		// Each tag click redraws the view from the same flagList, with the same flag that
		// loadFlagData passes.
		tagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView tagView, FlagDataInfo flagDataInfo) {
				tagListView.setTags(flagList, true);

			}
		});
	}

	private String fileTimeName;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 to 3 follow the pick, capture and crop chain. Each pick or capture
		// creates a new timestamped crop file, for example a millis value of 123 gives <external
		// storage>/jxkdz/image/123.jpg, and only RESULT_OK continues the chain.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					if (data != null) {
						//若从相册获取照片则获取路径并剪裁
						fileTimeName = String.valueOf(System.currentTimeMillis());
						CameraUtils.TMP_OUTPUT_CORP_JPG = Environment.getExternalStorageDirectory() + "/jxkdz/image/" + fileTimeName + ".jpg";
						CameraUtils.startPhotoZoom(this, data.getData(), 600, 600, Uri.fromFile(new File(CameraUtils.TMP_OUTPUT_CORP_JPG)));
					}
					break;
				case 2:
					fileTimeName = String.valueOf(System.currentTimeMillis());
					CameraUtils.TMP_OUTPUT_CORP_JPG = Environment.getExternalStorageDirectory() + "/jxkdz/image/" + fileTimeName + ".jpg";
					// For a capture the photo is read from the fixed CameraUtils.TMP_OUTPUT_JPG
					// path, not from the intent.
					CameraUtils.startPhotoZoom(this, Uri.fromFile(new File(CameraUtils.TMP_OUTPUT_JPG)), 600, 600, Uri.fromFile(new File(CameraUtils.TMP_OUTPUT_CORP_JPG)));
					break;
				case 3:
					showCroppedImage(data);
					break;
			}
		}
		// These checks run apart from RESULT_OK, which is -1, so a picker that finishes with the
		// custom codes 1001 or 1002 is handled whatever its request code. A null intent keeps the
		// earlier choice.
		if (resultCode == 1001) {
			if (data != null) {
				productId = data.getStringExtra("proId");
				productName = data.getStringExtra("proName");
				productNameText.setText(productName);
			}
		} else if (resultCode == 1002) {
			if (data != null) {
				// A group chosen here replaces the one taken from the intent in process.
				groupId = data.getStringExtra("groupId");
				groupName = data.getStringExtra("groupName");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_rl_btn:
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(leftBtnLayout.getWindowToken(), 0);
				finish();
				break;
			case R.id.right_rl_btn:
				startActivity(new Intent(GroupSendMsgActivity.this,MessageHistoryActivity.class));
				break;
			case R.id.selectPic_btn:
				CameraUtils.getPic(this);
				break;
			case R.id.selectproduct_btn:
				Intent intent = new Intent(GroupSendMsgActivity.this, ProductListActivity.class);
				// Request code 1000 is used here, but the answer is recognised by its result code
				// 1001 in onActivityResult.
				GroupSendMsgActivity.this.startActivityForResult(intent,1000);
				break;
			case R.id.btn_sendmsg:
				checkAndSend();

				break;
		}
	}

	public void checkAndSend() {
		// The checks run in order: empty title (required only while msgType is "0"), emoji in the
		// title, empty content, then emoji in the content. The first failure shows its message and
		// stops before anything is sent.
		if (TextUtils.isEmpty(titleEdit.getText().toString()) && "0".equals(msgType)) {
			showToast(getString(R.string.inputtitle_str));
			return;
		} else if (containsEmoji(titleEdit.getText().toString())) {
			showToast(getString(R.string.notemoji_str));
			return;
		} else if (TextUtils.isEmpty(contentEdit.getText().toString())) {
			showToast(getString(R.string.inputsomething_str));
			return;
		} else if (containsEmoji(contentEdit.getText().toString())) {
			showToast(getString(R.string.notcontentemoji_str));
			return;
		}
		// The keyboard is hidden through titleEdit's window before sending, which also covers
		// focus in the content field on that window.
		CommonUtils.hideSoftKeyboard(this, titleEdit);
		sendMessage();
	}

	public void sendMessage() {
		// Selected tags are read when the message is sent, not when they are clicked. groupId
		// stays empty unless source "0" or result 1002 has set it.
		flagIds = tagListView.getSelectedTags();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", msgType);
		params.put("title", titleEdit.getText().toString());
		params.put("content", contentEdit.getText().toString());
		params.put("groupId", groupId);
		params.put("productId", productId);
		params.put("imageUrl", imageUrl);
		// recType is always sent empty. The reply goes to onSendResult, and the empty data-fail
		// callback leaves the form unchanged on failure.
		params.put("recType", "");
		params.put("flagIds",flagIds);

		requestNetData(new ApiRequest(GroupSendMsgActivity.this, getString(R.string.sendMsg_url),
				params, new SendMsgBean(), 1, new ApiRequest.SuccessCallback() {
			@Override
			public void success(Object result) {
				onSendResult((SendMsgBean) result);
			}
		}, new ApiRequest.DataFailCallback() {
			@Override
			public void datafail(RequestError Error) {
			}
		}, true));
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// Only source "0" copies the group from the intent. Any other source leaves groupId empty
		// until a group is picked.
		if ("0".equals(getIntent().getStringExtra("source"))) {
			groupId = getIntent().getStringExtra("groupId");
			groupName = getIntent().getStringExtra("groupName");
		}
		database = DbOpenHelper.getInstance(this).getWritableDatabase();
		// Stored type "2" flags are used directly. Otherwise the user list is fetched with
		// sortType "1", and onMemberListLoaded fills the table before the tags are drawn.
		if (GroupUserDataBaseHelper.hasLocalData(this, database, "2")) {
			loadFlagData();
		} else {
			HashMap<String, String> params = new HashMap<>();
			params.put("sortType", "1");
			requestNetData(new ApiRequest(GroupSendMsgActivity.this, getString(R.string.getUserListByType_url), params,
					new MemerAllBean(), 1, new ApiRequest.SuccessCallback() {
				@Override
				public void success(Object result) {
					onMemberListLoaded((MemerAllBean) result);
				}
			}, new ApiRequest.DataFailCallback() {
				@Override
				public void datafail(RequestError Error) {
				}
			}, true));
		}

	}

	public void onMemberListLoaded(MemerAllBean allBean) {
		// For result "0" a non-empty list is stored as type "2" data before loadFlagData runs.
		// With an empty list loadFlagData still runs, but it finds no local data and returns
		// without drawing tags.
		if ("0".equals(allBean.getResult())) {
			ArrayList<FlagDataInfo> optionCateList = new ArrayList<FlagDataInfo>();
			if (allBean.getList() != null && allBean.getList().length > 0) {
				UpdateMemberTimingReceiver.insertMemberData(this, database, null, allBean, optionCateList, "2");
			}
			loadFlagData();

		} else {
			MerchantPrefs.handleResponse(GroupSendMsgActivity.this, allBean.getResult(), allBean.getMessage());
		}
	}

	private void showCroppedImage(Intent data) {
		// Decodes the crop from the shared static path with ImageUtils.getBitmapFromLocal. A null
		// bitmap stops here, leaving the preview and imageUrl unchanged.
		pickedBitmap = ImageUtils.getBitmapFromLocal(this,CameraUtils.TMP_OUTPUT_CORP_JPG);
		if (pickedBitmap == null) {
			return;
		}
		picImage.setImageBitmap(pickedBitmap);
		picImage.setVisibility(View.VISIBLE);
		// Cleared before the new upload so an earlier picture's URL is not sent while this one
		// uploads. A message sent before the handler stores the new URL goes without an image.
		imageUrl = "";
		uploadImage();


	}

	/**
	 * 发信回调方法
	 *
	 * @param sendMsgBean
	 */
	public void onSendResult(SendMsgBean sendMsgBean) {
		// Only "0" clears the form, the picked product with it, and saves the server's send count.
		// groupId keeps its value.
		if ("0".equals(sendMsgBean.getResult())) {
			showToast(sendMsgBean.getMessage());
			titleEdit.setText("");
			contentEdit.setText("");
			picImage.setImageBitmap(null);
			productNameText.setText("");
			productId = "";
			MerchantPrefs.setSendMsgCount(GroupSendMsgActivity.this, sendMsgBean.getSendMsgCount());
			imageUrl = "";
		} else {
			// Any other result code, with its message, goes to MerchantPrefs.handleResponse, and
			// the form is kept as entered.
			MerchantPrefs.handleResponse(GroupSendMsgActivity.this, sendMsgBean.getResult(), sendMsgBean.getMessage());
		}
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_groupsendmsg;
	}
}
