/*
 * Computes a BCrypt hash of token followed by the timestamp on a background thread and hands the
 * hash to a listener on the main thread. gensalt produces a fresh random salt each run, so the
 * same timestamp gives a different hash every time. The listener is called only when hashing
 * succeeded and a listener was supplied, and since AsyncTask skips onPostExecute for cancelled
 * tasks, a cancelled run delivers nothing.
 */
package com.evdavel.jxmanagerA.utils;

import android.os.AsyncTask;

public class BCryptTask extends AsyncTask<Void, Void, Boolean> {
    public final static String token = "YOUR_TOKEN";
    public final static String tokenTest = "YOUR_TEST_TOKEN";
    public final static String tokenUAT = "YOUR_UAT_TOKEN";
    public final String timestamp;
    private final BCryptListener bcryptListener;
    private String result = "";

    public BCryptTask(BCryptListener bcryptListener, String timestamp) {
        this.timestamp = timestamp;
        this.bcryptListener = bcryptListener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String hashPassword = token+timestamp;
        result = org.mindrot.jbcrypt.BCrypt.hashpw(hashPassword, org.mindrot.jbcrypt.BCrypt.gensalt());
        if (result.equals("") || result == null)
            return false;
        else
            return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // A null listener is allowed; the hash is then computed and discarded.
        if (bcryptListener != null && success) {
            bcryptListener.onBcrypt(result);
        }
    }

    @Override
    protected void onCancelled() {
    }

    public interface BCryptListener {
        void onBcrypt(String str);
    }
}
