/*
 * Builds the book management grid from MeGridviewData entries, each cell showing a text label and
 * an icon. The icon comes from getImg(), a numeric string parsed with Integer.valueOf and handed
 * to Glide as an Android resource id. That string therefore has to hold a drawable id in decimal
 * form. Recycled cell views are reused through a ViewHolder kept in the view's tag.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmevex.tar.happyweal.Class.Bean.MeGridviewData;
import com.elmevex.tar.happyweal.R;

import java.util.List;

/**
 * 功能描述：书籍管理gridview
 */

public class BookMeGridViewAdapter extends BaseAdapter {
    private final String beimg = "https://www.app-server.example/";
    private Context context;
    private List<MeGridviewData> list;

    public BookMeGridViewAdapter(Context context, List<MeGridviewData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        // The lookups run once per cell view; later reuse reads the ViewHolder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_mebook_gridview, null);

            viewHolder.onclick_relative = (RelativeLayout) view.findViewById(R.id.onclick_relative);
            viewHolder.grid_img_icon = (ImageView) view.findViewById(R.id.grid_img_icon);
            viewHolder.item_state = (TextView) view.findViewById(R.id.item_state);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        Log.i("gridstr", list.size() + "");
        if (list != null && list.size() > 0) {
            viewHolder.item_state.setText(list.get(position).getTextname());
            // A getImg() value holding the decimal text of a drawable id loads that drawable;
            // non-numeric text makes Integer.valueOf throw NumberFormatException.
            Glide.with(context).load(Integer.valueOf(list.get(position).getImg())).into(viewHolder.grid_img_icon);
        }
        return view;
    }

    class ViewHolder {
        ImageView grid_img_icon;
        TextView item_state;
        RelativeLayout onclick_relative;
    }
}
