/*
 * Supplies image cells for the advice grid from an array of relative image paths, loading each
 * with Glide after the server base URL. getCount caps the grid at three cells, and getView reuses
 * recycled cell views through a ViewHolder kept in the view's tag.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elmevex.tar.happyweal.R;

/**
 * 功能描述：建议-内容gridview展示图
 */

public class AdviceGridViewAdapter extends BaseAdapter {
    private final String beimg = "https://www.app-server.example/";
    private Context context;
    private String[] str;

    public AdviceGridViewAdapter(Context context, String[] str) {
        this.context = context;
        this.str = str;
    }

    @Override
    public int getCount() {
        if (str != null) {
            // Caps the grid at three cells: five paths give 3 cells, two paths give 2.
            return str.length > 3 ? 3 : str.length;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return str == null ? null : str[position];
    }

    @Override
    public long getItemId(int position) {
        return str == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        // On first use the cell is inflated and its ViewHolder stored as the tag; recycled cells
        // get the holder back from the tag instead of calling findViewById again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_advicegridview_relative, null);
            viewHolder.advice_grid_img = (ImageView) view.findViewById(R.id.advice_grid_img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        Log.i("gridstr", str.length + "");
        if (str != null && str.length > 0) {
            Glide.with(context).load(beimg + str[position]).into(viewHolder.advice_grid_img);
        }
        return view;
    }

    class ViewHolder {
        ImageView advice_grid_img;
    }
}
