// Stand-in for Umeng push (not served by Maven Central; there is no push service here): only the members this app calls.
package com.umeng.message;

import android.content.Context;

/** Push registration; no push service is contacted here. */
public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }
}
