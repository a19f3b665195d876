package com.elmevex.tar.happyweal.Class.uis;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Ball picker for the back zone (后区) of 大乐透: blue balls 01-12, of which up to 2 can be picked.
 * It behaves like SelectBallsView.
 */
public class SelectBallsViews extends SelectBallsView {

    public SelectBallsViews(Context context, AttributeSet attrs) {
        super(context, attrs, 12, 2, 0xFF1E90FF);
    }
}
