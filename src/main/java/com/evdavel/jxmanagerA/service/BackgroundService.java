/*
 * Counts minutes since the service was created in a static counter that any class in the process
 * can read. onCreate starts a Timer that raises the counter once a minute, onDestroy cancels it,
 * and binding is not supported, since onBind returns null.
 */
package com.evdavel.jxmanagerA.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Desc: 后台服务
 */
public class BackgroundService extends Service {

    public static final String CLASS_NAME = "com.evdavel.jxmanagerA.service.BackgroundService";
    public static long runningMinutes;//程序运行的分钟数

    private TimerTask task;
    private Timer timer;

    /**
     * The action is the class name, and setPackage limits resolution to this app's own package.
     */
    public static Intent createIntent() {
        Intent intent = new Intent(CLASS_NAME);
        intent.setPackage("com.evdavel.jxmanagerA");
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                runningMinutes++;
            }
        };
        // With zero delay the first tick fires at once, so after 3 full minutes the count reads 4.
        // onCreate never resets the static field, so a later service instance in the same process
        // counts on from the old value.
        timer.schedule(task, 0, 1000 * 60);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
