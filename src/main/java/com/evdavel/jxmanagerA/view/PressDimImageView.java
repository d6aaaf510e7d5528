/*
 * Darkens an ImageView while it is touched. A touch listener, installed by every constructor,
 * applies a colour-matrix filter on press and removes it on release or cancel, then hands each
 * event to the view's own onTouchEvent.
 */
package com.evdavel.jxmanagerA.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PressDimImageView extends ImageView {

    public PressDimImageView(Context context) {
        super(context);
        init();
    }

    public PressDimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PressDimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // touchListener is a field initialiser, so it is already assigned by the time the
        // constructors call init after super.
        setOnTouchListener(touchListener);
    }
    /**
     * Each event is passed on to onTouchEvent, so click listeners on this view still fire.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    applyDimFilter();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel clears the filter as well, so the image does not stay dark when a
                    // parent takes over the gesture.
                    setColorFilter(null);
                    break;
                case MotionEvent.ACTION_UP:
                    setColorFilter(null);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
            }
            v.onTouchEvent(event);
            // Returning true claims the whole gesture, so later move and up events keep arriving
            // here and the filter is always cleared.
            return true;
        }
    };

    private void applyDimFilter() {
        ColorMatrix cm = new ColorMatrix();
        // Each channel keeps a scale of 1, and 40 is subtracted from red, green and blue while
        // alpha stays the same; a pixel of (200, 150, 30) becomes (160, 110, 0), clamped at zero.
        cm.set(new float[]{1, 0,0,0,-40, 0,1,0,0,-40, 0,0,1,0,-40, 0,0,0,1,0});
        setColorFilter(new ColorMatrixColorFilter(cm));
    }
}
