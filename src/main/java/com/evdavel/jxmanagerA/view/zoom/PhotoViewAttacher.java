/*
 * Groups three callback interfaces: one receives a RectF when the matrix changes, and two receive
 * the tapped view and its x and y.
 */
package com.evdavel.jxmanagerA.view.zoom;

import android.graphics.RectF;
import android.view.View;

/**
 * 缩放图片的监听类型（PhotoView 接口用到的三个）
 */
public class PhotoViewAttacher {
	public interface OnMatrixChangeListener {
		void onMatrixChanged(RectF rect);
	}

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}
}
