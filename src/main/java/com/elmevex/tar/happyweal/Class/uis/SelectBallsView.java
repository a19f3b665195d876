/*
 * Lays the balls out row by row in square cells, each one seventh of the width, and keeps the
 * picks as a boolean per ball plus a running count. onMeasure sizes the height from that cell and
 * onDraw paints with it. onTouchEvent maps a tap back to a ball with the same cell, then toggles
 * that ball.
 */
package com.elmevex.tar.happyweal.Class.uis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Ball picker for the front zone (前区) of 大乐透: red balls 01-35 in rows of 7, of which up to 5 can
 * be picked. A tap on a ball picks it or puts it back; once the limit is reached, further balls are
 * not picked until one is put back. Picked balls are filled, the others outlined.
 */
public class SelectBallsView extends View {
    private static final int COLUMNS = 7;

    private final int mCount;
    private final int mMaxSelected;
    private final int mColor;
    private final boolean[] mSelected;
    /**
     * Always equals the number of true entries in mSelected; the limit is checked against it.
     */
    private int mSelectedCount;
    private final Paint mBallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SelectBallsView(Context context, AttributeSet attrs) {
        this(context, attrs, 35, 5, 0xFFE83B3B);
    }

    protected SelectBallsView(Context context, AttributeSet attrs, int count, int maxSelected, int color) {
        super(context, attrs);
        mCount = count;
        mMaxSelected = maxSelected;
        mColor = color;
        mSelected = new boolean[count];
        mBallPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private int rows() {
        // Ceiling division: 35 balls give (35 + 6) / 7 = 5 rows, and 12 balls give 2 rows with
        // empty cells at the end of the second.
        return (mCount + COLUMNS - 1) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = width / COLUMNS;
        // The height is the row count times the cell, so cells are square; resolveSize still lets
        // an exact or smaller parent height win.
        setMeasuredDimension(width, resolveSize(cell * rows(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) COLUMNS;
        float radius = cell * 0.4f;
        mTextPaint.setTextSize(radius * 0.9f);
        for (int i = 0; i < mCount; i++) {
            float cx = (i % COLUMNS + 0.5f) * cell;
            float cy = (i / COLUMNS + 0.5f) * cell;
            mBallPaint.setColor(mColor);
            mBallPaint.setStyle(mSelected[i] ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(cx, cy, radius, mBallPaint);
            mTextPaint.setColor(mSelected[i] ? 0xFFFFFFFF : mColor);
            // ascent is negative, so this moves the baseline down far enough to centre the digits
            // vertically on cy.
            float baseline = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(String.format("%02d", i + 1), cx, baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cell = getWidth() / (float) COLUMNS;
            int column = (int) (event.getX() / cell);
            int row = (int) (event.getY() / cell);
            // At width 700 the cell is 100; a tap at (250, 130) gives column 2, row 1, index 9,
            // which is ball 10. Taps on the empty cells of the last row, or below the grid, fail
            // the index check.
            int index = row * COLUMNS + column;
            if (column >= 0 && column < COLUMNS && row >= 0 && index < mCount) {
                // Putting a ball back is always allowed; a new pick is ignored once mMaxSelected
                // balls are picked, though the view is still redrawn.
                if (mSelected[index]) {
                    mSelected[index] = false;
                    mSelectedCount--;
                } else if (mSelectedCount < mMaxSelected) {
                    mSelected[index] = true;
                    mSelectedCount++;
                }
                invalidate();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
