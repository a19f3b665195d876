/*
 * Binds EXGoodsDetail records into a second shop item layout that also switches by status. Status
 * 1 fills the group-buy price, original price, people left and group total; status 2 fills the
 * start time, stock, struck-through price and sale price. The action icon also changes with the
 * status. Both the icon and the whole row report clicks to the listener with type 2. No timers are
 * kept, so this adapter needs no cleanup call.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.Class.uis.RoundImageView;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class ShopGoodsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<EXGoodsDetail> lists;
    private final String beimg="https://cdn.shop.example/";
    private OnItemClickListener mOnItemClickListener;
    private DecimalFormat df;
    public ShopGoodsAdapter2(Context context, List<EXGoodsDetail> lists) {
        this.context = context;
        this.lists = lists;
        this.mLayoutInflater = LayoutInflater.from(context);
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        Log.i("shop", "lists = " + lists);
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public TeamGoodsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeamGoodsDetailViewHolder(mLayoutInflater.inflate(R.layout.item_shop_goods2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TeamGoodsDetailViewHolder holders=(TeamGoodsDetailViewHolder)holder;
        EXGoodsDetail detail = lists.get(position);
        if (detail!=null){

            // No RequestOptions are applied here, and an empty image path skips the load, leaving
            // a recycled row's previous image.
            if (!TextUtils.isEmpty(detail.getIndex_img())){
                Glide.with(context).load(beimg+detail.getIndex_img()).into(holders.img_goods);
            }

            holders.tv_title.setText(detail.getTitle());
            // A status other than 1 or 2 leaves the recycled row's visibility, texts and icon
            // unchanged.
            if (detail.getStatus()==1){
                holders.ll_groupbuy_root.setVisibility(View.VISIBLE);
                holders.ll_zuanbuy_root.setVisibility(View.GONE);
                holders.tv_group_price.setText(detail.getGroup_price());
                holders.tv_price.setText("¥"+detail.getPrice());
                holders.tv_count.setText(""+detail.getLast_people());
                // The group total is placed inside the count label, so a total of 12 shows that
                // label with 12 in the middle.
                holders.tv_title2.setText("已团"+detail.getTotal()+"件");
                holders.btn_to_team.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_ex_shop_groupbuy));
            }else if (detail.getStatus()==2){
                holders.ll_groupbuy_root.setVisibility(View.GONE);
                holders.ll_zuanbuy_root.setVisibility(View.VISIBLE);
                holders.tv_title2.setText(detail.getStarttime3()+"开抢");
                holders.tv_count2.setText(""+detail.getStock());
                holders.tv_price2.setText("¥"+detail.getPrice());
                // setFlags replaces the paint flags; only tv_price2 is struck through, so the
                // status 1 original price in tv_price stays plain.
                holders.tv_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                holders.tv_price_zuan.setText(detail.getCount_price());
                holders.btn_to_team.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_ex_shop_zuan_buy));
            }

        }
        // Both handlers are attached only if a listener is already set when the row is bound.
        if (mOnItemClickListener != null) {
            holders.btn_to_team.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position passed on is one less than the layout position, so the row at
                    // layout position 3 reports 2.
                    int layoutPosition = holders.getLayoutPosition()-1;
                    mOnItemClickListener.onButtonClick(holders.btn_to_team,layoutPosition,2);
                }
            });
            holders.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int layoutPosition = holders.getLayoutPosition()-1;
                    mOnItemClickListener.onItemClick(holders.itemView,layoutPosition,2);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return lists == null ? 0 : lists.size();
    }

    public static class TeamGoodsDetailViewHolder extends RecyclerView.ViewHolder {

        RoundImageView img_goods;
        TextView tv_title;
        TextView tv_price_zuan;
        TextView tv_title2;
        TextView tv_count;
        TextView tv_count2;
        TextView tv_group_price;
        TextView tv_price;
        TextView tv_price2;
        ImageView btn_to_team;
        LinearLayout ll_groupbuy_root;
        LinearLayout ll_zuanbuy_root;
        public TeamGoodsDetailViewHolder(View view) {
            super(view);
            img_goods = view.findViewById(R.id.iv_goods);
            tv_title = view.findViewById(R.id.tv_title);
            tv_price_zuan = view.findViewById(R.id.tv_price_zuan);
            tv_title2 = view.findViewById(R.id.tv_title2);
            tv_count = view.findViewById(R.id.tv_count);
            tv_count2 = view.findViewById(R.id.tv_count2);
            tv_group_price = view.findViewById(R.id.tv_group_price);
            tv_price = view.findViewById(R.id.tv_price);
            tv_price2 = view.findViewById(R.id.tv_price2);
            btn_to_team = view.findViewById(R.id.iv_to_team);
            ll_groupbuy_root = view.findViewById(R.id.ll_groupbuy_root);
            ll_zuanbuy_root = view.findViewById(R.id.ll_zuanbuy_root);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position,int type);

        void onButtonClick(View view, int position,int type);


    }
}
