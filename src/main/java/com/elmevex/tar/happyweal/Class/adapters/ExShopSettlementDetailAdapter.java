/*
 * Lists ExShopOrderDetail records as settlement-detail rows, each showing order number, pay time,
 * real amount and the fenrun value in four text fields. onCreateViewHolder inflates one fixed
 * layout and the holder caches its views. onBindViewHolder fills those views; if a listener was
 * set beforehand, it also forwards row taps with a position one less than the holder's layout
 * position.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Bean.ExShopOrderDetail;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class ExShopSettlementDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * list数据
     */
    private List<ExShopOrderDetail> lists;

    private LayoutInflater mLayoutInflater;

    private final String beimg = "https://www.shop.example/";

    private DecimalFormat df ;
    private OnItemClickListener mOnItemClickListener;

    public ExShopSettlementDetailAdapter(Context context, List<ExShopOrderDetail> lists) {
        this.context = context;
        this.lists = lists;
        mLayoutInflater = LayoutInflater.from(context);
        df=new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        Log.i("adapter","lists = "+lists);
    }

    /**
     * Set this before rows bind; rows bound while no listener is set are not clickable until they
     * are bound again.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener=mOnItemClickListener;
    }
    @Override
    public TeamGoodsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeamGoodsDetailViewHolder(mLayoutInflater.inflate(R.layout.item_ex_shop_settlement_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final TeamGoodsDetailViewHolder holder = (TeamGoodsDetailViewHolder) viewHolder;
        final ExShopOrderDetail bean = lists.get(position);
        // A null entry skips filling, so the recycled row keeps its previous texts, while the
        // click listener below is still attached.
        if(bean != null) {
            holder.tv_order_num.setText(bean.getOrder_num());
            holder.tv_order_time.setText(bean.getPaytime());
            holder.tv_order_price.setText(bean.getReal_money());
            holder.tv_profite_price.setText(bean.getFenrun());
        }

        // The listener is attached again on every bind and replaces the one left from the holder's
        // previous item.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Computed when the tap happens, from the holder's current layout position
                    // minus one; layout position 2 reports 1.
                    int pos = holder.getLayoutPosition()-1;
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows. The list is kept by reference, so caller changes appear
        // after a notify call.
        return lists == null ? 0 : lists.size();
    }

    /**
     * Holds the four text views looked up once per inflated row and reused on every bind.
     */
    public static class TeamGoodsDetailViewHolder extends RecyclerView.ViewHolder {
        TextView tv_order_time,tv_order_num,tv_order_price,tv_profite_price;
        public TeamGoodsDetailViewHolder(View itemView) {
            super(itemView);
            tv_order_time = (TextView) itemView.findViewById(R.id.tv_order_time);
            tv_order_num = (TextView) itemView.findViewById(R.id.tv_order_num);
            tv_order_price = (TextView) itemView.findViewById(R.id.tv_order_price);
            tv_profite_price = (TextView) itemView.findViewById(R.id.tv_profite_price);

        }
    }

    /**
     * Row taps arrive through onItemClick with the adjusted position and the tapped row view.
     */
    public interface OnItemClickListener {
        void onButtonClick(View view, int position);
        void onItemClick(View view,int position);
    }

}
