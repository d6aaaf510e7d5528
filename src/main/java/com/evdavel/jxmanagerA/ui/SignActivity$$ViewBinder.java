/*
 * Binds SignActivity's two views by id and clears them again. bind returns an unbinder that keeps
 * the target until unbind is called.
 */
package com.evdavel.jxmanagerA.ui;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.utils.sign.SignEditText;

public class SignActivity$$ViewBinder<T extends SignActivity> implements ViewBinder<T> {

	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		return new TargetUnbinder<>(target, finder, source);
	}

	protected static class TargetUnbinder<T extends SignActivity> implements Unbinder {
		protected T target;
		
		protected TargetUnbinder(T target, Finder finder, Object source) {
			this.target = target;

			// findRequiredViewAsType throws if the view is missing or has another type, naming the
			// quoted field in the message.
			target.mSignEditText = finder.findRequiredViewAsType(source, R.id.mSignEditText, "field 'mSignEditText'", SignEditText.class);
			target.iv_bg = finder.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
		}

		@Override
		public void unbind() {
			T target = this.target;
			// unbind nulls both fields and the stored target, so a second call throws here.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			
			target.mSignEditText = null;
			target.iv_bg = null;

			this.target = null;
		}
	}
}
