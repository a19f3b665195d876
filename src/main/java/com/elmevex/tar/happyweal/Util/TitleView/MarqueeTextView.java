/*
 * A TextView that scrolls its own content leftward by acting as a Runnable posted to itself. Each
 * setText remeasures the text on the next draw and restarts the scroll from zero. run moves the
 * content one pixel every 5 ms and, once the offset passes the padded text width, wraps back so
 * the text re-enters from the view's right edge.
 */
package com.elmevex.tar.happyweal.Util.TitleView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

//当使用TextView 的 setText 时（即使字符串相同），调用此方法直接滚动

public class MarqueeTextView extends TextView implements Runnable {

    private int currentScrollX = 0;
    private boolean isStop = false;
    private int textWidth;
    private boolean isMeasure = false;

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MarqueeTextView(Context context) {
        super(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // textWidth is measured on the first draw after each text change.
        if (!isMeasure) {
            // 文字宽，每次设置文字后获取一次
            getTextWidth();
            isMeasure = true;
        }

    }


    private void getTextWidth() {
        Paint paint = this.getPaint();
        String str = this.getText().toString();
        // The extra 1300 px lets the text travel well past the left edge before wrapping; a text
        // 200 px wide gives 1500.
        textWidth = (int) paint.measureText(str) + 1300;
    }

    @Override
    public void run() {
        currentScrollX += 1;// 滚动速度
        scrollTo(currentScrollX, 0);
        // stopScroll takes effect here: the step just made stays, but no further post is queued.
        if (isStop) {
            return;
        }
        if (currentScrollX >= textWidth) {
            currentScrollX = -getWidth();
            scrollTo(-getWidth(), 0);
        }
        postDelayed(this, 5);

    }

    // 开始滚动
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        isMeasure = false;
        startScroll();
    }


    // 开始滚动
    public void startScroll() {
        isStop = false;
        // Removing pending callbacks first keeps repeated setText calls from stacking several
        // scroll loops.
        this.removeCallbacks(this);
        currentScrollX = 0;
        this.post(this);
    }

    // 停止滚动
    public void stopScroll() {
        isStop = true;
    }

    // 从头开始滚动
    public void startFor0() {
        currentScrollX = 0;
        startScroll();
    }

}
