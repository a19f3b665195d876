/*
 * Rounds the corners of the drawn image by clipping the canvas to a rounded rectangle the size of
 * the view before ImageView paints its drawable.
 */
package com.elmevex.tar.happyweal.Class.uis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners (goods and book covers). The corner radius is 5 dp.
 */
public class RoundImageView extends ImageView {
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted from dp to pixels: at density 3 the radius is 15 px.
        mRadius = 5 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The path is rebuilt on every draw, so it follows size changes; save and restore keep the
     * clip from reaching anything drawn afterwards.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
