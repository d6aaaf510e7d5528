package com.evdavel.jxmanagerA.view.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two-sided card. As in the EasyFlipView library, the first child is the back side and the second
 * child the front side; only the side of the current FlipState is visible. flipTheView() turns
 * the card over with a short half-turn of the incoming side; setmFlipState() switches at once.
 */
public class EasyFlipView extends FrameLayout {

	public enum FlipState {
		FRONT_SIDE, BACK_SIDE
	}

	private static final long FLIP_DURATION = 300;

	private FlipState mFlipState = FlipState.FRONT_SIDE;

	public EasyFlipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		applyState(false);
	}

	public void flipTheView() {
		mFlipState = mFlipState == FlipState.FRONT_SIDE ? FlipState.BACK_SIDE : FlipState.FRONT_SIDE;
		applyState(true);
	}

	public void setmFlipState(FlipState flipState) {
		mFlipState = flipState == null ? FlipState.FRONT_SIDE : flipState;
		applyState(false);
	}

	private void applyState(boolean animate) {
		View back = getChildCount() > 1 ? getChildAt(0) : null;
		View front = getChildCount() > 1 ? getChildAt(1) : getChildAt(0);
		if (front == null) {
			return;
		}
		View shown = mFlipState == FlipState.FRONT_SIDE || back == null ? front : back;
		View hidden = shown == front ? back : front;
		if (hidden != null) {
			hidden.animate().cancel();
			hidden.setRotationY(0);
			hidden.setVisibility(View.GONE);
		}
		shown.animate().cancel();
		shown.setVisibility(View.VISIBLE);
		if (animate) {
			float distance = 8000 * getResources().getDisplayMetrics().density;
			shown.setCameraDistance(distance);
			shown.setRotationY(-90);
			shown.animate().rotationY(0).setDuration(FLIP_DURATION);
		} else {
			shown.setRotationY(0);
		}
	}
}
