/*
 * Binds a list of AdviceTitle entries into a RecyclerView, inflating each row from one layout that
 * holds three alternative sub-layouts. onBindViewHolder reads the entry's style code, shows one
 * sub-layout and hides the other two. It then fills that sub-layout's title and author text and
 * loads images from the server base URL. The single-image layouts get the first image; the
 * multi-image layout gets an AdviceGridViewAdapter over the whole image array. Row taps go to an
 * OnItemClickListener, which has to be set before rows are bound because the click handler is
 * attached during binding.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmevex.tar.happyweal.Class.Bean.AdviceTitle;
import com.elmevex.tar.happyweal.R;

import java.util.List;

public class AdviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Base URL put in front of each relative image path from AdviceTitle.getImg() before Glide
     * loads it.
     */
    private final String beimg = "https://www.app-server.example/";
    private Context context;
    //数据源
    private List<AdviceTitle> datacont;
    private LayoutInflater mLayoutInflater;
    /**
     * Set through setmOnItemClickListener; while it is still null, rows are bound without a click
     * handler.
     */
    private OnItemClickListener mOnItemClickListener;

    public AdviceAdapter(Context context, List<AdviceTitle> datacont) {
        this.context = context;
        this.datacont = datacont;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public AdviceClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, so the layout params come from parent and
        // RecyclerView adds the view itself.
        View view = mLayoutInflater.inflate(R.layout.advice_oneitem, parent, false);
        AdviceClassHolder holder = new AdviceClassHolder(view);
        return holder;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Entry of the row bound most recently; it is overwritten on every onBindViewHolder call and
     * read only within that call.
     */
    private AdviceTitle adviceTitle;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder1, int position) {
        AdviceClassHolder holders = (AdviceClassHolder) viewHolder1;
        // A null or empty list leaves the holder untouched; getItemCount returns 0 in that case.
        if (datacont != null && datacont.size() > 0) {
            Log.i("adapterdatacont", datacont.size() + "");
            adviceTitle = datacont.get(position);
            String style = adviceTitle.getStyle();
            // A style that is null, empty or the literal text "null" skips all binding, including
            // the click handler, so none of the holder's views are updated.
            if (style != null && !"".equals(style) && !"null".equals(style)) {
                String[] img = adviceTitle.getImg();
                Log.i("adapterstyle", style);
                // 1-多图形式         2-小图形式                3-大图形式
                if (style.equals("1")) {
                    holders.linear_one.setVisibility(View.GONE);
                    holders.linear_two.setVisibility(View.GONE);
                    holders.linear_three.setVisibility(View.VISIBLE);
                    holders.advice_titlethre.setText(adviceTitle.getTitle());
                    holders.advice_addressthre.setText(adviceTitle.getAuth());
                    // The grid is made non-clickable, unpressed and disabled so it does not react
                    // to taps itself.
                    holders.advice_gridview.setClickable(false);
                    holders.advice_gridview.setPressed(false);
                    holders.advice_gridview.setEnabled(false);
                    if (img != null && img.length > 0) {
                        Log.i("str", img.toString());
                        // A new grid adapter is built on each bind; AdviceGridViewAdapter shows at
                        // most the first three paths.
                        gridViewAdapter = new AdviceGridViewAdapter(context, img);
                        holders.advice_gridview.setAdapter(gridViewAdapter);
                    } else {
                        // Clearing the adapter stops a reused holder from still showing the
                        // previous entry's grid images.
                        holders.advice_gridview.setAdapter(null);
                    }
                } else if (style.equals("2")) {
                    holders.linear_one.setVisibility(View.VISIBLE);
                    holders.linear_two.setVisibility(View.GONE);
                    holders.linear_three.setVisibility(View.GONE);
                    holders.advice_title.setText(adviceTitle.getTitle());
                    holders.advice_address.setText(adviceTitle.getAuth());
                    if (img != null && img.length > 0) {
                        Glide.with(context).load(beimg + img[0]).into(holders.advice_image);
                    } else {
                        // Loading null into the target clears any image a reused holder still
                        // shows from an earlier entry.
                        Glide.with(context).load((String) null).into(holders.advice_image);
                    }
                } else if (style.equals("3")) {
                    holders.linear_one.setVisibility(View.GONE);
                    holders.linear_two.setVisibility(View.VISIBLE);
                    holders.linear_three.setVisibility(View.GONE);
                    holders.advice_titletwo.setText(adviceTitle.getTitle());
                    holders.advice_addresstwo.setText(adviceTitle.getAuth());
                    if (img != null && img.length > 0) {
                        Glide.with(context).load(beimg + img[0]).into(holders.advice_imagetwo);
                    } else {
                        Glide.with(context).load((String) null).into(holders.advice_imagetwo);
                    }
                }
                // The listener is read at bind time, so a listener set after some rows are bound
                // affects only rows bound later.
                if (mOnItemClickListener != null) {
                    holders.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int i = holders.getLayoutPosition() - 1;
                            mOnItemClickListener.onItemClick(holders.itemView, i);
                        }
                    });
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return datacont == null ? 0 : datacont.size();
    }

    /**
     * Looks up the views of advice_oneitem once per holder, so binding does not repeat
     * findViewById calls.
     */
    public static class AdviceClassHolder extends RecyclerView.ViewHolder {
        RelativeLayout linear_one;
        RelativeLayout linear_two;
        RelativeLayout linear_three;
        //加载出来的数据布局
        TextView advice_title;
        TextView advice_address;
        TextView advice_titletwo;
        TextView advice_addresstwo;
        TextView advice_titlethre;
        TextView advice_addressthre;
        ImageView advice_image;
        ImageView advice_imagetwo;
        GridView advice_gridview;

        public AdviceClassHolder(View view) {
            super(view);
            // The three sub-layouts, one per style code; onBindViewHolder makes one visible and
            // sets the other two to GONE.
            linear_one = view.findViewById(R.id.lineaar_one);
            linear_two = view.findViewById(R.id.lineaar_two);
            linear_three = view.findViewById(R.id.lineaar_three);
            //加载出来的数据布局
            advice_title = view.findViewById(R.id.advice_title);
            advice_address = view.findViewById(R.id.advice_address);
            advice_titletwo = view.findViewById(R.id.advice_titletwo);
            advice_addresstwo = view.findViewById(R.id.advice_addresstwo);
            advice_titlethre = view.findViewById(R.id.advice_titlethre);
            advice_addressthre = view.findViewById(R.id.advice_addressthre);
            advice_image = view.findViewById(R.id.advice_image);
            advice_imagetwo = view.findViewById(R.id.advice_imagetwo);
            advice_gridview = view.findViewById(R.id.advice_gridview);
        }
    }

    /**
     * Grid adapter from the most recent style "1" bind; each grid keeps its own adapter through
     * setAdapter, so overwriting this field does not affect grids already bound.
     */
    private AdviceGridViewAdapter gridViewAdapter;

    /**
     * Receives the tapped row's view and the index computed in the row's click handler.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
