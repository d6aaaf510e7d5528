/*
 * Lets a vertical stack of top view, indicator and pager scroll as one unit, with the scroll
 * offset kept between 0 and topHeight, the distance from the top padding to the indicator.
 * onMeasure forces the pager to fill the space below the indicator, onLayout derives topHeight,
 * and scrollTo clamps every move to it, so drags, flings and nested scrolls all share one bound.
 * Drags that start above the pager are taken by onInterceptTouchEvent and moved in onTouchEvent.
 * Vertical nested scrolls from inside the pager reach onNestedPreScroll and onNestedPreFling,
 * which take only the part needed to hide or show the top. The OverScroller animates flings
 * through computeScroll.
 */
package com.evdavel.jxmanagerA.view.stickyview;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.evdavel.jxmanagerA.R;

/**
 * Vertical layout of a top view, an indicator (R.id.id_stickynavlayout_indicator) and a pager
 * (R.id.id_stickynavlayout_viewpager). The pager is made as tall as the layout minus the
 * indicator, so the whole is taller than the screen; scrolling up moves the top view away until
 * the indicator sticks at the top, and scrolling down at the top of the page's list brings it
 * back. Drags on the top view and indicator scroll it directly; the page's nested-scrolling child
 * (a RecyclerView) hands its scrolls here first.
 */
public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {
	private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
	/**
	 * Runs flings started by fling(); computeScroll advances it, and a new down event or nested
	 * scroll aborts it.
	 */
	private final OverScroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private VelocityTracker velocityTracker;

	private View navView;
	private View pagerView;
	/**
	 * Largest allowed scroll offset, set in onLayout; it is 0 before the first layout, so nothing
	 * scrolls until then.
	 */
	private int topHeight;

	private float downY;
	private float lastY;
	/**
	 * Shared by onInterceptTouchEvent and onTouchEvent, so a drag begun in one continues in the
	 * other.
	 */
	private boolean dragging;

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		scroller = new OverScroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		navView = findViewById(R.id.id_stickynavlayout_indicator);
		pagerView = findViewById(R.id.id_stickynavlayout_viewpager);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (navView == null || pagerView == null) {
			return;
		}
		// Example: a layout 1000 px high with no padding and a 120 px indicator forces the pager
		// to 880 px, whatever its layout params ask for.
		int visibleHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		int pagerHeight = Math.max(0, visibleHeight - navView.getMeasuredHeight());
		pagerView.measure(MeasureSpec.makeMeasureSpec(pagerView.getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(pagerHeight, MeasureSpec.EXACTLY));
		// The children are summed again because the pager's height changed; with a 300 px top view
		// the total is 300 + 120 + 880 = 1300 px.
		int total = getPaddingTop() + getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			total += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
		}
		setMeasuredDimension(getMeasuredWidth(), total);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Everything above the indicator scrolls away.
		topHeight = navView == null ? 0 : Math.max(0, navView.getTop() - getPaddingTop());
		// If a new layout lowers topHeight, the current offset is pulled back inside the new
		// limit.
		if (getScrollY() > topHeight) {
			scrollTo(0, topHeight);
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		// Drags, scrollBy, the scroller and nested scrolls all pass through here; with topHeight
		// 300, y 450 becomes 300 and y -20 becomes 0.
		if (y < 0) {
			y = 0;
		}
		if (y > topHeight) {
			y = topHeight;
		}
		if (y != getScrollY()) {
			super.scrollTo(x, y);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private void fling(int velocityY) {
		// Both Y bounds are 0 and topHeight, so a fling only moves the top view; a positive
		// velocity hides it.
		scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topHeight);
		ViewCompat.postInvalidateOnAnimation(this);
	}

	/** True when the touch is on the top view or the indicator (above the pager). */
	private boolean isAbovePager(float y) {
		// Adds the scroll offset to turn a view y into a content y: with scroll 200 and the
		// pager's top at 420, a touch at 250 is at 450, inside the pager.
		return pagerView == null || y + getScrollY() < pagerView.getTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				lastY = downY;
				dragging = false;
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Only gestures that start above the pager are stolen; drags that begin inside the
				// pager are left to the pager.
				if (!dragging && isAbovePager(downY) && Math.abs(ev.getY() - downY) > touchSlop) {
					dragging = true;
					lastY = ev.getY();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				lastY = downY;
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				float y = ev.getY();
				if (!dragging && Math.abs(y - downY) > touchSlop) {
					dragging = true;
					lastY = y;
				}
				if (dragging) {
					// A finger moving up makes lastY exceed y, so the delta is positive and hides
					// the top: lastY 500 and y 470 scroll by 30.
					scrollBy(0, (int) (lastY - y));
					lastY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					int velocityY = (int) velocityTracker.getYVelocity();
					if (Math.abs(velocityY) > minFlingVelocity) {
						// Negated because an upward finger gives a negative velocity but must
						// raise the scroll offset.
						fling(-velocityY);
					}
				}
				dragging = false;
				recycleVelocityTracker();
				break;
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				recycleVelocityTracker();
				break;
		}
		return true;
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	// Nested scrolling from the page's list: the top view is hidden before the list scrolls up,
	// and shown again once the list is back at its top.

	@Override
	public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
		return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
	}

	@Override
	public void onNestedScrollAccepted(View child, View target, int axes) {
		parentHelper.onNestedScrollAccepted(child, target, axes);
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
	}

	@Override
	public void onStopNestedScroll(View target) {
		parentHelper.onStopNestedScroll(target);
	}

	/**
	 * Empty because all consumption happens in onNestedPreScroll, before the child scrolls.
	 */
	@Override
	public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
	}

	@Override
	public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
		boolean hideTop = dy > 0 && getScrollY() < topHeight;
		// The top is hidden before the list scrolls up at all, but it reappears only once the list
		// can't scroll further up.
		boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
		if (hideTop || showTop) {
			int before = getScrollY();
			scrollBy(0, dy);
			// Reports only the clamped move: with scroll 280, topHeight 300 and dy 50, 20 is
			// consumed and 30 is left to the list.
			consumed[1] = getScrollY() - before;
		}
	}

	@Override
	public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
		if ((velocityY > 0 && getScrollY() < topHeight)
				|| (velocityY < 0 && getScrollY() > 0 && !target.canScrollVertically(-1))) {
			// Returning true stops the child's own fling, so the whole fling goes to the top view
			// and ends at the bound.
			fling((int) velocityY);
			return true;
		}
		return false;
	}

	@Override
	public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
		return false;
	}

	@Override
	public int getNestedScrollAxes() {
		return parentHelper.getNestedScrollAxes();
	}
}
