/*
 * Base for list adapters that keep the hosting StatusBarActivity for inflating rows and reading
 * resources.
 */
package com.evdavel.jxmanagerA.adapter;

import android.widget.BaseAdapter;

import com.evdavel.jxmanagerA.base.StatusBarActivity;

public abstract class ActivityBaseAdapter extends BaseAdapter {

    public StatusBarActivity activity;

    public ActivityBaseAdapter(StatusBarActivity activity) {
        this.activity = activity;
    }

}
