/*
 * Base for dialogs that inflate a subclass layout, bind it with ButterKnife and animate the
 * content area in on start and out on dismiss. Subclasses provide getLayoutId and initViews, which
 * onCreate calls once after looking up the content root. dismiss() plays the out-animation, and
 * only the animation's end closes the window, by posting dismissNow to the root view. With animate
 * off, the window closes at once.
 */
package com.evdavel.jxmanagerA.view.dialog.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import butterknife.ButterKnife;

import com.evdavel.jxmanagerA.R;

public abstract class BaseDialog extends AppCompatDialog {
	private View rootView = null;
	private AnimationSet inAnim = null;
	private AnimationSet outAnim = null;
	private boolean animate = true;
	
	protected abstract @LayoutRes int getLayoutId();
	protected abstract void initViews(View rootView);

	public BaseDialog(@NonNull Context context) {
		// Uses R.style.pwd_default_dialog as the default theme.
		this(context, R.style.pwd_default_dialog);
	}

	public BaseDialog(@NonNull Context context, int i) {
		super(context, i);
		// Animations are built at construction so setInAnim and setOutAnim can replace them before
		// the dialog is shown.
		initAnimations();
	}

	private void initAnimations() {
		inAnim = DialogAnimUtils.createInAnim(getContext());
		outAnim = DialogAnimUtils.createOutAnim(getContext());
		bindOutAnimListener();
	}

	private void bindOutAnimListener(){
		outAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting waits until the animation callback has returned before the window is
				// removed.
				rootView.post(new Runnable() {
					@Override
					public void run() {
						dismissNow();
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	@Override
	public void dismiss() {
		animateDismiss(animate);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// rootView is the android content frame that both animations run on. It stays null until
		// onCreate, so an animated dismiss needs the dialog to have been created.
		rootView = getWindow().getDecorView().findViewById(android.R.id.content);
		try {
			View contentView = View.inflate(getContext(), getLayoutId(), null);
			setContentView(contentView);
			ButterKnife.bind(this, contentView);
			initViews(contentView);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in inflating, binding or initViews is rethrown unchecked, so creation
			// does not go on with a half-built view.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		animateShow(animate);
	}

	private void dismissNow() {
		// Calls AppCompatDialog.dismiss directly, skipping this class's animated override and any
		// subclass override.
		super.dismiss();
	}

	private BaseDialogListener listener;

	public BaseDialog setListener(BaseDialogListener listener) {
		this.listener = listener;
		return this;
	}

	public BaseDialog setInAnim(AnimationSet inAnim) {
		this.inAnim = inAnim;
		return this;
	}

	public BaseDialog setOutAnim(AnimationSet outAnim) {
		this.outAnim = outAnim;
		// A replacement set needs the same end listener; otherwise its end would not close the
		// dialog.
		bindOutAnimListener();
		return this;
    }

	/**
	 * false makes dismiss close immediately and skips the in-animation.
	 */
	public BaseDialog setAnimate(boolean animate) {
		this.animate = animate;
		return this;
	}

	private void animateDismiss(boolean animate) {
		if(animate) {
			rootView.startAnimation(outAnim);
		} else {
			super.dismiss();
		}
	}

	private void animateShow(boolean animate) {
		if(animate) {
			rootView.startAnimation(inAnim);
		}
	}
}
