/*
 * Binds a list of EXGoodsDetail items into RecyclerView rows inflated from item_shop_goods_order,
 * picking one of two price layouts for each item from its status. The constructor keeps the
 * context and list and prepares the inflater. onCreateViewHolder inflates a row, and its holder
 * looks up every child view once. onBindViewHolder then fills those cached views from the item at
 * the bound position. Taps on the row or its team button go to an OnItemClickListener with the
 * row's current position and the text in its quantity field, so setmOnItemClickListener must be
 * called before rows are bound for them to get handlers.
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
import android.widget.EditText;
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

public class ShopGoodsOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private List<EXGoodsDetail> lists;
    /**
     * Prefix joined to each item's relative image path to form the address Glide loads.
     */
    private final String beimg = "https://www.shop.example/";
    private DecimalFormat df;//保留两位小数

    /**
     * Both callbacks receive the tapped view, the row's layout position at tap time and the
     * current text of that row's quantity field.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String number);
        void onButtonClick(View view, int position, String number);
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public ShopGoodsOrderAdapter(Context context, List<EXGoodsDetail> lists) {
        this.context = context;
        this.lists = lists;
        mLayoutInflater = LayoutInflater.from(context);
        // Pattern gives at least one integer digit and exactly two decimals, so 3.456 formats as
        // "3.46" and 0.5 as "0.50".
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        Log.i("appdev","lists = " + lists);
    }

    /**
     * The int parameter carries the view type, not a position, and is ignored because every row
     * uses the same layout.
     */
    @Override
    public TeamGoodsDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new TeamGoodsDetailViewHolder(mLayoutInflater
                .inflate(R.layout.item_shop_goods_order, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TeamGoodsDetailViewHolder holders = (TeamGoodsDetailViewHolder) holder;
        EXGoodsDetail data = lists.get(position);
        // A null entry skips all filling, so a recycled row keeps whatever the previous item put
        // in it.
        if (null != data) {
            // With an empty image path no load starts, so a recycled row keeps its earlier image.
            if (!TextUtils.isEmpty(data.getIndex_img()))
                Glide.with(context).load(beimg + data.getIndex_img()).into(holders.img_goods);
            holders.tv_title.setText(data.getTitle());
            // Status 1 shows the group-buy layout with the group price plus the original price and
            // its note.
            if (data.getStatus() == 1) {
                holders.ll_groupbuy_root.setVisibility(View.VISIBLE);
                holders.ll_zuanbuy_root.setVisibility(View.GONE);
                holders.tv_group_price.setText(data.getGroup_price());
                holders.tv_price.setText("¥" + data.getPrice());
                holders.tv_price.setVisibility(View.VISIBLE);
                holders.tv_price_note.setVisibility(View.VISIBLE);
            } else if (data.getStatus() == 2){
                holders.ll_groupbuy_root.setVisibility(View.GONE);
                holders.ll_zuanbuy_root.setVisibility(View.VISIBLE);
                holders.tv_price2.setText("¥" + data.getPrice());
                // setFlags replaces the paint's flags, so strike-through and anti-aliasing are the
                // only flags left set.
                holders.tv_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间加横线
                holders.tv_price_zuan.setText(data.getCount_price());
            } else {
                holders.ll_groupbuy_root.setVisibility(View.VISIBLE);
                holders.ll_zuanbuy_root.setVisibility(View.GONE);
                holders.tv_group_price.setText(data.getPrice());
                holders.tv_price.setVisibility(View.GONE);
                holders.tv_price_note.setVisibility(View.GONE);
            }
            // The quantity field starts with the item's getHot value, and its text, as edited, is
            // what the callbacks receive.
            holders.et_count.setText(data.getHot());
        }

        // The listener is checked at bind time, so rows bound before one is set get no click
        // handlers until they are bound again.
        if (mOnItemClickListener != null) {
            holders.btn_to_team.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind time, so it
                    // stays correct after items above are inserted or removed.
                    int pos = holders.getLayoutPosition();
                    mOnItemClickListener.onButtonClick(holders.btn_to_team, pos, holders.et_count.getText().toString());
                }
            });
            holders.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holders.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holders.itemView, pos, holders.et_count.getText().toString());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty instead of failing.
        return lists == null ? 0 : lists.size();
    }

    public static class TeamGoodsDetailViewHolder extends RecyclerView.ViewHolder {
        RoundImageView img_goods;
        TextView tv_title;
        TextView tv_title2;
        TextView tv_price;
        TextView tv_price2;
        TextView tv_group_price;
        TextView tv_price_note;
        TextView tv_price_zuan;
        EditText et_count;
        ImageView btn_to_team;
        LinearLayout ll_groupbuy_root;
        LinearLayout ll_zuanbuy_root;

        public TeamGoodsDetailViewHolder(View view) {
            super(view);
            img_goods = view.findViewById(R.id.iv_goods);
            tv_title = view.findViewById(R.id.tv_title);
            tv_price_zuan = view.findViewById(R.id.tv_price_zuan);
            tv_title2 = view.findViewById(R.id.tv_title2);
            et_count = view.findViewById(R.id.et_count);
            tv_group_price = view.findViewById(R.id.tv_group_price);
            tv_price = view.findViewById(R.id.tv_price);
            tv_price2 = view.findViewById(R.id.tv_price2);
            btn_to_team = view.findViewById(R.id.iv_to_team);
            tv_price_note = view.findViewById(R.id.tv_price_note);
            ll_groupbuy_root = view.findViewById(R.id.ll_groupbuy_root);
            ll_zuanbuy_root = view.findViewById(R.id.ll_zuanbuy_root);
        }
    }
}
