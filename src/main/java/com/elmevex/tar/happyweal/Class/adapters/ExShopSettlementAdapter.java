/*
 * Shows ExShopOrderDetail records as rows of one layout with four text fields, filled from
 * different getters depending on the public hasSettlement flag. When the flag is true, rows show
 * the shop order number, creation time, shop order amount and a payment-state label derived from
 * the status. When it is false, rows show the order number, pay time, real amount and the fenrun
 * value. Row taps go to an OnItemClickListener; it must be set before binding, because the
 * listener is attached only when present at bind time.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Bean.ExShopOrderDetail;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class ExShopSettlementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * list数据
     */
    private List<ExShopOrderDetail> lists;

    /**
     * Applies to the whole list and is read on each bind; after flipping it, rows already shown
     * need a notify call on the adapter before they redraw.
     */
    public boolean hasSettlement;

    private LayoutInflater mLayoutInflater;

    private final String beimg = "https://www.shop.example/";

    private DecimalFormat df ;
    private OnItemClickListener mOnItemClickListener;

    public ExShopSettlementAdapter(Context context, List<ExShopOrderDetail> lists) {
        this.context = context;
        this.lists = lists;
        mLayoutInflater = LayoutInflater.from(context);
        df=new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        Log.i("adapter","lists = "+lists);
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener=mOnItemClickListener;
    }
    @Override
    public TeamGoodsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeamGoodsDetailViewHolder(mLayoutInflater.inflate(R.layout.item_ex_shop_settlement, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final TeamGoodsDetailViewHolder holder = (TeamGoodsDetailViewHolder) viewHolder;
        // Entries must be non-null, because the getter calls below run with no null check.
        final ExShopOrderDetail bean = lists.get(position);

        // Both branches write the same four views, so a recycled row never keeps values from the
        // other mode.
        if(hasSettlement){//已结算页面
            holder.tv_settlement_num.setText(bean.getShop_order_num());
            holder.tv_settlement_time.setText(bean.getCreate_time());
            holder.tv_settlement_price.setText(bean.getShop_order_money());
            // Status must be non-null; only the string 0 picks the pending-payment label, and
            // every other value picks the paid label.
            holder.tv_settlement_state.setText(bean.getStatus().equals("0")?"待打款":"已打款");
        }else{//未结算页面
            holder.tv_settlement_num.setText(bean.getOrder_num());
            holder.tv_settlement_time.setText(bean.getPaytime());
            holder.tv_settlement_price.setText(bean.getReal_money());
            // In this mode the state column holds the fenrun value instead of a status label.
            holder.tv_settlement_state.setText(bean.getFenrun());
        }

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read from the holder at click time and lowered by one, so a row at layout
                    // position 5 reports 4.
                    int pos = holder.getLayoutPosition()-1;
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return lists == null ? 0 : lists.size();
    }

    /**
     * Looks up the four text fields and the two sections once per inflated row, so binding needs
     * no further lookups.
     */
    public static class TeamGoodsDetailViewHolder extends RecyclerView.ViewHolder {
        TextView tv_settlement_time,tv_settlement_num,tv_settlement_price,tv_settlement_state;
        LinearLayout ll_order_root,ll_settlement_root;
        public TeamGoodsDetailViewHolder(View itemView) {
            super(itemView);
            tv_settlement_time = (TextView) itemView.findViewById(R.id.tv_settlement_time);
            tv_settlement_num = (TextView) itemView.findViewById(R.id.tv_settlement_num);
            tv_settlement_price = (TextView) itemView.findViewById(R.id.tv_settlement_price);
            tv_settlement_state = (TextView) itemView.findViewById(R.id.tv_settlement_state);

            ll_order_root = (LinearLayout) itemView.findViewById(R.id.ll_order_root);
            ll_settlement_root = (LinearLayout) itemView.findViewById(R.id.ll_settlement_root);
        }
    }

    public interface OnItemClickListener {
        void onButtonClick(View view, int position);
        void onItemClick(View view,int position);
    }
}
