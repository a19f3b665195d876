/*
 * Lists ExProfitGoods entries as rows showing a shop name, a goods title, the group price, the
 * value from getFenrun and an image loaded with Glide. The image address is a fixed host followed
 * by the entry's index image path. The caller supplies the list and may register an
 * OnItemClickListener. If one is set before a row is bound, taps on the share icon go to
 * onButtonClick and taps elsewhere on the row go to onItemClick, both with a position derived from
 * the row's layout position.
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
import com.elmevex.tar.happyweal.Class.Bean.ExProfitGoods;
import com.elmevex.tar.happyweal.Class.uis.RoundImageView;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class ExProfiteGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /***************************************** 成员变量 *****************************************/
    private final String beimg = "https://www.shop-app.example/";
    private LayoutInflater mLayoutInflater;
    private Context context;
    private List<ExProfitGoods> lists;
    private DecimalFormat df;
    /***************************************** 构造函数 *****************************************/
    public ExProfiteGoodsAdapter(Context context, List<ExProfitGoods> lists) {
        this.context = context;
        this.lists = lists;
        mLayoutInflater = LayoutInflater.from(context);
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        Log.i("AdapterLog","lists = "+lists);
    }

    /***************************************** 接口类 *****************************************/

    /*
     *  简介:定义Item点击事件
     */
    public interface OnItemClickListener {
        //点击事件
        void onItemClick(View view, int position);
        void onButtonClick(View view, int position);
    }

    private ExProfiteGoodsAdapter.OnItemClickListener mOnItemClickListener;
    public void setmOnItemClickListener(ExProfiteGoodsAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /***************************************** 核心算法 *****************************************/

    @Override
    public ExProfiteGoodsAdapter.TeamGoodsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExProfiteGoodsAdapter.TeamGoodsDetailViewHolder(mLayoutInflater.inflate(R.layout.item_ex_profite_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ExProfiteGoodsAdapter.TeamGoodsDetailViewHolder itemHolder = (ExProfiteGoodsAdapter.TeamGoodsDetailViewHolder)holder;
        // The entry is fetched by adapter position from the list passed to the constructor, which
        // stays shared with the caller.
        ExProfitGoods goods = lists.get(position);
        if(goods!=null){
            itemHolder.tv_shop_name.setText(goods.getName());
            itemHolder.tv_goods_name.setText(goods.getTitle());
            itemHolder.tv_price.setText(goods.getGroup_price());
            itemHolder.tv_profite_price.setText(goods.getFenrun());
            // The path from getIndex_img is appended directly after the host, which already ends
            // in a slash. Glide cancels any earlier load into the same view, so a recycled row
            // does not receive the previous item's image.
            Glide.with(context).load("https://www.shop-app.example/"+goods.getIndex_img()).into(itemHolder.iv_good_image);
        }
        // Handlers are attached only if a listener is registered when the row is bound. Setting
        // one later reaches existing rows only after they are rebound.
        if(mOnItemClickListener!=null){
            itemHolder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, then
                    // reduced by one, so a row at layout position 4 reports 3.
                    int poss = itemHolder.getLayoutPosition()-1;
                    mOnItemClickListener.onButtonClick(itemHolder.iv_share,poss);
                }
            });
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same offset as the share icon, so both callbacks report the same
                    // number for one row.
                    int poss = itemHolder.getLayoutPosition()-1;
                    mOnItemClickListener.onItemClick(itemHolder.itemView,poss);
                }
            });
        }

    }



    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return lists == null ? 0 : lists.size();
    }

    /*
     *  简介:自定义ViewHolder(查找Item中的控件)
     */
    public static class TeamGoodsDetailViewHolder extends RecyclerView.ViewHolder {

        TextView tv_shop_name;
        TextView tv_goods_name;
        TextView tv_price;
        TextView tv_profite_price;
        ImageView iv_share;
        RoundImageView iv_good_image;

        /**
         * Finds the six row views once per inflated layout, so binding only sets values on them.
         */
        public TeamGoodsDetailViewHolder(View view) {
            super(view);
            tv_shop_name = view.findViewById(R.id.tv_shop_name);
            tv_goods_name = view.findViewById(R.id.tv_goods_name);
            tv_price = view.findViewById(R.id.tv_price);
            tv_profite_price = view.findViewById(R.id.tv_profite_price);
            iv_share = view.findViewById(R.id.iv_share);
            iv_good_image = view.findViewById(R.id.iv_good_image);

        }
    }
}
