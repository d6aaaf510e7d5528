/*
 * Binds KoubeiQushiActivity's 14 annotated view fields by id and clears them again. bind returns a
 * holder that fills every field in its constructor and sets them all back to null in unbind.
 */
package com.evdavel.jxmanagerA.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.view.PieChart;

public class KoubeiQushiActivity$$ViewBinder<T extends KoubeiQushiActivity> implements ViewBinder<T>
{
	/**
	 * Binding happens entirely in the holder's constructor; the returned Unbinder is the only way
	 * to undo it.
	 */
	@Override
	public Unbinder bind(Finder finder, T target, Object source)
	{
		return new ViewBinderHolder<T>(target, finder, source);
	}

	/**
	 * Keeps the target so that unbind can clear its fields. A null target marks the holder as
	 * already unbound.
	 */
	protected static class ViewBinderHolder<T extends KoubeiQushiActivity> implements Unbinder
	{
		protected T	target;

		protected ViewBinderHolder(T target, Finder finder, Object source)
		{
			this.target = target;

			// Each lookup is required: a missing id or a view of another type fails binding here,
			// and the quoted field name appears in that error.
			target.leftImg = finder.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
			target.txtQuit = finder.findRequiredViewAsType(source, R.id.txt_quit, "field 'txtQuit'", TextView.class);
			target.leftRlBtn = finder.findRequiredViewAsType(source, R.id.left_rl_btn, "field 'leftRlBtn'",
					RelativeLayout.class);
			target.titleText = finder.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'",
					TextView.class);
			target.rightText = finder.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'",
					TextView.class);
			target.rightRlBtn = finder.findRequiredViewAsType(source, R.id.right_rl_btn, "field 'rightRlBtn'",
					RelativeLayout.class);
			target.piechart = finder.findRequiredViewAsType(source, R.id.piechart, "field 'piechart'", PieChart.class);
			target.start1Text = finder.findRequiredViewAsType(source, R.id.start1_text, "field 'start1Text'",
					TextView.class);
			target.start2Text = finder.findRequiredViewAsType(source, R.id.start2_text, "field 'start2Text'",
					TextView.class);
			target.start3Text = finder.findRequiredViewAsType(source, R.id.start3_text, "field 'start3Text'",
					TextView.class);
			target.start4Text = finder.findRequiredViewAsType(source, R.id.start4_text, "field 'start4Text'",
					TextView.class);
			target.start5Text = finder.findRequiredViewAsType(source, R.id.start5_text, "field 'start5Text'",
					TextView.class);
			target.linear = finder.findRequiredViewAsType(source, R.id.linear, "field 'linear'", RelativeLayout.class);
			target.qushiLl = finder.findRequiredViewAsType(source, R.id.qushi_ll, "field 'qushiLl'",
					LinearLayout.class);
		}

		@Override
		public void unbind()
		{
			// Copied to a local so the null check and the clearing below use one consistent
			// reference.
			T target = this.target;
			// A second unbind throws instead of silently doing nothing.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");

			target.leftImg = null;
			target.txtQuit = null;
			target.leftRlBtn = null;
			target.titleText = null;
			target.rightText = null;
			target.rightRlBtn = null;
			target.piechart = null;
			target.start1Text = null;
			target.start2Text = null;
			target.start3Text = null;
			target.start4Text = null;
			target.start5Text = null;
			target.linear = null;
			target.qushiLl = null;

			// Dropping the reference makes the holder unusable and lets the activity be collected.
			this.target = null;
		}
	}
}
