/*
 * A row widget that inflates its layout into itself and exposes setters for title, content, image
 * and a state button whose text, icon and colors change by state code. Only the two-argument
 * constructor inflates the layout and looks up the child views, so the setters rely on the view
 * having been built that way, as it is from XML.
 */
package com.elmevex.tar.happyweal.Util.TitleView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevex.tar.happyweal.R;

public class GetPowerItemView extends LinearLayout {

    private TextView titleTv;
    private TextView contentTv;
    /**
     * Public, so outside code can reach the state button directly.
     */
    public Button stateTv;
    private ImageView iv;

    public GetPowerItemView(Context context) {
        super(context);
    }

    public GetPowerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_get_power, this);
        titleTv = findViewById(R.id.title);
        contentTv = findViewById(R.id.content);
        stateTv = findViewById(R.id.state);
        iv = findViewById(R.id.iv);

        // Placeholder title and empty content until the setters run.
        titleTv.setText("标题");
        contentTv.setText("");
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setContent(String content) {
        contentTv.setText(content);
    }

    /**
     * @param state 0自定义文字 1完成  2待解锁 3完成并自定义文字
     */
    public void setState(int state,String text) {
    // Only codes 0 to 3 are handled; any other value leaves the button unchanged. States 1 and 3
    // differ only in the text shown.
    switch (state){
        case 0:
            // State 0 changes only the text and keeps whatever icon and colors an earlier state
            // set.
            stateTv.setText(text);
            break;
        case 1:
            stateTv.setText("已完成");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_get_power_ok);
            // setCompoundDrawables uses these bounds as given, so the icon is drawn 50 px wide
            // (from 30 to 80) and 50 px tall.
            drawable.setBounds(30, 0, 80, 50);
            stateTv.setCompoundDrawables(drawable, null, null, null);//只放左边
            stateTv.setBackgroundColor(Color.WHITE);
            stateTv.setTextColor(Color.DKGRAY);
            break;
        case 2:
            stateTv.setText("待解锁");
            Drawable drawable1 = getResources().getDrawable(R.drawable.bg_cor_gray_button);
            // The same resource is the left icon, 300 px tall, and also the whole background.
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), 300);
            stateTv.setCompoundDrawables(drawable1, null, null, null);
            stateTv.setBackground(getResources().getDrawable(R.drawable.bg_cor_gray_button));
            stateTv.setTextColor(Color.WHITE);
            break;
        case 3:
            stateTv.setText(text);
            Drawable drawable2 = getResources().getDrawable(R.drawable.icon_get_power_ok);
            drawable2.setBounds(30, 0, 80, 50);
            stateTv.setCompoundDrawables(drawable2, null, null, null);//只放左边
            stateTv.setBackgroundColor(Color.WHITE);
            stateTv.setTextColor(Color.DKGRAY);
            break;
    }
    }

    public void setImage(int imageId) {
        iv.setImageResource(imageId);
    }
}
