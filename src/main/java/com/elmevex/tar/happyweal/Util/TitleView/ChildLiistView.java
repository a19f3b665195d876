/*
 * A ListView that measures tall enough for all of its rows, so an enclosing scrolling parent can
 * show the whole list at once.
 */
package com.elmevex.tar.happyweal.Util.TitleView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ChildLiistView extends ListView {


    public ChildLiistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildLiistView(Context context) {
        super(context);
    }

    public ChildLiistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so every item is shown
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
        // fit; AT_MOST lets ListView add up all of its rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both touch methods return false, so no gesture or row click is consumed here and the
        // parent handles them.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
