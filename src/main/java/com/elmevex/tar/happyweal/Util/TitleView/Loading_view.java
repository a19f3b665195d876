/*
 * Wraps the loading_view layout in a dialog of the caller's theme. The layout is set in onCreate,
 * which runs when the dialog is first shown or created.
 */
package com.elmevex.tar.happyweal.Util.TitleView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.elmevex.tar.happyweal.R;

/**
 * 加载中对话框：一个转圈和"加载中..."文字，点外面不消失。
 */
public class Loading_view extends Dialog {

    public Loading_view(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_view);
        setCanceledOnTouchOutside(false);
    }
}
