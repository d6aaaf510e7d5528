/*
 * Collects helpers that the app's screens call directly. They cover device and network facts that
 * commonParams writes into request maps, request URLs built from fixed or resource bases, QR
 * bitmap rendering, keyboard and dialog helpers, and URL query strings built from MerchantPrefs
 * values. dialogMessage, the static handler, showMessageDialog and setDialogClick form one chain.
 * A delayed Message carries a title, content and a map in a Bundle. The handler shows a dialog on
 * the activity at the top of ActivityStack, and that dialog's positive button opens a screen
 * chosen by the map's "KT" code.
 */
package com.evdavel.jxmanagerA.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.evdavel.jxmanagerA.MerchantApplication;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.ui.HomeActivity;
import com.evdavel.jxmanagerA.ui.dispatching.CommissionActivity;
import com.evdavel.jxmanagerA.ui.dispatching.PromoteCenterActivity;
import com.evdavel.jxmanagerA.ui.dispatching.PromoteDetailActivity;
import com.evdavel.jxmanagerA.view.dialog.MessageDialogListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.util.ActivityStack;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class CommonUtils {
	/**
	 * Evaluated once when the class loads: the external storage directory followed by the fixed
	 * subfolder, ending in a slash.
	 */
	public static final String ROOT_DIRs = Environment.getExternalStorageDirectory() + "/evdavel/manager/";

	public CommonUtils() {
	}

	/**
	 * Adds device fields to the caller's map in place, overwriting keys already present.
	 * appVersion and deviceMac come from helpers that return empty strings when their lookups
	 * fail.
	 */
	public static void commonParams(Context context, Map<String, String> params) {
		// deviceType is set only on large or extra-large screens; on other screens the key is left
		// absent rather than given another value.
		if (isPad(context)) {
			params.put("deviceType", "android-pad");
		}
		params.put("deviceModel", Build.MODEL);
		params.put("deviceId", getDeviceId(context));
		params.put("appVersion", getAppVersion(context));
		params.put("deviceMac", getLocalMacAddressFromIp());
		// The interface scan runs twice, once for this check and once for the value. When no
		// non-loopback IPv4-style address exists, deviceIp is left out.
		if (getLocalInetAddress() != null) {
			params.put("deviceIp",
					getLocalInetAddress().getHostAddress() + "");
		}
	}

	// 生成二维码 Bitmap
	public static Bitmap createQrCodeImage(Activity context, String contents,
			final ImageView image, Bitmap qrBitmap) {
		// Returns null for null or empty contents; otherwise it renders a 300x300 bitmap, shows it
		// in image when one is given, and returns it. On WriterException the qrBitmap argument is
		// returned as passed in.
		try {
			int width = 300;
			int height = 300;
			QRCodeWriter writer = new QRCodeWriter();
			if (contents == null || "".equals(contents)
					|| contents.length() < 1) {
				qrBitmap = null;
				return qrBitmap;
			}
			// 把输入的文本转为二维码
			BitMatrix martix = writer.encode(contents, BarcodeFormat.QR_CODE,
					width, height);

			System.out.println("w:" + martix.getWidth() + "h:"
					+ martix.getHeight());

			// The matrix built with this UTF-8 character-set hint is the one drawn below, so
			// non-ASCII text is encoded as UTF-8.
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

			BitMatrix bitMatrix = new QRCodeWriter().encode(contents,
					BarcodeFormat.QR_CODE, width, height, hst);

			// Pixels are row-major, so module (x=5, y=2) lands at index 2*300+5 = 605. Set modules
			// become opaque black; the others are white with zero alpha, so the background shows
			// through.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0x00FFFFFF;
					}
				}
			}

			qrBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);

			// The stride equals the width, so each stretch of 300 array entries maps onto one
			// bitmap row.
			qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			if (image != null) {
				image.setImageBitmap(qrBitmap);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return qrBitmap;
	}

	/**
	 * 通过 消息处理 形式再次 调起MessageDialog
	 * 
	 * @param title
	 * @param content
	 * @param maps
	 */
	public static void dialogMessage(String title, String content,
			Map<String, String> maps) {
		// Nothing is shown here: the data travels in a Bundle, and the handler shows it 500 ms
		// later on whichever activity is then on top of ActivityStack. A null map passes through,
		// and setDialogClick then opens nothing.
		Message msg = new Message();
		msg.what = 1;

		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("content", content);
		bundle.putSerializable("maps", (Serializable) maps);

		msg.setData(bundle);

		handler.sendMessageDelayed(msg, 500);
	}

	// 用户当前 应用程序版本号
	public static String getAppVersion(Context context) {
		// Returns this package's versionName from the manifest, or an empty string when the lookup
		// throws.
		String appVersion = "";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			appVersion = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appVersion;
	}

	// 设备ID
	public static String getDeviceId(Context context) {
		// Constructs a DeviceUuidFactory with the context, then reads the class's static uuid
		// field and returns its text, trimmed.
		String deviceId = "";
		DeviceUuidFactory uuid = new DeviceUuidFactory(context);
		deviceId = DeviceUuidFactory.uuid.toString().trim() + "";
		return deviceId;
	}

	// 检查该应用了已安装微信
	public static boolean isWeixinExists(Context context) {
		// Starts true and becomes false only when the package lookup throws, in which case a short
		// toast is shown before false is returned.
		boolean isExists = true;
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = context.getPackageManager().getApplicationInfo(
					"com.tencent.mm", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (applicationInfo == null) {
			isExists = false;
			Toast.makeText(context, "您的手机没有安装微信!", Toast.LENGTH_SHORT).show();
		}

		return isExists;
	}

	/**
	 * Prepends a fixed base address to the path without encoding it; trim removes only leading and
	 * trailing whitespace of the joined string.
	 */
	public static String getRequestURLSplicing1(Context context, String url) {
		String rs = "";
		url = "http://203.0.113.151:5555/backKeeper/api/ActivityManager/" + url;
		rs = url;

		return rs.trim();
	}
	// 获取 拼接统一API 接口
	public static String getRequestURLSplicing(Context context, String url) {
		// Joins the way the method above does, but the base comes from a string resource; e.g.
		// base ".../api/" and path "list" give ".../api/list".
		String rs = "";
		url = context.getString(R.string.api_activity_manger_base) + url;
		rs = url;

		return rs.trim();
	}

	/**
	 * Joins the SMS base string resource with the path, trimmed the same way.
	 */
	public static String getSmsRequestUrl(Context context, String url) {
		String rs = "";
		url = context.getString(R.string.api_sms_manger_base) + url;
		rs = url;
		return rs.trim();
	}

	// 获取 统一API 接口
	public static String getRequestURLByDeviceMode(Context context) {
		// Picks one of two base-URL resources using the same large-screen test as isPad.
		String requestUrl = "";
		if (isPad(context)) {
			// 设备为 Pad 的是
			requestUrl = context.getString(R.string.base_net_java_pad);
		} else {
			requestUrl = context.getString(R.string.base_net_java);
		}
		return requestUrl;
	}

	/**
	 * Looks up the interface that owns the address from getLocalInetAddress and formats its
	 * hardware address as upper-case hex pairs joined by ':'; e.g. bytes 0x0A and 0xFF become
	 * "0A:FF". Any exception, including one from a null address or an interface without a hardware
	 * address, is caught and yields an empty string.
	 */
	public static String getLocalMacAddressFromIp() {
		String mac_s = "";
		try {
			byte[] mac;
			NetworkInterface ne = NetworkInterface
					.getByInetAddress(getLocalInetAddress());
			mac = ne.getHardwareAddress();
			StringBuffer sb = new StringBuffer();
			String tmp = "";
			for (int n = 0; n < mac.length; n++) {
				if (n != 0) {
					sb.append(':');
				}

				// Masking with 0xFF turns a negative byte such as -1 into 255 ("ff") instead of a
				// sign-extended "ffffffff"; single digits get a leading zero just below.
				tmp = Integer.toHexString(mac[n] & 0XFF);
				if (tmp.length() == 1) {
					tmp = '0' + tmp;
				}
				sb.append(tmp);

			}
			mac_s = sb.toString().toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac_s;
	}

	/**
	 * Walks every interface and each of its addresses and returns the first one that is not
	 * loopback and whose text has no ':', which excludes IPv6. Returns null when none qualifies or
	 * the enumeration throws.
	 */
	private static InetAddress getLocalInetAddress() {
		InetAddress ip = null;
		try {
			Enumeration<NetworkInterface> en_netInterface = NetworkInterface
					.getNetworkInterfaces();
			while (en_netInterface.hasMoreElements()) {// 遍历所有的网络接口
				NetworkInterface ni = en_netInterface.nextElement();// 得到每一个网络接口绑定的所有ip
				Enumeration<InetAddress> en_ip = ni.getInetAddresses();
				while (en_ip.hasMoreElements()) {// 遍历每一个接口绑定的所有ip
					ip = en_ip.nextElement();
					// A rejected address resets ip to null, so an interface whose addresses all
					// fail leaves ip null and the outer loop moves on to the next interface.
					if (!ip.isLoopbackAddress()
							&& ip.getHostAddress().indexOf(":") == -1)
						break;
					else
						ip = null;
				}

				if (ip != null) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ip;
	}

	/**
	 * 检测sdcard是否存在
	 * 
	 * @return
	 */
	public static boolean isExitsSdcard() {
		// True only for the MEDIA_MOUNTED state; read-only mounts and every other state give
		// false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	/**
	 * 获取栈顶 Activity 的类名
	 */
	public static String getTopActivity(Context context) {
		// getRunningTasks(1) asks for at most one task, the most recent. The class name of its top
		// activity is returned; an empty string is returned only when the list itself is null.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
		if (runningTasks != null) {
			return runningTasks.get(0).topActivity.getClassName();
		}
		return "";
	}

	/**
	 * 是否在前台
	 */
	public static boolean isAppOnForeground(Context context) {
		// Compares the top activity's package with a fixed package name. An empty task list gives
		// false, because the size check short-circuits before get(0).
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
		return appProcesses.size() > 0
				&& "com.evdavel.jxmanagerA".equals(appProcesses.get(0).topActivity.getPackageName());
	}

	/**
	 * Package-private shortcut for reading a string resource through the context's Resources.
	 */
	static String getString(Context context, int id) {
		return context.getResources().getString(id);
	}

	/**
	 * 是否是pad模式
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isPad(Context context) {
		// Keeps only the size bits of screenLayout. The size constants rise from small through
		// normal and large to xlarge, so both large and xlarge count as pad.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * 网络连接是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetWorkConnected(Context context) {
		// A null context or no active network gives false. Otherwise the result is isAvailable()
		// of the active network.
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 非空判断
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNull(String str) {
		// Returns true when str has content: non-null, not blank after trimming, and not the
		// literal text "null". So "  " and "null" both give false.
		if (str != null && !"".equals(str.trim()) && !"".equals(str)
				&& !"null".equals(str)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @param context
	 */

	public static void showKeyboard(Activity context) {
		// Toggles the soft keyboard only while some view in the activity holds focus; because it
		// is a toggle, a keyboard already shown gets hidden.
		InputMethodManager m = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (context.getCurrentFocus() != null)
			m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Hides the keyboard by passing v's window token to the input method manager.
	 */
	public static void hideSoftKeyboard(Activity context, View v) {
		InputMethodManager m = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * isShowCancel chooses a two-button dialog (onSure and onCancel) or a one-button one (onSure
	 * only). It is unboxed, so null throws NullPointerException. Each callback tolerates a null
	 * listener, and the title passed is always empty.
	 */
	public static void showPayDialog(Activity activity, String message,
			Boolean isShowMessage, Boolean isShowCancel,
			final MessageDialogListener listener) {

		if (isShowCancel) {
			DialogUtils.showDialogTwoButton(activity, "", message,
					new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog,
								@NonNull DialogAction which) {
							if (listener != null) {
								listener.onSure();
							}

						}
					}, new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog,
								@NonNull DialogAction which) {
							if (listener != null) {
								listener.onCancel();
							}
						}
					});
		} else {
			DialogUtils.showDialogOneButton(activity, "", message,
					new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog,
								@NonNull DialogAction which) {
							if (listener != null) {
								listener.onSure();
							}
						}
					});
		}

	}

	// 退出确认
	public static void showExitDialog(final Activity activity) {
		// The negative button only cancels the dialog. The positive button sets result 0 and then
		// ends the whole process with System.exit(0), not just this activity.
		CustomDialogUtils
				.getAlertDialog(activity)
				.setTitle(R.string.exit)
				.setMessage(
						activity.getResources()
								.getString(R.string.dialog_isexit))
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();

							}
						})
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								activity.setResult(0);
								System.exit(0);

							}
						}).show();
	}

	/**
	 * 组装桥接地址串
	 * @param activity
	 * @param rUrl
	 * @return rsUrl 如果远程地址中有参数,则叠加,否则新增
	 */
	public static String urlWithMemberParam(Activity activity,String rUrl){
		// Appends store and merchant fields from MerchantPrefs plus channel=AndroidApp, joining
		// with '&' when rUrl already contains '?' and with '?' otherwise. E.g. "h/p" becomes
		// "h/p?store_id=…" and "h/p?a=1" becomes "h/p?a=1&store_id=…". Only the two names go
		// through Uri.encode; the ids are appended as stored.
		String rsUrl = "";
		String store_id = MerchantPrefs.getStoreId(activity);
		String store_name = Uri.encode(MerchantPrefs.getStoreName(activity));
		String merchant_no = MerchantPrefs.getMerchId(activity);
		String merchant_name = Uri.encode(MerchantPrefs.getUserName(activity));
		if (rUrl.contains("?")){
			rsUrl = rUrl + "&store_id="+ store_id
					+ "&store_name="+ store_name
					+ "&merchant_no="+ merchant_no
					+ "&merchant_name="+ merchant_name
					+"&channel=AndroidApp";	
		} else {
			rsUrl = rUrl + "?store_id="+ store_id
					+ "&store_name="+ store_name
					+ "&merchant_no="+ merchant_no
					+ "&merchant_name="+ merchant_name
					+"&channel=AndroidApp";
		}
		return rsUrl;
	}


	/**
	 * Adds token, store_no, timestamp and sign, choosing '?' or '&' the same way as
	 * urlWithMemberParam. The timestamp is whole seconds, e.g. 12345678 ms becomes "12345". sign
	 * is the MD5 of store_no, timestamp and token in that order plus a key field that is never put
	 * into the URL.
	 */
	public static String urlWithStoreIdParam(Activity activity,String rUrl){
		String rsUrl = "";
		String token = MerchantPrefs.getSessionId((Context) activity);
		String store_no = MerchantPrefs.getStoreNo(activity);

		String timestamp = System.currentTimeMillis() / 1000+"";
		String loginSign = "store_no="+store_no + "&timestamp=" + timestamp + "&token=" +token+"&key="+ "YOUR_SIGN_KEY";
		String sign = MD5Encrypt.md5(loginSign);

		if (rUrl.contains("?")){
			rsUrl = rUrl + "&token="+ token
					+ "&store_no="+ store_no
					+ "&timestamp="+ timestamp
					+ "&sign="+ sign;
		} else {
			rsUrl = rUrl + "?token="+ token
					+ "&store_no="+ store_no
					+ "&timestamp="+ timestamp
					+ "&sign="+ sign;
		}
		return rsUrl;
	}
	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * first loads this class. Messages whose what is not 1 are ignored.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				showMessageDialog(msg.getData());
			}

		}
	};

	/**
	 * Reads back the three Bundle entries written by dialogMessage and shows a dialog that cannot
	 * be cancelled on ActivityStack's current activity. Only the positive button has a callback,
	 * which passes the map to setDialogClick.
	 */
	private static void showMessageDialog(Bundle data) {
		String title = data.getString("title");
		String content = data.getString("content");
		final Map maps = (Map) data.getSerializable("maps");
		// 将 获取的 Title 及Content 展示至对话框中。
		new MaterialDialog.Builder(ActivityStack.getInstance().currentActivity()).title(title)
				.content((CharSequence) content).cancelable(false).negativeText("取消").positiveText("确定")
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog,
							@NonNull DialogAction which) {

						setDialogClick(maps);
					}
				}).show();
	}

	/**
	 * Dispatches on the "KT" code. 200 opens the promotion detail with "KV" as activityCode. 301
	 * to 304 open CommissionActivity with index_type/commission_type pairs 0/4, 1/5, 0/1 and 1/2.
	 * 400 opens the promotion center. Unknown or missing codes start nothing.
	 */
	private static void setDialogClick(Map<String, String> maps) {
		// KT: shortcutType, KV: shortcutValue, KM: shortcutName
		String shortcutType = "";
		String shortcutValue = "";
		String shortcutName = "";

		if (maps != null) {
			shortcutType = maps.get("KT");
			shortcutValue = maps.get("KV");
			shortcutName = maps.get("KM");
		}

		// 当前的Activity
		Activity currentActivity = ActivityStack.getInstance().currentActivity();
		if ("100".equals(shortcutType)) {// 首页推广
			if (currentActivity instanceof HomeActivity) {// 如果 是HomeActivity。

			} else {

			}

		} else if ("200".equals(shortcutType)) {// 推广详情
			Intent mIntent = new Intent(MerchantApplication.appContext,
					PromoteDetailActivity.class);
			// Starting an activity from the application context rather than an Activity needs
			// FLAG_ACTIVITY_NEW_TASK; each branch below sets it for the same reason.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.putExtra("activityCode", shortcutValue);
			MerchantApplication.appContext.startActivity(mIntent);
		} else if ("301".equals(shortcutType)) {// 佣金审核佣金计划
			Intent mIntent = new Intent(MerchantApplication.appContext,
					CommissionActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.putExtra("index_type", 0);
			mIntent.putExtra("commission_type", 4);
			MerchantApplication.appContext.startActivity(mIntent);
		} else if ("302".equals(shortcutType)) {// 佣金审核活动佣金
			Intent mIntent = new Intent(MerchantApplication.appContext,
					CommissionActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.putExtra("index_type", 1);
			mIntent.putExtra("commission_type", 5);
			MerchantApplication.appContext.startActivity(mIntent);
		} else if ("303".equals(shortcutType)) {// 佣金审核佣金计划
			Intent mIntent = new Intent(MerchantApplication.appContext,
					CommissionActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.putExtra("index_type", 0);
			mIntent.putExtra("commission_type", 1);
			MerchantApplication.appContext.startActivity(mIntent);

		} else if ("304".equals(shortcutType)) {// 佣金审核活动佣金
			Intent mIntent = new Intent(MerchantApplication.appContext,
					CommissionActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.putExtra("index_type", 1);
			mIntent.putExtra("commission_type", 2);
			MerchantApplication.appContext.startActivity(mIntent);
		} else if ("400".equals(shortcutType)) {// 推广中心

			Intent mIntent = new Intent(MerchantApplication.appContext,
					PromoteCenterActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MerchantApplication.appContext.startActivity(mIntent);
		}
	}
}
