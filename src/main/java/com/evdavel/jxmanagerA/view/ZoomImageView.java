/*
 * Displays a bitmap through a matrix that can be zoomed and panned, using the screen size stored
 * in BigImageActivity as the frame. getImageViewMatrix combines baseMatrix followed by suppMatrix,
 * and the zoom, pan and animation methods here write only suppMatrix. The current scale is read
 * from that matrix's first value. setImageBitmap must run first: it records the image size,
 * computes a fit-to-screen rate and zooms to it. Each zoom ends with constrainBounds, which
 * centres the image or closes gaps at its edges. The animations re-post Runnables on a Handler
 * until their duration has passed.
 */
package com.evdavel.jxmanagerA.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.evdavel.jxmanagerA.ui.BigImageActivity;

public class ZoomImageView extends ImageView {
    /**
     * A reused output buffer: each call to getImageViewMatrix overwrites it, so callers must not
     * keep it.
     */
    private final Matrix displayMatrix = new Matrix();
    /**
     * ZOOM放大的步长
     */
    static final float ZOOM_STEP = 1.25f;
    protected Matrix baseMatrix = new Matrix();
    /**
     * 用于图像的显示  进行放大和缩小 以及位置变化
     */
    protected Matrix suppMatrix = new Matrix();
    /**
     * 最大放大值
     */
    float maxScale = 2f;
    /**
     * 最小的放大值
     */
    float minScale;
    /**
     * 动态图像的偏移值
     */
    float animatedOffset;
    private int imageHeight;
    private int imageWidth;
    /**
     * 缩放比
     */
    private float scaleRate;
    /**
     * A scratch array that getMatrixValue fills with the nine matrix entries.
     */
    private final float[] matrixValues = new float[9];
    protected Handler handler;
    protected Bitmap bitmap = null;

    /**
     * Used only by getMaxScale as the divisors for the bitmap size.
     */
    int targetHeight = -1;
    int targetWidth = -1;

    public ZoomImageView(Context context) {
        super(context);
        handler = new Handler();
        animatedOffset = 0f;
        initScaleType();
    }

    private void initScaleType() {
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * 更新缩放比
     */
    public void updateScaleRate() {
        // Chooses the smaller of the width and height ratios so the whole image fits; a 2160×1920
        // image on a 1080×1920 screen gives min(0.5, 1.0) = 0.5.
        this.scaleRate = Math.min(BigImageActivity.screenWidth / (float) imageWidth, BigImageActivity.screenHeight / (float) imageHeight);
    }

    /**
     * offsetTop is the screen width minus the scaled width, and offsetLeft is the screen height
     * minus the scaled height. Half of each positive remainder becomes the x and y shift; for
     * example, 1080 − 800 = 280 shifts by 140.
     */
    public void centerImage() {
        float w = imageWidth * getScale();
        float h = imageHeight * getScale();
        float offsetTop = ((float) BigImageActivity.screenWidth) - w;
        float offsetLeft = ((float) BigImageActivity.screenHeight) - h;

        translateBy(offsetTop > 0.0F ? offsetTop / 2.0F : 0.0F, offsetLeft > 0.0F ? offsetLeft / 2.0F : 0.0F);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Returns 1 with no bitmap. Otherwise it returns the larger bitmap-to-target ratio times four,
     * so an 800×600 bitmap with a 400×400 target gives max(2, 1.5) × 4 = 8.
     */
    protected float getMaxScale() {
        if (bitmap == null) {
            return 1.0F;
        } else {
            float scaleLeft = (float) bitmap.getWidth() / (float) this.targetWidth;
            float scaleRight = (float) bitmap.getHeight() / (float) this.targetHeight;
            return Math.max(scaleLeft, scaleRight) * 4.0F;
        }
    }

    protected void zoomIn() {
        scaleBy(1.25F);
    }

    protected void zoomOut() {
        zoomOutBy(1.25F);
    }

    public int getImageHeight() {
        return this.imageHeight;
    }

    protected Matrix getImageViewMatrix() {
        this.displayMatrix.set(this.baseMatrix);
        this.displayMatrix.postConcat(this.suppMatrix);
        return this.displayMatrix;
    }

    public int getImageWidth() {
        return this.imageWidth;
    }

    protected float getScale() {
        return getMatrixScale(this.suppMatrix);
    }

    public float getScaleRate() {
        return this.scaleRate;
    }

    /**
     * Starts tracking the first back press so that onKeyUp can decide whether to consume it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A completed back press that is not cancelled zooms back to scale 1 about the centre and is
     * consumed when the image is zoomed in; otherwise it is passed on.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            if (getScale() > 1.0f) {
                zoomToCenter(1.0f);
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Takes its height and width from bm before computing the scale rate, then zooms about the
     * screen centre to that fit-to-screen rate.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.bitmap = bm;
        imageHeight = bm.getHeight();
        imageWidth = bm.getWidth();

        updateScaleRate();
        zoomToAt(this.scaleRate, BigImageActivity.screenWidth / 2.0F, BigImageActivity.screenHeight / 2.0F);//初始情况下
    }

    public void setImageHeight(int height) {
        this.imageHeight = height;
    }

    public void setImageWidth(int width) {
        this.imageWidth = width;
    }


    /**
     * Maps the bitmap rectangle through the display matrix. On each enabled axis, an image smaller
     * than the screen is centred; a larger one is shifted to close a gap at the leading or
     * trailing edge. For example, a height of 1000 on a 1920 screen with top at 100 gives offsetY
     * = 920 / 2 − 100 = 360.
     */
    public void constrainBounds(boolean isRefresh, boolean vertical) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = getImageViewMatrix();
        float offsetX = 0.0F;
        float offsetY = 0.0F;
        RectF bounds = new RectF(0.0F, 0.0F, bitmap.getWidth(),
                bitmap.getHeight());
        matrix.mapRect(bounds);
        float height = bounds.height();
        float width = bounds.width();
        if (vertical) {
            if (height < BigImageActivity.screenHeight) {
                offsetY = (BigImageActivity.screenHeight - height) / 2.0F - bounds.top;
            } else {
                if (bounds.top > 0.0F) {
                    offsetY = -bounds.top;
                } else if (bounds.bottom < BigImageActivity.screenHeight) {
                    offsetY = this.getHeight() - bounds.bottom;
                }
            }
        }
        if (isRefresh) {
            if (width < BigImageActivity.screenWidth) {
                offsetX = (BigImageActivity.screenWidth - width) / 2.0F - bounds.left;
            } else {
                if (bounds.left > 0.0F) {
                    offsetX = -bounds.left;
                } else if (bounds.right < BigImageActivity.screenWidth) {
                    offsetX = BigImageActivity.screenWidth - bounds.right;
                }
            }
        }
        translateBy(offsetX, offsetY);
        setImageMatrix(getImageViewMatrix());

    }

    protected void zoomToCenter(float scale) {
        zoomToAt(scale, getWidth() / 2.0F, getHeight() / 2.0F);
    }

    /**
     * Moves the focus point to the view centre first, so the zoom that follows is about the spot
     * the user chose.
     */
    protected void zoomWithPan(float scale, float focusX,
                               float focusY) {
        float centerX = getWidth() / 2.0F;
        float centerY = getHeight() / 2.0F;
        translateImage(centerX - focusX, centerY - focusY);
        zoomToAt(scale, centerX, centerY);
    }

    /**
     * speed is in pixels per millisecond. Each frame moves by the cumulative target minus
     * animatedOffset, so the total equals distance whatever the frame timing. With 300 over 150
     * ms, a frame at 40 ms moves 80 and one at 90 ms moves 100 more.
     */
    protected void scrollAnimated(float distance, final float duration) {
        this.animatedOffset = 0.0F;
        final float speed = distance / duration;
        final long startTime = System.currentTimeMillis();
        this.handler.post(new Runnable() {
            public void run() {
                long now = System.currentTimeMillis();
                float elapsed = Math.min(duration, (float) (now - startTime));

                translateBy(0.0F, speed * elapsed - animatedOffset);
                animatedOffset = (speed * elapsed);
                if (elapsed < duration)
                    handler.post(this);
            }
        });
    }

    /**
     * The shrink is tried on a copy first. If it would fall below scale 1, for example 1.1 / 1.25
     * = 0.88, suppMatrix is reset to a plain scale of 1, which also drops any panning.
     */
    protected void zoomOutBy(float scale) {
        if (bitmap == null) {
            return;
        }
        float centerX = this.getWidth() / 2.0F;
        float centerY = this.getHeight() / 2.0F;
        Matrix testMatrix = new Matrix(suppMatrix);
        float inverse = 1.0F / scale;
        testMatrix.postScale(inverse, inverse, centerX, centerY);
        if (getMatrixScale(testMatrix) < 1.0f)
            suppMatrix.setScale(1.0F, 1.0F, centerX, centerY);
        else
            suppMatrix.postScale(inverse, inverse, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        constrainBounds(true, true);
    }

    /**
     * Every read also recomputes minScale as half the screen width divided by the image width, so
     * the lower zoom bound follows the current image.
     */
    protected float getMatrixValue(Matrix matrix, int index) {
        matrix.getValues(this.matrixValues);
        minScale = BigImageActivity.screenWidth / 2f / imageWidth;
        return this.matrixValues[index];
    }

    public void translateBy(float x, float y) {
        this.suppMatrix.postTranslate(x, y);
        setImageMatrix(getImageViewMatrix());
    }

    protected float getMatrixScale(Matrix matrix) {
        return getMatrixValue(matrix, 0);
    }


    /**
     * The target scale is absolute, so it is turned into a relative factor against the current
     * scale; going from 0.5 to 1.0 applies a factor of 2. The clamp uses minScale from the last
     * matrix read, before this call's own getScale refreshes it.
     */
    protected void zoomToAt(float scale, float centerX,
                            float centerY) {
        if (scale > this.maxScale)
            scale = this.maxScale;
        else if (scale < this.minScale)
            scale = this.minScale;
        /**
         * 一定是针对原图的大小进行缩放，每次只要算出当前的缩放比就可以了
         */
        float f = scale / getScale();
        this.suppMatrix.postScale(f, f, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        constrainBounds(true, true);
    }

    /**
     * Interpolates the absolute scale linearly from the starting value. Going from 1 to 2 over 200
     * ms requests 1.25 at 50 ms, and the last frame lands exactly on the target because elapsed is
     * capped at duration.
     */
    protected void animateZoom(final float scale, final float targetX, final float targetY, final float duration) {
        final float scaleStep = (scale - getScale()) / duration;
        final long time = System.currentTimeMillis();
        final float currentScale = getScale();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long cTime = System.currentTimeMillis();
                float elapsed = Math.min(duration, (float) (cTime - time));
                float delta = currentScale + scaleStep * elapsed;
                zoomToAt(delta, targetX, targetY);

                if (elapsed < duration) {
                    handler.post(this);
                }
            }
        });
    }

    /**
     * 对当前的ImageView进行缩放
     */
    protected void scaleBy(final float scale) {
        //如果当前的缩放比大于最大的
        if (getScale() >= maxScale) {
            return;
        }
        if (getScale() <= minScale) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        // The zoom happens about the view centre only when a bitmap is set and the current scale
        // lies strictly between minScale and maxScale.
        final float mx = getWidth() / 2f;
        final float my = getHeight() / 2f;
        suppMatrix.postScale(scale, scale, mx, my);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * translateBy already applies the matrix to the view, so this is equivalent to a single
     * translateBy call.
     */
    protected void translateImage(float x, float y) {
        translateBy(x, y);
        setImageMatrix(getImageViewMatrix());
    }
}
