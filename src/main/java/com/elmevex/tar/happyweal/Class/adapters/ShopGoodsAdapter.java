/*
 * Binds EXGoodsDetail records into shop item rows that switch between two blocks by status. Status
 * 1 shows group-buy fields with a live countdown to the end time; status 2 shows a flash-sale
 * block with start time, stock and a struck-through original price. Countdown timers are stored in
 * a SparseArray keyed by the hash code of each row's remaining-time view, so rebinding a recycled
 * row cancels that view's old timer before starting a new one. Timers keep running until they are
 * cancelled, so the owning screen should call cancelAllTimers when the list is torn down. Row
 * clicks reach the listener with type 1.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.Class.uis.Utils;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class ShopGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<EXGoodsDetail> lists;
    private final String beimg="https://cdn.shop.example/";
    private OnItemClickListener mOnItemClickListener;
    private DecimalFormat df;

    /**
     * Maps a remaining-time view's hash code to the timer that writes into it, so each view has at
     * most one live timer; entries are never removed, only overwritten.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    public ShopGoodsAdapter(Context context, List<EXGoodsDetail> lists) {
        this.context = context;
        this.lists = lists;
        this.mLayoutInflater = LayoutInflater.from(context);
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        Log.i("shop", "lists = " + lists);
        countDownCounters = new SparseArray<>();
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public TeamGoodsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeamGoodsDetailViewHolder(mLayoutInflater.inflate(R.layout.item_shop_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TeamGoodsDetailViewHolder holders=(TeamGoodsDetailViewHolder)holder;
        EXGoodsDetail detail = lists.get(position);
        if (detail!=null){
            // Images are scaled to 300 by 300 and given rounded corners with a radius of 30
            // pixels.
            RequestOptions myOptions = new RequestOptions()
                    .transform(new RoundedCorners(30))
                    .override(300, 300);

            // An empty image path skips the load, so a recycled row keeps the image it showed
            // before.
            if (!TextUtils.isEmpty(detail.getIndex_img())){
                Glide.with(context).load(beimg+detail.getIndex_img()).apply(myOptions).into(holders.img_goods);
            }

            holders.tv_title.setText(detail.getTitle());
            // A status other than 1 or 2 leaves the visibility and texts exactly as the recycled
            // view last had them.
            if (detail.getStatus()==1){
                holders.ll_groupbuy_root.setVisibility(View.VISIBLE);
                holders.ll_groupbuy_root2.setVisibility(View.VISIBLE);
                holders.ll_zuanbuy_root.setVisibility(View.GONE);
                holders.rl_zuanbuy_root2.setVisibility(View.GONE);
                holders.tv_open_time.setVisibility(View.GONE);
                holders.tv_group_price.setText(detail.getGroup_price());
                holders.tv_count2.setText(""+detail.getLast_people());
                holders.tv_remain_time.setVisibility(View.VISIBLE);
                // a recycled view may still have a running timer from its previous item
                CountDownTimer downTimer = countDownCounters.get(holders.tv_remain_time.hashCode());
                if (downTimer != null) {
                    downTimer.cancel();
                }
                // The result is passed to CountDownTimer as its duration in milliseconds, so it is
                // used as the milliseconds remaining until the end time.
                long endDiff = Utils.timeInternerFromTime(detail.getEnd_time());
                if (endDiff > 0) {
                    // The timer ticks once a second, and each tick passes whole seconds to the
                    // formatter; for example, 3,725,400 ms left passes 3725.
                    CountDownTimer newTimer = new CountDownTimer(endDiff, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            holders.tv_remain_time.setText("剩余时间:" + Utils.formatLongToTimeStr(millisUntilFinished / 1000));
                        }

                        @Override
                        public void onFinish() {
                            holders.tv_remain_time.setText("剩余时间:00:00:00");
                        }
                    }.start();
                    // Putting the new timer under the same key replaces the entry for the timer
                    // that was just cancelled.
                    countDownCounters.put(holders.tv_remain_time.hashCode(), newTimer);
                } else {
                    // An end time that is zero or already past shows the zeroed countdown and
                    // starts no timer.
                    holders.tv_remain_time.setText("剩余时间:00:00:00");
                }
            }else if (detail.getStatus()==2){
                holders.ll_groupbuy_root.setVisibility(View.GONE);
                holders.ll_groupbuy_root2.setVisibility(View.GONE);
                holders.ll_zuanbuy_root.setVisibility(View.VISIBLE);
                holders.rl_zuanbuy_root2.setVisibility(View.VISIBLE);
                holders.tv_open_time.setVisibility(View.VISIBLE);
                holders.tv_open_time.setText(detail.getStarttime2()+"开抢");
                holders.tv_count.setText(""+detail.getStock());
                holders.tv_price.setText("¥"+detail.getPrice());
                // setFlags replaces all of the paint's flags with strike-through plus
                // anti-aliasing, rather than adding to the existing flags.
                holders.tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                holders.tv_price_zuan.setText(detail.getCount_price());
                holders.tv_remain_time.setVisibility(View.GONE);
            }

        }
        // Only row clicks are wired here, and the type argument is always 1.
        if (mOnItemClickListener != null) {
            holders.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int layoutPosition = holders.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holders.itemView,layoutPosition,1);
                }
            });
        }
    }
    /**
     * Stops every stored timer but leaves the entries in the map; if a later bind cancels one of
     * these stopped timers again, that has no further effect.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        Log.e("TAG", "size :  "+countDownCounters.size());
        int size = countDownCounters.size();
        for (int i = 0; i < size; i++) {
            // Iterates by index with keyAt because the keys are hash codes, not consecutive
            // numbers.
            CountDownTimer countDownTimer = countDownCounters.get(countDownCounters.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    /**
     * Holds both the group-buy and the flash-sale views of one row; onBindViewHolder decides which
     * block is visible.
     */
    public static class TeamGoodsDetailViewHolder extends RecyclerView.ViewHolder {

        ImageView img_goods;
        TextView tv_title;
        TextView tv_group_price;
        TextView tv_remain_time;
        TextView tv_count;
        TextView tv_price_zuan;
        TextView tv_count2;
        TextView tv_price;
        TextView tv_open_time;
        LinearLayout ll_groupbuy_root;
        RelativeLayout rl_zuanbuy_root2;
        LinearLayout ll_groupbuy_root2;
        LinearLayout ll_zuanbuy_root;
        public TeamGoodsDetailViewHolder(View view) {
            super(view);
            img_goods = view.findViewById(R.id.goods_iv);
            tv_title = view.findViewById(R.id.tv_goods_title);
            tv_open_time = view.findViewById(R.id.tv_open_time);
            tv_count = view.findViewById(R.id.tv_count);
            tv_count2 = view.findViewById(R.id.tv_count2);
            tv_price_zuan = view.findViewById(R.id.tv_price_zuan);
            tv_price = view.findViewById(R.id.tv_price);
            tv_group_price = view.findViewById(R.id.tv_group_price);
            tv_remain_time = view.findViewById(R.id.tv_remain_time);
            ll_groupbuy_root = view.findViewById(R.id.ll_groupbuy_root);
            ll_zuanbuy_root = view.findViewById(R.id.ll_zuanbuy_root);
            rl_zuanbuy_root2 = view.findViewById(R.id.rl_zuanbuy_root2);
            ll_groupbuy_root2 = view.findViewById(R.id.ll_groupbuy_root2);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position,int type);

        void onButtonClick(View view, int position,int type);


    }
}
