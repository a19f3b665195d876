/*
 * RecyclerView adapter that lists the comments on a group-buy goods item. Each row shows nickname,
 * time, text and an avatar that Glide loads from beimg plus the bean's icon path. Holders are
 * created from item_goods_groupbuy_comment and cast back in onBindViewHolder, so only
 * TeamGoodsDetailViewHolder instances may reach it. Item clicks go to an optional listener.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elmevex.tar.happyweal.Class.Bean.ExCommentBean;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class GoodsGroupbuyCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ExCommentBean> list;
    private final String beimg = "https://www.shop.example/";
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    private DecimalFormat df;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * The caller's list is kept by reference; after changing it, the caller must notify the
     * adapter for the rows to match.
     */
    public GoodsGroupbuyCommentAdapter(Context context, List<ExCommentBean> list){
        this.context = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        Log.i("dbg","lists = "+list);
    }

    @Override
    public TeamGoodsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false lets the row's layout params
        // resolve against the RecyclerView without adding the row; RecyclerView attaches it
        // itself.
        return new TeamGoodsDetailViewHolder(mLayoutInflater.inflate(R.layout.item_goods_groupbuy_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final TeamGoodsDetailViewHolder holders = (TeamGoodsDetailViewHolder) holder;
        final ExCommentBean comment = list.get(position);
        // A null bean leaves a recycled holder's previous text and image in place.
        if(comment!=null){
            holders.iv_nickname.setText(comment.getNickname());
            holders.tv_time.setText(comment.getTime());
            holders.tv_content.setText(comment.getContent());

            // The same logo serves as the placeholder while loading, as the fallback for a null
            // model and as the image when loading fails.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.icon_logo)
                    .fallback(R.drawable.icon_logo)
                    .error(R.drawable.icon_logo);
            Glide.with(context).applyDefaultRequestOptions(options).load(beimg+comment.getIcon()).into(holders.iv_icon);

        }


        // The listener is checked at bind time, so one set later applies only to rows bound
        // afterwards.
        if (mOnItemClickListener != null) {
            //为ItemView设置监听器
            holders.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holders.getLayoutPosition()-1;
                    mOnItemClickListener.onItemClick(holders.itemView, position);

                }
            });
        }
    }



    @Override
    public int getItemCount() {
        return list==null ? 0 : list.size();
    }




    /**
     * Holds the four row views, looked up once per inflated row, so binding avoids repeated
     * findViewById calls.
     */
    public static class TeamGoodsDetailViewHolder extends RecyclerView.ViewHolder {
        TextView tv_content ;
        TextView tv_time;
        TextView iv_nickname;
        ImageView iv_icon;
        public TeamGoodsDetailViewHolder(View view) {
            super(view);
            tv_content = (TextView)view.findViewById(R.id.tv_content);
            tv_time = (TextView)view.findViewById(R.id.tv_time);
            iv_nickname = (TextView)view.findViewById(R.id.iv_nickname);
            iv_icon = (ImageView)view.findViewById(R.id.iv_icon);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onButtonClick(View view, int position);
    }
}
