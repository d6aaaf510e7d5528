package com.evdavel.jxmanagerA.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that draws a header view for the group at the top of the list over the
 * rows, pushed up by the next group. The adapter, a PinnedHeaderAdapter, says when the header
 * shows and binds it. Tapping the pinned header collapses or expands its group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	public interface PinnedHeaderAdapter {
		/**
		 * 0: header hidden, 1: header shown, 2: header pushed up (the row is the last child of
		 * its group). childPosition is -1 on a group row.
		 */
		int getHeaderState(int groupPosition, int childPosition);

		/** Binds the header to the group; alpha runs from 255 down as it is pushed away. */
		void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha);

		/** Called when a tap on the header changes the group: 1 expanded, 0 collapsed. */
		void setGroupState(int groupPosition, int state);

		int getGroupState(int groupPosition);
	}

	private static final int HEADER_SHOWN = 1;
	private static final int HEADER_PUSHED_UP = 2;

	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;
	private PinnedHeaderAdapter pinnedAdapter;

	private final int touchSlop;
	private boolean headerTouched;
	private float downX;
	private float downY;

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setOnScrollListener(this);
	}

	public void setHeaderView(View view) {
		headerView = view;
		if (view != null && view.getLayoutParams() == null) {
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		headerVisible = false;
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	private void configureHeaderView(int firstVisiblePosition) {
		if (headerView == null || pinnedAdapter == null || getExpandableListAdapter() == null
				|| getExpandableListAdapter().getGroupCount() == 0) {
			headerVisible = false;
			return;
		}
		long packed = getExpandableListPosition(firstVisiblePosition);
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
			headerVisible = false;
			return;
		}
		int group = getPackedPositionGroup(packed);
		int child = getPackedPositionChild(packed);
		int state = pinnedAdapter.getHeaderState(group, child);
		if (state == HEADER_SHOWN) {
			pinnedAdapter.configurePinnedHeader(headerView, group, child, 255);
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
			headerVisible = true;
		} else if (state == HEADER_PUSHED_UP) {
			View first = getChildAt(0);
			if (first == null) {
				headerVisible = false;
				return;
			}
			// The last child of a group moves the header up with it as it leaves the top.
			int bottom = first.getBottom();
			int y = 0;
			int alpha = 255;
			if (bottom < headerHeight) {
				y = bottom - headerHeight;
				alpha = 255 * (headerHeight + y) / headerHeight;
			}
			pinnedAdapter.configurePinnedHeader(headerView, group, child, alpha);
			if (headerView.getTop() != y) {
				headerView.layout(0, y, headerWidth, headerHeight + y);
			}
			headerVisible = true;
		} else {
			headerVisible = false;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	/**
	 * A tap on the pinned header toggles its group. The row under the header gets a cancel in
	 * place of the up, so it is not clicked as well. Drags starting on the header scroll the list.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				headerTouched = headerVisible && ev.getY() <= headerView.getBottom() && ev.getX() <= headerWidth;
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (headerTouched && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
					headerTouched = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (headerTouched) {
					headerTouched = false;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					toggleHeaderGroup();
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				headerTouched = false;
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void toggleHeaderGroup() {
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
			return;
		}
		int group = getPackedPositionGroup(packed);
		if (isGroupExpanded(group)) {
			collapseGroup(group);
			pinnedAdapter.setGroupState(group, 0);
		} else {
			expandGroup(group);
			pinnedAdapter.setGroupState(group, 1);
		}
		setSelectedGroup(group);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView(firstVisibleItem);
	}
}
