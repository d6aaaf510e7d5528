// Stand-in for Umeng analytics (not served by Maven Central; there is no analytics service here): only the members this app calls.
package com.umeng.analytics;

import android.content.Context;

/** Page statistics; nothing is recorded here. */
public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
