/*
 * Binds a list of ExShopOrderDetail records into RecyclerView rows. Every row uses one layout that
 * holds two alternative sections, and the public hasRefunded flag chooses which section shows.
 * onCreateViewHolder inflates the row, and TeamGoodsDetailViewHolder looks up its views once.
 * onBindViewHolder then fills either the short refunded summary or the full refund card, which has
 * shop, goods, delivery, prices and an image loaded by Glide. Taps on two child views and on the
 * whole row go to an OnItemClickListener; it must be set before rows bind, because listeners are
 * attached only when it is non-null at bind time.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmevex.tar.happyweal.Class.Bean.ExShopOrderDetail;
import com.elmevex.tar.happyweal.Class.uis.RoundImageView;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class ExShopOrderRefundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * list数据
     */
    private List<ExShopOrderDetail> lists;

    /**
     * Read on every bind and applies to all rows alike: true shows the refunded summary section,
     * false the refund card. Changing it affects only rows bound afterwards, so rows already on
     * screen need a notify call on the adapter before they redraw.
     */
    public boolean hasRefunded;

    private LayoutInflater mLayoutInflater;

    /**
     * Fixed prefix joined to each item's relative index image path to build the address Glide
     * loads in the refund card.
     */
    private final String beimg = "https://www.shop.example/";

    private DecimalFormat df ;
    private OnItemClickListener mOnItemClickListener;

    public ExShopOrderRefundAdapter(Context context, List<ExShopOrderDetail> lists) {
        this.context = context;
        this.lists = lists;
        mLayoutInflater = LayoutInflater.from(context);
        df=new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        Log.i("adapter","lists = "+lists);
    }

    /**
     * Call this before the rows are bound; a row bound while this field is null gets no click
     * listeners until it is bound again.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener=mOnItemClickListener;
    }
    @Override
    public TeamGoodsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching to the parent, so the RecyclerView can attach it
        // itself; viewType is ignored because every row uses the same layout.
        return new TeamGoodsDetailViewHolder(mLayoutInflater.inflate(R.layout.item_ex_shop_order_refund, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final TeamGoodsDetailViewHolder holder = (TeamGoodsDetailViewHolder) viewHolder;
        final ExShopOrderDetail bean = lists.get(position);
        // A null entry ends binding early, so neither section is updated and no listeners are set
        // for that row; the recycled views keep whatever they last showed.
        if(bean == null) return;
        // Both visibility calls run on every bind because a recycled holder may still carry the
        // other section's state; exactly one root section ends up visible.
        if(hasRefunded){//已退款订单详情
            holder.ll_has_refund_root.setVisibility(View.VISIBLE);
            holder.ll_refund_root.setVisibility(View.GONE);
            holder.tv_order_num2.setText(bean.getOrder_num());
            holder.tv_order_time2.setText(bean.getCreatetime());
            holder.tv_order_price.setText(bean.getMoney());
        }else{
            holder.ll_has_refund_root.setVisibility(View.GONE);
            holder.ll_refund_root.setVisibility(View.VISIBLE);
            holder.tv_shop_name.setText(bean.getName());
            holder.tv_goods_name.setText(bean.getTitle());
            // Labels are joined to raw getter values by string concatenation, so a null value
            // appears as the text null.
            holder.tv_size.setText("已选:"+bean.getSpe_name());
            holder.tv_deliver.setText("物流: "+bean.getDelivery_name()+"  "+bean.getDelivery_num());
            holder.tv_order_num.setText("订单号"+bean.getOrder_num());
            holder.tv_order_time.setText("订单日期:"+bean.getCreatetime());
            holder.tv_reason.setText(bean.getReason());
            holder.tv_price_pay.setText("¥"+bean.getReal_money());
            holder.tv_price_1.setText("¥"+bean.getFare());
            holder.tv_price_2.setText("¥"+bean.getMoney());
            // Glide loads the image asynchronously into the round image view, and only in the
            // refund card branch.
            Glide.with(context).load(beimg+bean.getIndex_img()).into(holder.iv_good_image);
        }

        // Listeners are set again on each bind and replace those left from the item the holder
        // showed before.
        if (mOnItemClickListener != null) {
            holder.tv_fuzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time rather than taken from
                    // the bind argument, and then reduced by one, so a row at layout position 3
                    // reports 2.
                    int pos = holder.getLayoutPosition()-1;
                    // tv_fuzhi and iv_refund both report through onButtonClick, so the listener
                    // tells them apart by the view it receives.
                    mOnItemClickListener.onButtonClick(holder.tv_fuzhi, pos);
                }
            });

            holder.iv_refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition()-1;
                    mOnItemClickListener.onButtonClick(holder.iv_refund, pos);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition()-1;
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing. The list is kept by reference, so the
        // caller's later changes show after a notify call.
        return lists == null ? 0 : lists.size();
    }

    /**
     * Caches the row's child views once per inflated row, so binding does no repeated lookups;
     * views for both sections are looked up whichever one is later shown.
     */
    public static class TeamGoodsDetailViewHolder extends RecyclerView.ViewHolder {
        RoundImageView iv_good_image;
        TextView tv_fuzhi;
        ImageView iv_refund;//退款详情
        TextView tv_goods_name,tv_shop_name, tv_deliver, tv_order_time,
                tv_order_num, tv_size, tv_price, tv_reason
                , tv_price_1, tv_price_2, tv_price_pay, tv_order_num2, tv_order_time2;
        TextView tv_order_price;
        LinearLayout ll_has_refund_root,ll_refund_root;
        public TeamGoodsDetailViewHolder(View itemView) {
            super(itemView);
            tv_order_time = (TextView) itemView.findViewById(R.id.tv_order_time);
            tv_order_num = (TextView) itemView.findViewById(R.id.tv_order_num);
            tv_order_time2 = (TextView) itemView.findViewById(R.id.tv_order_time2);
            tv_order_num2 = (TextView) itemView.findViewById(R.id.tv_order_num2);
            tv_order_time = (TextView) itemView.findViewById(R.id.tv_order_time);
            tv_order_num = (TextView) itemView.findViewById(R.id.tv_order_num);
            tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tv_deliver = (TextView) itemView.findViewById(R.id.tv_deliver);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_size = (TextView) itemView.findViewById(R.id.tv_size);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
            tv_fuzhi = (TextView) itemView.findViewById(R.id.tv_fuzhi);
            tv_order_price = (TextView) itemView.findViewById(R.id.tv_order_price);
            tv_price_2 = (TextView) itemView.findViewById(R.id.tv_price_2);
            tv_price_1 = (TextView) itemView.findViewById(R.id.tv_price_1);
            tv_price_pay = (TextView) itemView.findViewById(R.id.tv_price_pay);
            iv_good_image = (RoundImageView) itemView.findViewById(R.id.iv_good_image);
            iv_refund = (ImageView) itemView.findViewById(R.id.iv_refund);
            ll_has_refund_root = (LinearLayout) itemView.findViewById(R.id.ll_has_refund_root);
            ll_refund_root = (LinearLayout) itemView.findViewById(R.id.ll_refund_root);
        }
    }

    /**
     * Callback for taps on the row and its two child views; every position it receives is the
     * holder's layout position minus one.
     */
    public interface OnItemClickListener {
        void onButtonClick(View view, int position);
        void onItemClick(View view,int position);
    }
}
