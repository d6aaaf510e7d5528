/*
 * Draws the 3x3 pattern grid and turns touches into a list of dot indices. onSizeChanged fixes the
 * dot centres and radii. onTouchEvent passes each touch point to addDotAt, which marks dots in
 * both selected and pattern, and onDraw paints lines between the joined dots plus a trailing line
 * to the finger. A new touch clears the previous pattern, and the listener gets its copy only when
 * the finger lifts with at least one dot joined. setWrong and clearPattern let the owner recolour
 * or reset the drawing between gestures.
 */
package com.evdavel.jxmanagerA.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots joined by a finger. Dots are numbered 0-8 row by row. A dot skipped over in a
 * straight line (e.g. 0 to 2 passes 1) is joined as well. When the finger lifts, the listener gets
 * the dots in the order they were joined.
 */
public class GesturePatternView extends View {

    public interface OnPatternListener {
        void onPatternDetected(List<Integer> pattern);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#C8C8C8");
    private static final int COLOR_SELECTED = Color.parseColor("#2B7BE4");
    private static final int COLOR_WRONG = Color.parseColor("#E64340");

    /**
     * Dot centres in view pixels, indexed by dot number. They stay zero until the first
     * onSizeChanged.
     */
    private final float[] centerX = new float[9];
    private final float[] centerY = new float[9];
    /**
     * Mirrors pattern: a dot is true exactly when its index is in pattern, which stops a dot from
     * being joined twice.
     */
    private final boolean[] selected = new boolean[9];
    private final List<Integer> pattern = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float dotRadius;
    /**
     * The touch distance within which a dot is taken. It is larger than dotRadius, so the finger
     * need not hit the drawn circle.
     */
    private float hitRadius;
    private float fingerX;
    private float fingerY;
    /**
     * True between ACTION_DOWN and ACTION_UP. The line to the finger is drawn only while it is
     * true.
     */
    private boolean drawing = false;
    private boolean wrong = false;
    private OnPatternListener listener;

    public GesturePatternView(Context context) {
        this(context, null);
    }

    public GesturePatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(4 * density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the drawn pattern and the wrong state.
     */
    public void clearPattern() {
        pattern.clear();
        for (int i = 0; i < 9; i++) {
            selected[i] = false;
        }
        drawing = false;
        wrong = false;
        invalidate();
    }

    /**
     * Shows the drawn pattern in the error colour until it is cleared or a new one is started.
     */
    public void setWrong(boolean wrong) {
        this.wrong = wrong;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square: the smaller of the two offered sizes.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // When the height is left open, as in a scroll container, it takes the width so the view
        // stays square.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            h = w;
        }
        int size = Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For 300x400 pixels: cell is 100, left is 0 and top is 50, so dot 4 sits at (150, 200).
        // dotRadius is 12.5 and hitRadius is about 33.3.
        float cell = Math.min(w, h) / 3f;
        float left = (w - cell * 3) / 2f;
        float top = (h - cell * 3) / 2f;
        for (int i = 0; i < 9; i++) {
            centerX[i] = left + cell * (i % 3) + cell / 2f;
            centerY[i] = top + cell * (i / 3) + cell / 2f;
        }
        dotRadius = cell / 8f;
        hitRadius = cell / 3f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starting a gesture wipes the previous dots and any wrong state.
                clearPattern();
                drawing = true;
                addDotAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                addDotAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (!pattern.isEmpty() && listener != null) {
                    // A copy is handed over, so the listener may keep it while the view is cleared
                    // for the next gesture.
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void addDotAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            if (selected[i]) {
                continue;
            }
            float dx = x - centerX[i];
            float dy = y - centerY[i];
            // Compares squared distances, so no square root is needed.
            if (dx * dx + dy * dy <= hitRadius * hitRadius) {
                if (!pattern.isEmpty()) {
                    int last = pattern.get(pattern.size() - 1);
                    // Both row and column differ by an even amount: the dot between them is on
                    // the line and is joined first.
                    if ((last / 3 + i / 3) % 2 == 0 && (last % 3 + i % 3) % 2 == 0) {
                        // Example: from 0 to 8 both sums are 2, giving a middle of (2/2)*3 + 2/2 =
                        // 4. From 0 to 1 the column sum is 1, so no middle dot is added.
                        int middle = ((last / 3 + i / 3) / 2) * 3 + (last % 3 + i % 3) / 2;
                        if (!selected[middle]) {
                            selected[middle] = true;
                            pattern.add(middle);
                        }
                    }
                }
                selected[i] = true;
                pattern.add(i);
                // At most one dot, plus its middle dot, is joined per touch event.
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int activeColor = wrong ? COLOR_WRONG : COLOR_SELECTED;
        linePaint.setColor(activeColor);
        for (int i = 1; i < pattern.size(); i++) {
            int a = pattern.get(i - 1);
            int b = pattern.get(i);
            canvas.drawLine(centerX[a], centerY[a], centerX[b], centerY[b], linePaint);
        }
        if (drawing && !pattern.isEmpty()) {
            int last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX[last], centerY[last], fingerX, fingerY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            dotPaint.setColor(selected[i] ? activeColor : COLOR_NORMAL);
            // Joined dots are drawn 1.4 times larger, in the active colour or the wrong colour.
            canvas.drawCircle(centerX[i], centerY[i], selected[i] ? dotRadius * 1.4f : dotRadius, dotPaint);
        }
    }
}
