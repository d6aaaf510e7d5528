/*
 * Narrows RoundImageView to a circle. Both path builders are overridden, so the base class's
 * layout and drawing steps mask the image and stroke the border on a circle centred in the view
 * and sized by its shorter side.
 */
package com.evdavel.jxmanagerA.view;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

public class CircleImageView extends RoundImageView {
    protected void init() {
    }

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public CircleImageView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init();
    }

    @Override
    public void buildBorderPath(Path destination) {
        destination.reset();
        // The circle shrinks by half the stroke width so the whole border stroke stays inside the
        // clip circle; a 200x120 view with border width 2 gets radius 60 - 1 = 59 around (100,
        // 60).
        float borderInset = getBorderWidth() * 0.5F;
        int w = getWidth();
        int h = getHeight();
        float R = Math.min(w, h) * 0.5F;
        destination.addCircle((float) w * 0.5F, (float) h * 0.5F, R - borderInset, Path.Direction.CW);
    }

    @Override
    public void buildClipPath(Path destination) {
        destination.reset();
        int w = getWidth();
        int h = getHeight();
        // The clip circle uses the full half of the shorter side, so the image touches the view's
        // narrower edges.
        float R = (float) Math.min(w, h) * 0.5F;
        destination.addCircle((float) w * 0.5F, (float) h * 0.5F, R, Path.Direction.CW);
    }
}
