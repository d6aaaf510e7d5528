/*
 * Contract for a zoomable image view. It reports whether zooming is enabled, the displayed image
 * rectangle and the current scale. It accepts minimum, middle and maximum scale limits and a scale
 * around a focal point, and takes the matrix-change, photo-tap and view-tap listener types defined
 * in PhotoViewAttacher.
 */
package com.evdavel.jxmanagerA.view.zoom;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

public interface PhotoView {
    boolean canZoom();

    RectF getDisplayRect();

    float getMinScale();

    float getMidScale();

    float getMaxScale();

    void setScaleType(ImageView.ScaleType scaleType);

    ImageView.ScaleType getScaleType();

    void setZoomable(boolean b);

    void setOnLongClickListener(View.OnLongClickListener listener);

    void setMaxScale(float maxScale);

    void setMidScale(float midScale);

    float getScale();

    void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangeListener listener);

    void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener);

    void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener);

    void setMinScale(float minScale);

    void setScale(float scale, float focalX, float focalY);

    void setAllowParentInterceptOnEdge(boolean b);
}
