/*
 * RecyclerView adapter for a list of group-buy goods rows built from item_goods_groupbuy. Binding
 * reads and logs the EXGoodsDetail at each position and wires two callbacks on the shared
 * listener. onButtonClick fires for the row's iv_to_team image and onItemClick for the whole row,
 * and both get one less than the holder's layout position.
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

import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.Class.uis.RoundImageView;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class GoodsGroupbuyDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<EXGoodsDetail> lists;
    private final String beimg = "https://www.shop.example/";
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }
    private DecimalFormat df;
    /**
     * Keeps the caller's list by reference and logs it once; a null list gives an item count of
     * zero.
     */
    public GoodsGroupbuyDetailAdapter(Context context, List<EXGoodsDetail> lists){
        this.context = context;
        this.lists = lists;
        mLayoutInflater = LayoutInflater.from(context);
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        Log.i("dbg","lists = "+lists);
    }

    @Override
    public TeamGoodsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false keeps the layout's size parameters
        // while leaving attachment to RecyclerView.
        return new TeamGoodsDetailViewHolder(mLayoutInflater.inflate(R.layout.item_goods_groupbuy, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final TeamGoodsDetailViewHolder holders = (TeamGoodsDetailViewHolder) holder;
        EXGoodsDetail  books = lists.get(position);
        Log.i("dbg","books = "+books);


        // Attached on every bind without a null check, so a listener must be registered before the
        // first tap on the image; the null check below guards only the row click.
        holders.btn_to_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time, not captured at bind, so it
                // follows moves. Example: a holder at layout position 4 reports 3.
                int position = holders.getLayoutPosition()-1;
                mOnItemClickListener.onButtonClick(holders.btn_to_team, position);
            }
        });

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
        return lists==null ? 0 : lists.size();
    }




    /**
     * Caches the row's image, five text views and the iv_to_team image, so each bind skips the
     * lookups.
     */
    public static class TeamGoodsDetailViewHolder extends RecyclerView.ViewHolder {
        RoundImageView img_goods;
        TextView tv_title ;
        TextView tv_title2 ;
        TextView tv_count ;
        TextView tv_price;
        TextView tv_old_price;
        ImageView btn_to_team;
        public TeamGoodsDetailViewHolder(View view) {
            super(view);
            img_goods = (RoundImageView) view.findViewById(R.id.iv_goods);
            tv_title = (TextView)view.findViewById(R.id.tv_title);
            tv_title2 = (TextView)view.findViewById(R.id.tv_title2);
            tv_count = (TextView)view.findViewById(R.id.tv_count);
            tv_old_price = (TextView)view.findViewById(R.id.tv_old_price);
            tv_price = (TextView)view.findViewById(R.id.tv_price);
            btn_to_team = (ImageView)view.findViewById(R.id.iv_to_team);
        }
    }

    /**
     * Both methods get the clicked view and the adjusted position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onButtonClick(View view, int position);
    }
}
