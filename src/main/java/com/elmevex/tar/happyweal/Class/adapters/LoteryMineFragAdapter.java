/*
 * Binds a list of GoingLottery records to RecyclerView rows. Each row shows the issue number, an
 * image, and one of three things: the draw time, a redeemed label, or the drawn numbers split into
 * two groups. The current time is read once in the constructor and compared with each record's
 * open time, parsed by TimeDateUtils.timeStrToSecond. So whether a row counts as drawn or pending
 * reflects when the adapter was built, not when the row is bound.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmevex.tar.happyweal.Class.Bean.GoingLottery;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.TimeDateUtils;
import com.elmevex.tar.happyweal.R;

import java.util.List;

public class LoteryMineFragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<GoingLottery> list;
    /**
     * Prefix that each record's image path is appended to, forming the URL Glide loads.
     */
    private final String beimg="https://www.app-host.example/";
    /**
     * Read once, so a long-lived adapter keeps showing a row as pending after its draw time
     * passes, until a new adapter is constructed.
     */
    private long sysTime = 0;

    public LoteryMineFragAdapter(Context context, List<GoingLottery> list) {
        this.context=context;
        this.list=list;
        mLayoutInflater=LayoutInflater.from(context);

        sysTime = TimeDateUtils.getNowTime();
    }

    @Override
    public LoteryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LoteryViewHolder(mLayoutInflater.inflate(R.layout.mine_lottery_items,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates LoteryViewHolder instances.
        LoteryViewHolder lotteryViewHolder= (LoteryViewHolder) holder;
        if (null != list) {
            if (list.size() > 0) {

                GoingLottery gob = list.get(position);
                /**
                 * 判断是否已经开奖，若已开奖，就显示中奖号码，否则显示开奖时间
                 * */
                //开奖期号
                String token = gob.getIssue();
                //开奖时间
                String djsTime = gob.getOpentime();
                //兑奖时间
                String send_time = gob.getSend_time();

                //开奖号码
                String opennum = gob.getLotterynum();
                long dd = TimeDateUtils.timeStrToSecond(djsTime);

                //图片
                String imgurl = beimg + gob.getImg();

                lotteryViewHolder.text_date.setText("第" + token + "期");

                // Equality counts as drawn: a row whose open time equals the captured time shows
                // results, not the countdown text.
                if (sysTime >= dd) {
                    // The literal string "null" is treated as absent, like null and empty. A real
                    // send time means the prize was claimed, so the number row is hidden in favour
                    // of the redeemed label.
                    if (null != send_time && !"".equals(send_time) && !"null".equals(send_time)) {
                        lotteryViewHolder.text_time.setVisibility(View.VISIBLE);
                        lotteryViewHolder.winnumber_linear.setVisibility(View.GONE);
                        lotteryViewHolder.text_time.setText("已兑奖");
                    }else {
                        lotteryViewHolder.text_time.setVisibility(View.GONE);
                        lotteryViewHolder.winnumber_linear.setVisibility(View.VISIBLE);

                        if (null != opennum && !"null".equals(opennum) && !"".equals(opennum)) {
                            // The split below needs at least seven entries: indices 0 to 4 form
                            // the front group and 5 to 6 the back group. A shorter array throws
                            // ArrayIndexOutOfBoundsException.
                            String[] arrynum5 = NetName.getArray(opennum);

                            StringBuilder sb1 = new StringBuilder();
                            // For entries a to g, the front text becomes "a b c d e " (with a
                            // trailing space) and the back text "f g".
                            sb1.append(arrynum5[0]).append(" ").append(arrynum5[1]).append(" ")
                                    .append(arrynum5[2]).append(" ").append(arrynum5[3])
                                    .append(" ").append(arrynum5[4]).append(" ");
                            String num5 = sb1.toString();

                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(arrynum5[5]).append(" ").append(arrynum5[6]);
                            String num2 = sb2.toString();

                            lotteryViewHolder.qianqu.setText(num5);
                            lotteryViewHolder.houqu.setText(num2);
                        } else {
                            // Clearing the texts keeps a recycled holder from showing numbers left
                            // over from an earlier row.
                            lotteryViewHolder.qianqu.setText("");
                            lotteryViewHolder.houqu.setText("");
                        }
                    }
                } else {

                    lotteryViewHolder.text_time.setVisibility(View.VISIBLE);
                    lotteryViewHolder.winnumber_linear.setVisibility(View.GONE);
                    // Pending rows show the raw open-time string followed by the draw label.
                    lotteryViewHolder.text_time.setText(djsTime + "开奖");
                }

                // The image loads for every bound row, whatever its draw state.
                Glide.with(context).load(imgurl).into(lotteryViewHolder.mine_loteryimg);
            }
        }
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    public static class LoteryViewHolder extends RecyclerView.ViewHolder{

        TextView text_date;
        TextView text_time;
        ImageView mine_loteryimg;
        LinearLayout winnumber_linear;
        TextView qianqu;
        TextView houqu;

        public LoteryViewHolder(View itemView) {
            super(itemView);

            text_date = (TextView) itemView.findViewById(R.id.text_date);
            text_time = (TextView) itemView.findViewById(R.id.text_time);
            mine_loteryimg = (ImageView) itemView.findViewById(R.id.mine_loteryimg);
            winnumber_linear = (LinearLayout) itemView.findViewById(R.id.winnumber_linear);
            qianqu = (TextView) itemView.findViewById(R.id.qianqu);
            houqu = (TextView) itemView.findViewById(R.id.houqu);

        }
    }
}
