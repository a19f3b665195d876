/*
 * Drives a countdown on a TextView. While ticking, it shows the remaining seconds and blocks
 * clicks. When it finishes, it restores the label, clickability and normal background. Call
 * start() after constructing it.
 */
package com.elmevex.tar.happyweal.Util.TitleView;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.elmevex.tar.happyweal.R;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView=textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Shows whole seconds left, truncated: 59,400 ms shows "59S".
        mTextView.setText(millisUntilFinished/1000+"S");
        mTextView.setBackgroundResource(R.drawable.bg_identify_code_press);
    }

    @Override
    public void onFinish() {
        mTextView.setText("获取验证码");
        mTextView.setClickable(true);
        mTextView.setBackgroundResource(R.drawable.bg_identify_code_normal);
    }
}
