/*
 * Stand-in for com.smarttop.library (the smarttop region picker is served by no registry): a dialog
 * at the bottom of the screen showing an AddressSelector; the setters pass through to it.
 */
package com.smarttop.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

public class BottomDialog extends Dialog {
    private final AddressSelector selector;

    public BottomDialog(Context context) {
        super(context);
        selector = new AddressSelector(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(selector.getView());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                context.getResources().getDisplayMetrics());
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }

    /** Told when the picker's close button is tapped; the listener dismisses the dialog. */
    public void setDialogDismisListener(AddressSelector.OnDialogCloseListener listener) {
        selector.setOnDialogCloseListener(listener);
    }

    public void setSelectorAreaPositionListener(AddressSelector.onSelectorAreaPositionListener listener) {
        selector.setSelectorAreaPositionListener(listener);
    }

    public void setTextSize(float textSize) {
        selector.setTextSize(textSize);
    }

    public void setIndicatorBackgroundColor(int colorRes) {
        selector.setIndicatorBackgroundColor(colorRes);
    }

    public void setTextSelectedColor(int colorRes) {
        selector.setTextSelectedColor(colorRes);
    }

    public void setTextUnSelectedColor(int colorRes) {
        selector.setTextUnSelectedColor(colorRes);
    }
}
