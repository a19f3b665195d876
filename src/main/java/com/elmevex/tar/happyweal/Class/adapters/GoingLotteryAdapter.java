/*
 * Supplies lottery periods to an AdapterView, inflating item_loteryhome_one rows that show the
 * issue number, start time, claimed count and a claim button. The button's text, background and
 * enabled state come from comparing one clock reading, taken in the constructor, with each
 * period's start and open times. After that, the remaining count and the ispull flag decide. A tap
 * on the button reports the row position to the listener set through setOnItemBtnClickListener.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Bean.LotteryGoingdata;
import com.elmevex.tar.happyweal.Class.uis.TimeDateUtils;
import com.elmevex.tar.happyweal.R;

import java.util.List;

public class GoingLotteryAdapter extends BaseAdapter {
    private List<LotteryGoingdata> listgoing;
    private Context context;
    private LayoutInflater mLayoutInflater;
    private OnItemBtnClickListener onItemBtnClickListener;
     /**
      * Set once in the constructor, so every row is judged against the time the adapter was
      * created, not the time it is drawn. A new adapter is needed to move that clock forward.
      */
     private long sysTime = 0;

    public GoingLotteryAdapter(Context context,List<LotteryGoingdata> listgoing) {
        this.context = context;
        this.listgoing = listgoing;
        mLayoutInflater = LayoutInflater.from(context);
        sysTime = TimeDateUtils.getNowTime();
    }
    /**
     * Must be called before any enabled button is tapped, because the button handler calls this
     * listener directly.
     */
    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener){
        this.onItemBtnClickListener = onItemBtnClickListener;
    }

    @Override
    public int getCount() {
        return listgoing == null ? 0 : listgoing.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list; otherwise returns the entry at position.
        return listgoing == null ? null : listgoing.get(position);
    }

    @Override
    public long getItemId(int position) {
        return listgoing == null ? null : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first call for a row inflates it and looks up its views once. The holder then rides
        // on the row's tag, and later calls that pass the same convertView reuse it.
        if (convertView==null) {
            holder=new ViewHolder();
            convertView=mLayoutInflater.inflate(R.layout.item_loteryhome_one, null);
            holder.going_datenum=(TextView) convertView.findViewById(R.id.going_datenum);
            holder.going_datetime=(TextView) convertView.findViewById(R.id.going_datetime);
            holder.going_datecount=(TextView) convertView.findViewById(R.id.going_datecount);
            holder.btn_get=(Button) convertView.findViewById(R.id.btn_get);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }


         if ( listgoing!=null &&  listgoing.size() > 0 ){
             LotteryGoingdata goingdata = listgoing.get(position);
             Log.i("goingdata=",goingdata.getCount()+"");

             int count = goingdata.getCount();
             int ispull = goingdata.getIspull() ;

             String starttime = goingdata.getStarttime();
             // timeStrToSecond converts the period's time strings. The comparisons below treat
             // these values and sysTime as the same unit.
             long startTime = TimeDateUtils.timeStrToSecond(starttime);

             String opentime = goingdata.getOpentime();
             long openTime = TimeDateUtils.timeStrToSecond(opentime);
             holder.going_datenum.setText("第" + goingdata.getIssue() + "期");
             holder.going_datetime.setText(starttime);
             // Shows claimed over total. For example, allcount 100 with count 30 remaining
             // displays "70/100".
             holder.going_datecount.setText( (goingdata.getAllcount()-goingdata.getCount())+"/"+goingdata.getAllcount());

             Log.i("opentime=",sysTime+"   "+startTime);

             // The checks run in order and the first match wins: not yet started, past open time,
             // tickets remaining, otherwise all claimed. A period past its open time reads as
             // ended even if count is still positive.
             if (sysTime < startTime){
                 //未开始
                 holder.btn_get.setBackgroundResource(R.mipmap.rectfalse);
                 holder.btn_get.setText("未开始");
                 holder.btn_get.setClickable(false);
                 holder.btn_get.setEnabled(false);
             }else if (sysTime > openTime){
                 //已结束
                 holder.btn_get.setBackgroundResource(R.mipmap.rectfalse);
                 holder.btn_get.setText("本期彩票已结束");
                 holder.btn_get.setClickable(false);
                 holder.btn_get.setEnabled(false);
             }else if (count > 0){
                 //进行中
                 //0-未抽奖；1-已抽奖
                 Log.i("ispull=",ispull+"");
                 // With tickets remaining, ispull 0 enables the button and 1 disables it. Any
                 // other ispull value leaves the button as the reused row last set it.
                 if (ispull == 0){

                     holder.btn_get.setBackgroundResource(R.mipmap.recttrue);
                     holder.btn_get.setText("立即领取");
                     holder.btn_get.setClickable(true);
                     holder.btn_get.setEnabled(true);
                 }else if (ispull == 1){
                     holder.btn_get.setBackgroundResource(R.mipmap.rectfalse);
                     holder.btn_get.setText("已领");
                     holder.btn_get.setClickable(false);
                     holder.btn_get.setEnabled(false);
                 }
             }else {
                 holder.btn_get.setBackgroundResource(R.mipmap.rectfalse);
                 holder.btn_get.setText("本期彩票已领完");
                 holder.btn_get.setClickable(false);
                 holder.btn_get.setEnabled(false);
             }


             // The handler is set again on every call so that it reports this call's position. A
             // disabled button delivers no clicks, so the listener fires only in the claimable
             // state.
             holder.btn_get.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     onItemBtnClickListener.onItemClick(position);
                 }
             });

         }
        return convertView;
    }

    /**
     * Caches the row's child views so reused rows skip findViewById.
     */
    class ViewHolder{
        TextView going_datenum,going_datetime,going_datecount;
        Button btn_get;
    }

    public interface OnItemBtnClickListener{
        /**
         * pos is the adapter position of the row whose claim button was tapped.
         */
        void onItemClick(int pos);
    }
}
