/*
 * Clips its image to a centred circle and turns it through one ObjectAnimator on the rotation
 * property. play, pause and stop check the animator's state, so repeated calls do not restart the
 * turn. The animator is cancelled on detach.
 */
package com.elmevex.tar.happyweal.Util.TitleView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 圆形的书籍封面，播放时匀速旋转（一圈 20 秒）。
 * playMusic 开始或继续旋转，pauseMusic 停在当前角度，stopMusic 停止并转回原位。
 */
public class MusicRotateButton2 extends ImageView {

    private ObjectAnimator mAnimator;
    private final Path mClipPath = new Path();

    public MusicRotateButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Animates this view's own rotation from 0 to 360 degrees.
        mAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        mAnimator.setDuration(20000);
        // Infinite repeats with a linear interpolator give a constant speed, with no easing where
        // one turn meets the next.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
    }

    public void playMusic() {
        // Resumes from the paused angle, and starts only if not yet started, so a second play
        // while spinning does nothing.
        if (mAnimator.isPaused()) {
            mAnimator.resume();
        } else if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void pauseMusic() {
        if (mAnimator.isRunning()) {
            mAnimator.pause();
        }
    }

    public void stopMusic() {
        // cancel leaves the view at its last angle, so the rotation is reset by hand.
        mAnimator.cancel();
        setRotation(0f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath.reset();
        // The radius is half the smaller side, so a 200x300 view gets a centred circle of radius
        // 100.
        mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The cover is drawn inside a circle, so it turns as a disc.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite animation when the view leaves the window.
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }
}
