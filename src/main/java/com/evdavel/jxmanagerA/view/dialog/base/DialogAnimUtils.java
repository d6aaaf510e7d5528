package com.evdavel.jxmanagerA.view.dialog.base;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * Enter and exit animations for BaseDialog's content: a short fade combined with a zoom about
 * the centre.
 */
public class DialogAnimUtils {
	private static final long DURATION = 200;

	public static AnimationSet createInAnim(Context context) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new AlphaAnimation(0f, 1f));
		set.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		set.setInterpolator(new DecelerateInterpolator());
		set.setDuration(DURATION);
		return set;
	}

	/**
	 * Keeps its end state (fillAfter), so the content stays hidden until the dialog closes.
	 */
	public static AnimationSet createOutAnim(Context context) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new AlphaAnimation(1f, 0f));
		set.addAnimation(new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		set.setInterpolator(new AccelerateInterpolator());
		set.setDuration(DURATION);
		set.setFillAfter(true);
		return set;
	}
}
