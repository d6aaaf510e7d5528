/*
 * Holds process-wide constants and runtime-mutable flags, and supplies the cache settings required
 * by its base class. Both storage paths start from the external storage root. The cache directory
 * is rebuilt on each call, while shopingPath is fixed when the class first loads.
 */
package com.evdavel.jxmanagerA.config;

import android.os.Environment;

import com.evdavel.jxmanagerA.base.CacheConfig;

public class AppConfig extends CacheConfig {

    public static boolean debugEnabled = false;
    public static boolean logEnabled = true;
    public static boolean updateEnabled = true;
    public static final String versionName = "2.9.7";
    public static final String versionCode = "2.9.7";
    public static final String appCode = "inhon2phone";

    public static final String wxAppId = "YOUR_WECHAT_APP_ID";
    public static String channel = "0";
    public static final int defaultMsgType = 1;
    public static final String msgTypeKey = "msg_type";                          //消息类型
    public static final String msgIdKey = "msg_id";                                    //消息id
    public static final String msgInfoKey = "msg_info";                             //消息内容
    public static final String loginSwitchStaffKey = "is_login_switch_staff";
    public static final String signBgImgKey = "sign_bg_img";                         //签收背景
    public static final String signDialogBgImgKey = "sign_dialog_bg_img";        //签收弹框背景
    public static final String signBgImgVerticalKey = "sign_bg_img_vertical";
    public static final String signBgImgDirectionKey = "sign_bg_img_direction";
    /**
     * Evaluated once at class initialization, so it keeps the storage root seen at that moment;
     * the trailing slash lets file names be appended directly.
     */
    public static final String shopingPath = Environment.getExternalStorageDirectory().getPath() + "/evdavel_shoping/";

    @Override
    public String getCacheDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/merchant/";
    }

    @Override
    public boolean isCacheEnabled() {
        // Caching follows logEnabled, so setting that flag to false at runtime also makes this
        // return false; there is no separate cache switch here.
        return logEnabled;
    }
}
