/*
 * A toggle button used as a tag chip whose check state can be locked. When checkEnabled is false,
 * setChecked ignores requests, and setCheckEnable(false) forces the chip unchecked through the
 * superclass.
 */
package com.evdavel.jxmanagerA.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.evdavel.jxmanagerA.R;

public class TagView extends ToggleButton {
    private boolean checkEnabled = true;

    @Override
    public void setChecked(boolean b) {
        if (checkEnabled)
            super.setChecked(b);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is ignored
        super(context, attrs, 0);
        init();
    }

    public TagView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Null on and off texts stop ToggleButton from replacing the label on each toggle, so the
        // text set by callers stays.
        setTextOn(null);
        setTextOff(null);
        setText("");
        this.setBackgroundResource(R.drawable.tag_bg);
    }

    public void setCheckEnable(boolean checkEnable) {
        checkEnabled = checkEnable;
        if (!checkEnabled) {
            super.setChecked(false);
        }
    }
}
