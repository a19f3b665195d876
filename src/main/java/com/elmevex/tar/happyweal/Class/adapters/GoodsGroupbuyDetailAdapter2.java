/*
 * Feeds a list widget with group-buy rows, each showing a Glide-loaded icon, a nickname, a
 * remaining count and a live countdown to the row's end time. getView reuses row views through a
 * tagged ViewHolder. Every bind first cancels the timer already attached to that row's time label,
 * then starts a new one, so a recycled row does not run two countdowns. Timers are kept in a
 * SparseArray keyed by the label's hash code, and cancelAllTimers walks that array to stop them.
 * Row clicks go to an optional listener registered with setOnItemClickListener.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmevex.tar.happyweal.Class.Bean.ExGroupBuyBean;
import com.elmevex.tar.happyweal.Class.uis.Utils;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class GoodsGroupbuyDetailAdapter2 extends BaseAdapter {

    private Context context;
    private List<ExGroupBuyBean> list;
    private DecimalFormat df;
    /**
     * Maps the hash code of a row's time TextView to the countdown currently driving that label.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    /**
     * Prefix joined to each relative icon path to build the URL Glide loads.
     */
    private final String beimg = "https://www.shop.example/";

    public GoodsGroupbuyDetailAdapter2 (Context context, List<ExGroupBuyBean> list) {
        this.context = context;
        this.list = list;
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        countDownCounters=new SparseArray <>();
    }
    private OnItemClickListener mOnItemClickListener;

    public  void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener=mOnItemClickListener;
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return list == null ? 0 : i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ExGroupBuyBean bean = list.get(i);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the root layout params from the XML are not applied to
            // the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_groupbuy, null);
            viewHolder.iv_goods_image = convertView.findViewById(R.id.iv_goods_image);
            viewHolder.tv_user_name = convertView.findViewById(R.id.tv_user_name);
            viewHolder.tv_need_count = convertView.findViewById(R.id.tv_need_count);
            viewHolder.tv_time =  convertView.findViewById(R.id.tv_time);
            viewHolder.ll_root = convertView.findViewById(R.id.ll_root);
            // The holder rides on the view as its tag, which is how a recycled convertView gets
            // its child references back without findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (bean != null) {
            Glide.with(context).load(beimg + bean.getIcon()).into(viewHolder.iv_goods_image);
            viewHolder.tv_user_name.setText(bean.getNickname());
            viewHolder.tv_need_count.setText(bean.getLast()+"");
            // This end-time text stays only until the countdown below replaces it, or is replaced
            // at once by zeros when the end has passed.
            viewHolder.tv_time.setText(bean.getEnd_time());
        }
        // The listener is read at bind time, so rows bound before setOnItemClickListener was
        // called get a click handler only when they are bound again.
        if(mOnItemClickListener!=null){
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(finalViewHolder.ll_root,i);
                }
            });
        }

        // Keyed by the label view rather than the position, so a recycled view finds and stops the
        // countdown of the row it showed before; a view moving from row 2 to row 9 drops row 2's
        // timer here.
        CountDownTimer countDownTimer = countDownCounters.get(viewHolder.tv_time.hashCode());
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        // The helper's result is used as the countdown length in milliseconds; zero or less means
        // the end is already reached.
        long s=Utils.timeInternerFromTime(bean.getEnd_time());
        if (s>0){
            final ViewHolder timerViewHolder = viewHolder;
            // Ticks once per second; onTick receives the milliseconds left, which are cut to whole
            // seconds before formatting, e.g. 3725400 ms becomes 3725 s.
            CountDownTimer mCountDownTimer = new CountDownTimer(s, 1000) {
                @Override
                public void onTick(long l) {
                    timerViewHolder.tv_time.setText(Utils.formatLongToTimeStr(l / 1000));
                }
                @Override
                public void onFinish() {
                    timerViewHolder.tv_time.setText("00:00:00");
                }
            }.start();
            // Replaces the earlier entry for this label, whose timer was cancelled above.
            countDownCounters.put(viewHolder.tv_time.hashCode(), mCountDownTimer);
        }else {
            viewHolder.tv_time.setText("00:00:00");
        }
        return convertView;
    }

    /**
     * Within this adapter only onItemClick is invoked.
     */
    public  interface  OnItemClickListener{
        void onItemClick(View view, int postion);
        void onButtonClick(View view, int postion);
    }
    class  ViewHolder{
        ImageView iv_goods_image;
        TextView tv_user_name,tv_need_count,tv_time;
        LinearLayout ll_root;
    }

    public void cancelAllTimers () {
        if (countDownCounters == null) {
            return;
        }
        Log.e("TAG", "size :  " + countDownCounters.size());
        for (int i = 0, length = countDownCounters.size(); i < length; i++) {
            // Walks by index through keyAt because the keys are view hash codes, not consecutive
            // positions.
            CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

}
