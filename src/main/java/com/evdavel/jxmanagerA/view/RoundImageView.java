/*
 * Base class for image views that are masked to a shape, with a stroked border and a translucent
 * overlay while pressed. Whenever the size changes, onLayout rebuilds the clip and border paths
 * through two overridable builders. onDraw paints the clip path into an offscreen layer, draws the
 * image through it with SRC_IN so only the shaped area survives, then draws the press overlay and
 * the border on top. onTouchEvent keeps the pressed flag in step with the touches the view
 * accepts, and subclasses change the shape by overriding the builders.
 */
package com.evdavel.jxmanagerA.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evdavel.jxmanagerA.R;

/**
 * 带边框和按下效果的图片基类
 */
public class RoundImageView extends android.support.v7.widget.AppCompatImageView {

    /**
     * Centre-crop is forced in setup so the image fills the whole clip shape.
     */
    private static final android.widget.ImageView.ScaleType SCALE_TYPE = android.widget.ImageView.ScaleType.CENTER_CROP;
    /**
     * SRC_IN keeps image pixels only where the layer already holds the mask drawn from the clip
     * path.
     */
    private static final PorterDuffXfermode SRC_IN_MODE = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private int borderColor = 0x44000000;
    private int pressedColor = 0x22000000;
    private Paint paint;
    private Path borderPath;
    private Path clipPath;
    private boolean pressed;
    /**
     * Reused on every draw so no object is allocated; it holds the drawable's bounds mapped into
     * view coordinates.
     */
    private RectF layerBounds = new RectF();
    private float borderWidth = 1.0F;

    public RoundImageView(Context context) {
        super(context);
        this.setup((AttributeSet) null);
    }

    public RoundImageView(Context context, AttributeSet attr) {
        super(context, attr);
        this.setup(attr);
    }

    public RoundImageView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.setup(attr);
    }

    /**
     * Attribute values replace the defaults only when the view is inflated from XML, and the
     * paint's stroke width is set once here from borderWidth.
     */
    private void setup(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            this.borderColor = a.getColor(1, this.borderColor);
            this.pressedColor = a.getColor(0, this.pressedColor);
            this.borderWidth = a.getDimension(3, this.borderWidth);
            a.recycle();
        }

        this.borderPath = new Path();
        this.clipPath = new Path();
        this.paint = new Paint(1);
        this.paint.setStrokeWidth(this.borderWidth);
        // super is called directly to fix the scale type, skipping any override of setScaleType.
        super.setScaleType(SCALE_TYPE);
    }

    /**
     * The rectangle is inset by half the stroke on every side, so a stroke centred on the path
     * lies fully inside the view; with width 2 in a 100x50 view it spans (1,1) to (99,49).
     */
    public void buildBorderPath(Path destination){
        destination.reset();
        float borderInset = borderWidth * 0.5F;
        destination.addRect(borderInset, borderInset, (float)this.getWidth() - borderInset, (float)(this.getHeight()) - borderInset, Path.Direction.CW);
    }


    /**
     * The default clip covers the whole view, which leaves the image unshaped.
     */
    public void buildClipPath(Path destination){
        destination.reset();
        destination.addRect(0.0F, 0.0F, this.getWidth(), this.getHeight(), Path.Direction.CW);
    }

    protected void drawBorder(Canvas canvas) {
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(this.borderColor);
        canvas.drawPath(this.borderPath, this.paint);
    }

    protected void drawPressedOverlay(Canvas canvas) {
        // The overlay is drawn only for clickable views and fills the clip path, so it takes the
        // same shape as the image.
        if (this.isClickable() && this.pressed) {
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.pressedColor);
            canvas.drawPath(this.clipPath, this.paint);
        }

    }

    public float getBorderWidth() {
        return this.borderWidth;
    }

    /**
     * Clearing the drawable on detach drops the view's reference to the image.
     */
    protected void onDetachedFromWindow() {
        this.setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    protected void onDraw(Canvas canvas) {
        Drawable drawable = this.getDrawable();
        // Only bitmap drawables are masked; other drawables, and the layout editor preview, fall
        // back to a plain draw with no border or overlay.
        if (!this.isInEditMode() && drawable instanceof BitmapDrawable) {
            Paint paint = ((BitmapDrawable)drawable).getPaint();
            Rect bounds = drawable.getBounds();
            this.layerBounds.set(bounds);
            // The layer is limited to where the image lands after the image matrix, which keeps
            // the offscreen buffer small.
            this.getImageMatrix().mapRect(this.layerBounds);
            int saveCount = canvas.saveLayer(this.layerBounds, (Paint)null, 31);
            paint.setAntiAlias(true);
            // The layer starts fully transparent, then the clip path is filled using the bitmap's
            // own paint to act as the mask.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(-1);
            canvas.drawPath(this.clipPath, paint);
            // The bitmap paint belongs to the drawable, so its previous transfer mode is restored
            // once super.onDraw has drawn the image through SRC_IN.
            Xfermode prevXfermode = paint.getXfermode();
            paint.setXfermode(SRC_IN_MODE);
            super.onDraw(canvas);
            paint.setXfermode(prevXfermode);
            canvas.restoreToCount(saveCount);
            // Overlay and border are drawn after the layer is merged back, so SRC_IN does not cut
            // them.
            this.drawPressedOverlay(canvas);
            this.drawBorder(canvas);
        } else {
            super.onDraw(canvas);
        }

    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The paths depend only on size, so they are rebuilt only when layout reports a change; a
        // draw before the first layout uses the empty paths from setup.
        if (changed) {
            this.buildClipPath(this.clipPath);
            this.buildBorderPath(this.borderPath);
        }

    }

    public boolean onTouchEvent(MotionEvent event) {
        // The pressed flag changes only when the base class consumed the event: case 0 sets it,
        // cases 1 and 3 clear it, and each case calls postInvalidate to redraw the overlay.
        boolean b = super.onTouchEvent(event);
        if (b) {
            switch(event.getAction() & 255) {
                case 0:
                    this.pressed = true;
                    this.postInvalidate();
                    break;
                case 1:
                case 3:
                    this.pressed = false;
                    this.postInvalidate();
            }
        }

        return b;
    }
}
