/*
 * Keeps the merchant's session and profile as values in one private SharedPreferences file, mostly
 * through a getter and setter per key, and turns server error responses into a toast, dialog or
 * screen change. String getters return "" for keys never written, and each write uses commit().
 * Login state rests on the "sessionId" key alone: isLoggedIn tests it, and handleResponse and the
 * expiry dialog remove it before navigating. Several methods are aliases, and some method names
 * differ from their keys, so pairs must be matched by key. savePref and getPref instead reach any
 * preferences file the caller names.
 */
package com.evdavel.jxmanagerA.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.BaseActivity;
import com.evdavel.jxmanagerA.ui.HomeActivity;
import com.evdavel.jxmanagerA.ui.LoginActivity;
import com.evdavel.jxmanagerA.utils.DialogUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import static android.content.Context.MODE_PRIVATE;

public class MerchantPrefs {

    /**
     * Name of the single preferences file that every per-key accessor below reads and writes; only
     * savePref and getPref take a file name from the caller instead.
     */
    private static final String prefsName = "merchant_userinfo";

    /*外卖数据存储相关*/
    public static final String takeoutInfo = "takeout_info";                    //外卖信息
    public static final String takeoutCategories = "takeout_categories";  //商品分组
    public static final String takeoutGoods = "takeout_goods";               //商品详细


    /**
     * 根据返回码处理：是10000 会清除登录信息，并回到首页；登录失效时提示重新登录；其他情况弹框显示消息
     */
    public static void handleResponse(final BaseActivity activity, String retCode, String msg) {

        // The return code is checked before the message, so a "10000" response takes this branch
        // even when its message is the expiry text. Only the session id is removed, and
        // HomeActivity is started with CLEAR_TOP, which pops activities above an existing
        // HomeActivity; this path does not call finish() itself.
        if ("10000".equals(retCode)) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            clearSession(activity);
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else if ("登录已失效，请重新登陆。".equals(msg)) {
            // Matched by exact message text, so any change in the server wording, even one
            // character, falls through to the generic dialog below; the dialog shows its own fixed
            // text rather than msg.
            showLoginExpiredDialog(activity, "登录已失效，请重新登录");
        } else {
            // Any other code or message shows msg in a one-button dialog with an empty title and
            // leaves the stored session untouched.
            DialogUtils.showDialogOneButton(activity, "", msg);
        }
    }

    /**
     * Delegates unchanged to handleResponse, so both names behave identically.
     */
    public static void handleErrorResult(BaseActivity activity, String retCode, String msg) { handleResponse(activity, retCode, msg); }

    public static void setEmchatId(Activity activity, String emchatId) {
        SharedPreferences preferences = activity.getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // commit() writes synchronously on the calling thread and returns whether it succeeded;
        // that result is not checked here or in the other setters.
        editor.putString("emchatId", emchatId);
        editor.commit();
    }


    /**
     * Takes a Context rather than an Activity, so code without an Activity can call it; pairs with
     * savePerformanceUrl under key "performance_url".
     */
    public static String getPerformanceUrl(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("performance_url", "");
    }


    /**
     * Pairs with saveCustomerServiceUrl under key "service_url".
     */
    public static String getCustomerServiceUrl(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("service_url", "");
    }

    /**
     * The count is kept as text, so callers needing a number must parse it and handle the ""
     * returned before saveLimitMsgCount has run.
     */
    public static String getLimitMsgCount(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("limitMsgCount", "");
    }

    public static void saveLimitMsgCount(Activity activity, String limitMsgCount) {
        SharedPreferences preferences = activity.getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("limitMsgCount", limitMsgCount);
        editor.commit();
    }


    /**
     * Reads the "orders" key, which both setOrders and saveOrderCount write.
     */
    public static String getOrderCount(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("orders", "");
    }

    public static String getQrCodeContent(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("qrcode", "");
    }

    public static String getRoleName(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("roleName", "");
    }

    public static void setRoleName(Activity activity, String roleName) {
        SharedPreferences preferences = activity.getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("roleName", roleName);
        editor.commit();
    }

    public static String getSendMsgCount(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("sendMsgCount", "");
    }

    public static void setSendMsgCount(Activity activity, String sendMsgCount) {
        SharedPreferences preferences = activity.getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sendMsgCount", sendMsgCount);
        editor.commit();
    }

    /**
     * Alias of setSendMsgCount; both write the "sendMsgCount" key.
     */
    public static void saveSendMsgCount(Activity activity, String sendMsgCount) { setSendMsgCount(activity, sendMsgCount); }

    /**
     * Writes "store_id", a different key from the "storeId" used by setStoreUid and getStoreUid;
     * the two values are stored independently.
     */
    public static void setStoreId(Activity activity, String store_id) {
        SharedPreferences preferences = activity.getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("store_id", store_id);
        editor.commit();
    }

    public static String getStoreName(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("storeName", "");
    }

    public static void setStoreName(Activity activity, String storeName) {
        SharedPreferences preferences = activity.getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("storeName", storeName);
        editor.commit();
    }

    public static void setTipInfo(Activity activity, String tipInfo) {
        SharedPreferences preferences = activity.getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("tipInfo", tipInfo);
        editor.commit();
    }

    public static String getUserName(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("userName", "");
    }

    public static void setUserName(Activity activity, String userName) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userName", userName);
        editor.commit();
    }

    /**
     * The key written is "storeId", which getStoreUid reads back; getStoreId reads "store_id"
     * instead.
     */
    public static void setStoreUid(Activity activity, String store_uid) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("storeId", store_uid);
        editor.commit();
    }

    /**
     * Logged in means only that a non-empty session id is stored; nothing here checks it with the
     * server, so a session the server has expired still reads as logged in until clearSession
     * runs.
     */
    public static boolean isLoggedIn(Activity activity) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        String sessionId = preferences.getString("sessionId", "");
        return !TextUtils.isEmpty(sessionId);
    }

    /**
     * Same emptiness test as isLoggedIn, applied to "token_join_group", which setJoinGroupToken
     * writes and clearJoinGroupToken removes.
     */
    public static boolean isJoinedGroup(Activity activity) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        String joinGroupToken = preferences.getString("token_join_group", "");
        return !TextUtils.isEmpty(joinGroupToken);
    }

    /**
     * Removes only "sessionId"; staff, store, group and token values remain, so isLoggedIn turns
     * false while getters such as getStaffId still return the earlier stored values.
     */
    public static void clearSession(Activity activity) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        preferences.edit().remove("sessionId").commit();
    }

    /**
     * Alias of clearSession, so it clears no more than the session id.
     */
    public static void clearLoginInfo(Activity activity) { clearSession(activity); }

    public static void clearJoinGroupToken(Activity activity) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        preferences.edit().remove("token_join_group").commit();
    }

    public static void savePerformanceUrl(Context context, String performanceUrl) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("performance_url", performanceUrl);
        editor.commit();
    }

    public static void saveCustomerServiceUrl(Context context, String serviceUrl) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("service_url", serviceUrl);
        editor.commit();
    }

    /**
     * Reads the same key that isLoggedIn tests; returns "" after clearSession or before any
     * setSessionId call.
     */
    public static String getSessionId(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("sessionId", "");
    }

    public static void setMerchId(Activity activity, String merchId) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("merchId", merchId);
        editor.commit();
    }

    public static void setOrders(Activity activity, String orders) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("orders", orders);
        editor.commit();
    }

    public static void saveOrderCount(Activity activity, String orders) { setOrders(activity, orders); }

    public static void setQrcode(Activity activity, String qrcode) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("qrcode", qrcode);
        editor.commit();
    }

    public static void setRules(Activity activity, String rules) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("rules", rules);
        editor.commit();
    }

    public static void setStoreNo(Activity activity, String store_no) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("store_no", store_no);
        editor.commit();
    }

    public static void setJoinGroupToken(Activity activity, String token) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token_join_group", token);
        editor.commit();
    }

    public static String getUpdatePasswordFlag(Activity activity) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("isUpdatePassword", "");
    }

    /**
     * Any non-empty value makes isLoggedIn true, a whitespace-only string such as " " included,
     * because TextUtils.isEmpty only checks for null or zero length.
     */
    public static void setSessionId(Context context, String sessionId) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sessionId", sessionId);
        editor.commit();
    }


    public static String getMerchId(Context activity) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("merchId", "");
    }

    /**
     * Reads the "rules" key written by setRules.
     */
    public static String getMenuCodes(Activity activity) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("rules", "");
    }
    public static void setIdentify(Context context, String identify) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("identify", identify);
        editor.commit();
    }

    /**
     * Reads "store_id" from setStoreId, not "storeId" from setStoreUid.
     */
    public static String getStoreId(Context activity) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("store_id", "");
    }

    public static String getStoreNo(Activity activity) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("store_no", "");
    }

    /**
     * Alias of getStoreNo, reading key "store_no".
     */
    public static String getShopNo(Activity activity) { return getStoreNo(activity); }

    /**
     * Alias of getStoreName, reading key "storeName".
     */
    public static String getShopName(Activity activity) { return getStoreName(activity); }

    /**
     * Key "store_small_id"; nothing in the app writes it yet, so this returns "" until it is set.
     */
    public static String getStoreSmallId(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("store_small_id", "");
    }


    public static String getTipInfo(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("tipInfo", "");
    }

    public static String getJoinGroupToken(Activity activity) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("token_join_group", "");
    }

    /**
     * Returns the join-group token, the same value as getJoinGroupToken.
     */
    public static String getToken(Activity activity) { return getJoinGroupToken(activity); }


    public static String getStoreUid(Activity activity) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("storeId", "");
    }


    public static boolean isGesturePasswordEnabled(Activity activity) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        // Defaults to true when the flag was never written, so gesture protection counts as
        // enabled on a fresh install until clearGesturePw stores false.
        boolean b = preferences.getBoolean("inhon2gesturepw", true);
        return b;
    }

    /**
     * A gesture password has been set on this device (the gesture screens keep it).
     */
    public static boolean isGesturePasswordRequired(Activity activity) {
        // Delegates entirely to CreateGesturePasswordActivity.hasGesturePassword instead of
        // reading a key from this class's file.
        return com.evdavel.jxmanagerA.pattern.CreateGesturePasswordActivity.hasGesturePassword(activity);
    }

    public static String getIdentify(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("identify", "");
    }

    /**
     * Alias of getIdentify; reads the same "identify" key.
     */
    public static String getIdentity(Context context) { return getIdentify(context); }

    /**
     * The flag is stored as a string, not a boolean, so callers compare text; "" means it was
     * never set.
     */
    public static void setUpdatePasswordFlag(Activity activity, String isUpdate) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("isUpdatePassword", isUpdate);
        editor.commit();
    }

    /**
     * Returns the group name stored by setJoinGroupName under "join_group_name".
     */
    public static String getMerchantName(Activity activity) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("join_group_name", "");
    }

    public static String getStaffId(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("staff_id", "");
    }

    public static String getStaffNo(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("staff_no", "");
    }

    public static void setJoinGroupId(Activity activity, String groupId) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("join_group_id", groupId);
        editor.commit();
    }

    public static void setJoinGroupName(Activity activity, String groupName) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("join_group_name", groupName);
        editor.commit();
    }

    public static void setStaffId(Context context, String staffId) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("staff_id", staffId);
        editor.commit();
    }

    public static void setStaffNo(Context context, String staff_no) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("staff_no", staff_no);
        editor.commit();
    }


    private static void showLoginExpiredDialog(final BaseActivity activity, final String msg) {
        // Cancelable, so dismissing with back or an outside tap skips onPositive and leaves the
        // session stored; only the OK button clears it.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title("温馨提示")
                .content((CharSequence) msg)
                .cancelable(true)
                .positiveText(activity.getResources().getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                        // The session is removed before the login screen starts, and the current
                        // activity is finished after startActivity so it does not stay on the back
                        // stack; CLEAR_TOP also pops anything above an existing LoginActivity.
                        clearSession(activity);
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(activity, LoginActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
        builder.show();
    }

    public static String getJoinGroupId(Activity activity) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("join_group_id", "");
    }

    public static String getEmchatId(Activity activity) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("emchatId", "");
    }

    /**
     * Stores b as given: true turns on the flag that isGesturePasswordEnabled reads, and false
     * turns it off.
     */
    public static void clearGesturePw(Activity activity, boolean b) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("inhon2gesturepw", b);
        editor.commit();
    }

    /**
     * The key is built per staff member, e.g. staffId "42" gives "invoice_header_42", so each
     * staff keeps a separate header; a null staffId becomes "invoice_header_null" through string
     * concatenation.
     */
    public static String getInvoiceHeader(Activity activity, String staffId) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("invoice_header_" + staffId, "");
    }

    /**
     * Must be given the same staffId as getInvoiceHeader for the value to be read back.
     */
    public static void setInvoiceHeader(Activity activity, String staffId, String str) {
        SharedPreferences preferences = activity
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("invoice_header_" + staffId, str);
        editor.commit();
    }

    public static String getDeviceToken(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        return preferences.getString("device_token", "");
    }

    public static void setDeviceToken(Context context, String deviceToken) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("device_token", deviceToken);
        editor.commit();
    }

    /**
     * Writes to the file named by prefName; passing this class's own file name writes into the
     * same store as the typed accessors.
     */
    public static void savePref(Context context, String prefName, String key, String value) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "" for a missing key; reading a key stored as a boolean, such as "inhon2gesturepw"
     * in this class's file, makes getString throw ClassCastException.
     */
    public static String getPref(Context context, String prefName, String key) {
        SharedPreferences preferences = context
                .getSharedPreferences(prefName, MODE_PRIVATE);
        return preferences.getString(key, "");
    }
}
