/*
 * Builds a vertical pair of a round count bubble and a name label in code, with no layout file.
 * addShowAn pops it in and then starts an endless up-and-down float as a property animation.
 * startAn stops the float and flies the view up past the parent's top, then hides it. Both run on
 * the UI thread through the given activity. The float is restarted when the view is attached again
 * and cancelled on detach. y must hold the view's top offset before startAn.
 */
package com.elmevex.tar.happyweal.Util.TitleView;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Bean.WealBean;

/**
 * 首页可领取的幸福钻气泡：上面是圆形气泡里的数量，下面是名字。
 * The caller sizes it (70 x 90 dp) and places it by margins; x and y keep that position.
 */
public class PopView extends LinearLayout {

    /** 在父布局里的位置（左上角），由调用者设置 */
    public int x;
    /**
     * startAn uses y to work out how far up the view must fly.
     */
    public int y;

    private TextView countTv;
    private TextView nameTv;
    private WealBean wealBean;
    /**
     * Null until the first pop-in ends, and set back to null by startAn.
     */
    private ObjectAnimator floating;

    public PopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // In dp, converted to pixels by dp().
        int bubbleSize = dp(60);
        countTv = new TextView(context);
        countTv.setGravity(Gravity.CENTER);
        countTv.setTextColor(Color.WHITE);
        countTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        countTv.setTypeface(Typeface.DEFAULT_BOLD);
        countTv.setMaxLines(2);
        countTv.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setShape(GradientDrawable.OVAL);
        bubble.setColor(0xFF0AB2FB);
        bubble.setStroke(dp(2), 0x88FFFFFF);
        countTv.setBackground(bubble);
        // A fixed square size makes the OVAL background a circle.
        addView(countTv, new LayoutParams(bubbleSize, bubbleSize));

        nameTv = new TextView(context);
        nameTv.setGravity(Gravity.CENTER);
        nameTv.setTextColor(Color.WHITE);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameTv.setSingleLine(true);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = dp(4);
        addView(nameTv, nameParams);
    }

    public void setName(String name) {
        nameTv.setText(name);
    }

    public void setCount(String count) {
        countTv.setText(count);
    }

    public void setWealBean(WealBean wealBean) {
        this.wealBean = wealBean;
    }

    public WealBean getWealBean() {
        return wealBean;
    }

    /**
     * 出现动画：从小放大淡入，然后一直上下浮动
     */
    public void addShowAn(Activity activity) {
        // Posting to the UI thread lets callers start it from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnimationSet show = new AnimationSet(true);
                // Pivots at the centre, so the bubble grows outward from its middle.
                show.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
                show.addAnimation(new AlphaAnimation(0f, 1f));
                show.setDuration(500);
                show.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // A property animation: a view animation that never ends keeps the view
                        // drawn when it is hidden or removed.
                        if (floating != null) {
                            // Cancels any earlier float, so calling addShowAn again does not stack
                            // two animators on translationY.
                            floating.cancel();
                        }
                        // Moves between 5 dp above and 5 dp below. With REVERSE, each leg takes
                        // 1.5 s and a full bob takes 3 s.
                        floating = ObjectAnimator.ofFloat(PopView.this, "translationY", -dp(5), dp(5));
                        floating.setDuration(1500);
                        floating.setRepeatCount(ObjectAnimator.INFINITE);
                        floating.setRepeatMode(ObjectAnimator.REVERSE);
                        floating.start();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                startAnimation(show);
            }
        });
    }

    /**
     * 领取动画：向上飞出顶部并淡出，结束后隐藏
     */
    public void startAn(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floating != null) {
                    // Cancelling leaves translationY wherever the float was. The fly-out is a
                    // separate view animation drawn on top of it.
                    floating.cancel();
                    floating = null;
                }
                AnimationSet collect = new AnimationSet(true);
                // Moving up by y plus the view's height takes its bottom edge to the parent's top.
                // With y = 200 px and a height of 270 px, it moves 470 px.
                collect.addAnimation(new TranslateAnimation(0, 0, 0, -(y + getHeight())));
                collect.addAnimation(new AlphaAnimation(1f, 0f));
                collect.setDuration(600);
                collect.setInterpolator(new AccelerateInterpolator());
                collect.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The view animation does not hold its end state, so without this the view
                        // would reappear at its old place. INVISIBLE keeps its space in the
                        // layout.
                        setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                startAnimation(collect);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the float, which clears isStarted, so reattaching brings the bob back.
        if (floating != null && !floating.isStarted()) {
            floating.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (floating != null) {
            floating.cancel();
        }
        super.onDetachedFromWindow();
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel, so at density 3.0, dp(60) gives 180 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
