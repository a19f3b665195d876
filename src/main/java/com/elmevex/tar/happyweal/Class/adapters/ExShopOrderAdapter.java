/*
 * Lists ExShopOrderBean orders, showing each order's pay time and order number. Depending on its
 * status, a row shows either a delivery status text or a delivery icon. The caller provides the
 * list. If an OnItemClickListener is registered before a row is bound, taps on the order action
 * area call onButtonClick and taps elsewhere on the row call onItemClick, each with the row's
 * layout position minus one.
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

import com.elmevex.tar.happyweal.Class.Bean.ExShopOrderBean;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class ExShopOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /***************************************** 成员变量 *****************************************/
    private final String beimg = "https://www.shop-app.example/";
    private LayoutInflater mLayoutInflater;
    private Context context;
    private List<ExShopOrderBean> lists;
    private DecimalFormat df;
    /***************************************** 构造函数 *****************************************/
    public ExShopOrderAdapter(Context context, List<ExShopOrderBean> lists) {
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

    /**
     * Checked during each bind; while it is null, rows get no click handlers.
     */
    private ExShopOrderAdapter.OnItemClickListener mOnItemClickListener;
    public void setmOnItemClickListener(ExShopOrderAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /***************************************** 核心算法 *****************************************/

    @Override
    public ExShopOrderAdapter.TeamGoodsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExShopOrderAdapter.TeamGoodsDetailViewHolder(mLayoutInflater.inflate(R.layout.item_ex_shop_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ExShopOrderAdapter.TeamGoodsDetailViewHolder itemHolder = (ExShopOrderAdapter.TeamGoodsDetailViewHolder)holder;
        // The order is read by adapter position from the caller's list. A null entry skips all
        // text and visibility updates, so the recycled row keeps its earlier content.
        ExShopOrderBean order = lists.get(position);
        if(order!=null) {
            itemHolder.tv_order_time.setText(order.getPaytime());
            itemHolder.tv_order_num.setText(order.getOrder_num());
            // Status is compared as a string: only "2" hides the status text and shows the icon,
            // and any other value does the opposite. Both branches set both views, so a non-null
            // order never inherits the other state from a recycled row. A null getStatus throws
            // here.
            if(order.getStatus().equals("2")){
                itemHolder.tv_deliver_status.setVisibility(View.GONE);
                itemHolder.iv_deliver.setVisibility(View.VISIBLE);
            }else{
                itemHolder.tv_deliver_status.setVisibility(View.VISIBLE);
                itemHolder.iv_deliver.setVisibility(View.GONE);
            }
        }
        // Handlers are attached only if a listener exists when the row is bound. Registering one
        // later affects only rows bound afterwards.
        if(mOnItemClickListener!=null){
            itemHolder.ll_order_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when tapped, then reduced by one, so the row at layout
                    // position 2 reports 1.
                    int poss = itemHolder.getLayoutPosition()-1;
                    mOnItemClickListener.onButtonClick(itemHolder.ll_order_action,poss);
                }
            });
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same offset, so both callbacks give the same number for one row.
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

        TextView tv_order_time;
        TextView tv_order_num;
        LinearLayout ll_order_action;
        ImageView iv_deliver;
        TextView tv_deliver_status;

        /**
         * Finds the five row views once per inflated layout, so binding only updates them.
         */
        public TeamGoodsDetailViewHolder(View view) {
            super(view);
            tv_order_time = view.findViewById(R.id.tv_order_time);
            tv_order_num = view.findViewById(R.id.tv_order_num);
            ll_order_action = view.findViewById(R.id.ll_order_action);
            iv_deliver = view.findViewById(R.id.iv_deliver);
            tv_deliver_status = view.findViewById(R.id.tv_deliver_status);
        }
    }
}
