package com.elmevex.tar.happyweal.Util.TitleView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmevex.tar.happyweal.R;

/**
 * 通用标题栏：左边返回区域（箭头 + 文字），中间标题，右边文字/图标按钮。
 * The left area has the id left_btn, so screens may also look it up from their own root.
 * Nothing is set on it here: every screen sets its own back action.
 */
public class TitleView extends RelativeLayout {

    /**
     * The text beside the back arrow, empty unless a screen sets it.
     */
    public TextView mLeftBtn;
    /**
     * The back arrow.
     */
    public ImageView imageView27;
    /**
     * The right-hand button: a text, an icon left of it, or both.
     */
    public TextView mRightTv;

    private View mLeftLayout;
    private TextView mTitleTv;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_view, this);
        mLeftLayout = findViewById(R.id.left_btn);
        imageView27 = findViewById(R.id.imageView27);
        mLeftBtn = findViewById(R.id.left_tv);
        mTitleTv = findViewById(R.id.title_tv);
        mRightTv = findViewById(R.id.right_tv);
    }

    public void setTitleText(String title) {
        mTitleTv.setText(title);
    }

    public void setLeftButtonListener(OnClickListener listener) {
        mLeftLayout.setOnClickListener(listener);
    }

    /**
     * 设置返回键旁边的文字
     */
    public void setBtn(String text) {
        mLeftBtn.setText(text);
    }

    /**
     * 设置返回箭头图片
     */
    public void setImageR(int resId) {
        imageView27.setImageResource(resId);
    }

    public void setRightText(String text) {
        mRightTv.setText(text);
    }

    /**
     * 设置右边按钮的图标，放在文字左边
     */
    public void setdrawableImage(int resId) {
        mRightTv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setRightTextListener(OnClickListener listener) {
        mRightTv.setOnClickListener(listener);
    }

    /**
     * @param hideLeft  1 隐藏左边返回区域，0 显示
     * @param hideRight 1 隐藏右边按钮，0 显示
     */
    public void setHide(int hideLeft, int hideRight) {
        mLeftLayout.setVisibility(hideLeft == 1 ? View.GONE : View.VISIBLE);
        mRightTv.setVisibility(hideRight == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * @param bgColorRes   标题栏背景颜色
     * @param textColorRes 标题和左右文字的颜色
     */
    public void setBackGround(int bgColorRes, int textColorRes) {
        setBackgroundColor(getResources().getColor(bgColorRes));
        int textColor = getResources().getColor(textColorRes);
        mTitleTv.setTextColor(textColor);
        mLeftBtn.setTextColor(textColor);
        mRightTv.setTextColor(textColor);
    }

    /**
     * 整个标题栏的点击（标题栏当作底部按钮使用时）
     */
    public void setRelaListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
