/*
 * Supplies buttons for a GridView of lottery number strings, colouring positions 0 to 4 red and
 * later positions blue. The STYLE value passed to the constructor selects the variant. Styles 0
 * and 2 show str with positional colours. Style 1 shows strwin and colours an entry only if it
 * matches the corresponding group of str. Style 3 shows str and, when posts is 0, uses white text
 * on oval backgrounds. The item count always follows str, even in style 1, where strwin is what
 * gets displayed.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.elmevex.tar.happyweal.R;

import java.util.ArrayList;
import java.util.List;

public class LoteryNumGridviewAdapter extends BaseAdapter {

    private Context context;
    private String[] str;
    /**
     * getView handles values 0 to 3. Any other value leaves the reused button's text and colour as
     * they were.
     */
    private int STYLE = 0;
    private List<String> myList5 = new ArrayList<>();
    private List<String> myList2 = new ArrayList<>();
    private String[] strwin;
    private List<String> winList5 = new ArrayList<>();
    private List<String> winList2 = new ArrayList<>();
    /**
     * Defaults to -1, so only the constructor that takes a position can switch on the highlighted
     * look in style 3.
     */
    private int posts = -1;


    //列表样式
    public LoteryNumGridviewAdapter(Context context, String[] str, int STYLE) {
        this.context = context;
        this.str = str;
        this.STYLE = STYLE;
    }


    //带位置参数，位置为0时点亮号码
    public LoteryNumGridviewAdapter(Context context, String[] str, int post, int STYLE) {
        this.context = context;
        this.str = str;
        this.STYLE = STYLE;
        this.posts = post;
    }

    //对比中奖号
    public LoteryNumGridviewAdapter(Context context, String[] str, String[] strwin, int STYLE) {
        this.context = context;
        this.str = str;
        this.strwin = strwin;
        this.STYLE = STYLE;
    }

    @Override
    public int getCount() {
        return null == str ? 0 : str.length;
    }

    @Override
    public Object getItem(int position) {
        return null == str ? null : str[position];
    }

    @Override
    public long getItemId(int position) {
        return null == str ? 0 : position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder is created with a new view and stored in its tag, so a reused view skips the
        // findViewById lookups.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the item root's layout parameters are not
            // resolved against the grid.
            view = LayoutInflater.from(context).inflate(R.layout.item_loterygridview, null);
            holder.relat = (RelativeLayout) view.findViewById(R.id.number_relat);
            holder.btn = (Button) view.findViewById(R.id.btn_number);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Index where the front group (0 to 4) ends and the back group (5 onward) begins.
        int f = 5;
        if (0 == STYLE) {
            if (null != str && str.length > 0) {
                holder.btn.setText(str[i]);
            }

            if (i < f) {
                holder.btn.setTextColor(context.getResources().getColorStateList(R.color.lottery_red));
            } else {
                holder.btn.setTextColor(context.getResources().getColorStateList(R.color.dodgerblue));
            }

        } else if (1 == STYLE) {    //对比中奖号码
            if (null != strwin && strwin.length > 0) {
                // The row count comes from str, so strwin must be at least as long as str, or this
                // index goes out of range.
                holder.btn.setText(strwin[i]);
            }

            if (i < f) {
                // A front entry turns red only if it equals one of str[0..4]. For example,
                // strwin[2]="07" and str[3]="07" gives red. With no match, the colour set when
                // this view was last bound stays.
                for (int k = 0; k < f; k++) {
                    Log.i("position<5-->", strwin[i] + "  " + str[k]);
                    if (strwin[i].equals(str[k])) {
                        holder.btn.setTextColor(context.getResources().getColorStateList(R.color.lottery_red));

                    }
                }
            } else {
                // Back entries are compared only against str[5] and str[6], so str needs at least
                // seven entries here.
                for (int l = 5; l < 7; l++) {
                    Log.i("position<5-->", strwin[i] + "  " + str[l]);
                    if (strwin[i].equals(str[l])) {
                        holder.btn.setTextColor(context.getResources().getColorStateList(R.color.dodgerblue));
                    }
                }
            }

        } else if (2 == STYLE) {
            if (null != str && str.length > 0) {
                holder.btn.setText(str[i]);
            }
            if (i < f) {
                holder.btn.setTextColor(context.getResources().getColorStateList(R.color.lottery_red));
            } else {
                holder.btn.setTextColor(context.getResources().getColorStateList(R.color.dodgerblue));
            }
        } else if (3 == STYLE) {    //首页列表中显示开奖号码点亮
            if (null != str && str.length > 0) {
                holder.btn.setText(str[i]);
            }
            // LotteryHomeAdapter passes its row position, so this look applies only to the grid in
            // the first home row.
            if (0 == posts) {
                holder.btn.setTextColor(context.getResources().getColorStateList(R.color.color_white));
                if (i < 5) {
                    // Front-group numbers get one oval image and back-group numbers the other.
                    holder.btn.setBackgroundResource(R.mipmap.ovalr);
                } else {
                    holder.btn.setBackgroundResource(R.mipmap.ovalb);
                }
            } else {
                if (i < f) {
                    holder.btn.setTextColor(context.getResources().getColorStateList(R.color.lottery_red));
                } else {
                    holder.btn.setTextColor(context.getResources().getColorStateList(R.color.dodgerblue));
                }
            }
        }
        return view;
    }

    /**
     * Cached in each row view's tag by getView.
     */
    class ViewHolder {
        RelativeLayout relat;
        Button btn;

    }
}
