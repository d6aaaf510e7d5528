/*
 * Lays out one centred TextView per title in equal-weight slots and paints a coloured underline
 * beneath them. setTitles rebuilds the children and fixes the tab count. onSizeChanged sizes the
 * underline to one slot. moveIndicator shifts the underline, and dispatchDraw then paints it.
 * setTitles must run before moveIndicator, because the tab count starts at zero.
 */
package com.evdavel.jxmanagerA.view.stickyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;

/**
 * Row of equal-width title views with an indicator line drawn along the bottom.
 * */
public class IndicatorTabLayout extends LinearLayout {
    private static final int DEFAULT_INDICATOR_COLOR = 0xff00ff00;
    private static final int TEXT_COLOR_BLACK = 0xff000000;

    /**
     * Only setIndicatorColor copies this value into the paint; the constructor starts the paint
     * with the c1_red resource colour instead.
     */
    private int indicatorColor = DEFAULT_INDICATOR_COLOR;
    private float offset;
    private Paint paint = new Paint();
    private int tabWidth;
    private String titles[];
    private int tabCount;
    public IndicatorTabLayout(Context context) {
        this(context, null);
    }

    public IndicatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.c1_red));
        paint.setStrokeWidth(9);
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        paint.setColor(indicatorColor);
        invalidate();
    }

    public void moveIndicator(int position, float offset) {
        // The integer slot width is multiplied by a fractional position. With a width of 1080, 3
        // tabs, position 1 and offset 0.5, this gives 360 * 1.5 = 540. With no titles set,
        // tabCount is 0 and the integer division throws.
        this.offset = getWidth() / tabCount * (position + offset);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the line painted afterwards lies on top of them.
        super.dispatchDraw(canvas);
        canvas.save();
        // The line runs from offset to offset + tabWidth, two pixels above the bottom edge.
        canvas.translate(offset, getHeight() - 2);
        canvas.drawLine(0, 0, tabWidth, 0, paint);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout getWidth() is 0, so setTitles may leave tabWidth at 0; this
        // recomputes it once the real width is known.
        tabWidth = tabCount > 0 ? w / tabCount : 0;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        tabCount = titles.length;
        tabWidth = tabCount > 0 ? getWidth() / tabCount : 0;
        addTitleViews();
    }

    private void addTitleViews() {
        if (getChildCount() > 0)
            removeAllViews();
        int count = titles.length;
        // The weight sum equals the child count, and each child gets weight 1 with zero width, so
        // every title gets an equal share.
        setWeightSum(count);
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(getContext());
            LayoutParams p = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            p.weight = 1;
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(TEXT_COLOR_BLACK);
            textView.setText(titles[i]);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setLayoutParams(p);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            addView(textView);
        }
    }

}
