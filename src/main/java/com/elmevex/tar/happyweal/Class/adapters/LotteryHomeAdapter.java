/*
 * Binds GoingLottery records to home-screen rows showing the issue number and a nested GridView of
 * drawn numbers. For each row with a usable number string, NetName.getArray splits the string and
 * a new LoteryNumGridviewAdapter receives it in style 3, along with the row position. That
 * position gives the row at index 0 the highlighted number styling. Rows without drawn numbers
 * hide their number section instead.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Bean.GoingLottery;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.R;

import java.util.List;

public class LotteryHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<GoingLottery> list;
    private List<GoingLottery> goinglist;

    private int isWhat = 0;

    /**
     * Holds only the grid adapter made by the latest bind; each bind replaces it, while every
     * row's GridView keeps its own.
     */
    private LoteryNumGridviewAdapter myadapter;

    public LotteryHomeAdapter(Context context, List<GoingLottery> list) {
        this.context = context;
        this.list = list;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public LoteryHomesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LoteryHomesViewHolder(mLayoutInflater.inflate(R.layout.item_loteryhome_two, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LoteryHomesViewHolder aHolder = (LoteryHomesViewHolder) holder;
        if (null != list){
            if (list.size() > 0) {
                String loteon = list.get(position).getLotterynum(); //开奖号码
                // The literal "null" counts as no draw, just like null and empty.
                if (null != loteon && !"".equals(loteon) && !"null".equals(loteon)){
                    aHolder.linearloty.setVisibility(View.VISIBLE);
                    aHolder.lohomedate_text.setText("第"+list.get(position).getIssue()+"期");//当前期号
                    String loteonum = list.get(position).getLotterynum();
                    if (null != loteonum && !"".equals(loteonum)){
                        String[] str = NetName.getArray(loteonum);
                        Log.i("str",str.toString());
                        // The row position goes in as the post argument, so only position 0
                        // renders white numbers on oval backgrounds.
                        myadapter = new LoteryNumGridviewAdapter(context,str,position,3);
                        aHolder.loteryhome_gridview.setAdapter(myadapter);
                    }
                }else {
                    // Hiding the section leaves the recycled holder's earlier issue text and grid
                    // adapter in place, out of sight.
                    aHolder.linearloty.setVisibility(View.GONE);

                }

            }
        }

    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    public static class LoteryHomesViewHolder extends RecyclerView.ViewHolder{
        TextView lohomedate_text;
        TextView going_datenum;
        TextView going_datetime;
        TextView going_datecount;
        Button btn_get;
        GridView loteryhome_gridview;

        LinearLayout linearloty;

        /**
         * Looks up each view once per inflated row; onBindViewHolder sets only the issue text,
         * grid and number section.
         */
        public LoteryHomesViewHolder(View itemView) {
            super(itemView);

            lohomedate_text = (TextView) itemView.findViewById(R.id.lohomedate_text);
            going_datenum = (TextView) itemView.findViewById(R.id.going_datenum);
            going_datetime = (TextView) itemView.findViewById(R.id.going_datetime);
            going_datecount = (TextView) itemView.findViewById(R.id.going_datecount);
            btn_get = (Button) itemView.findViewById(R.id.btn_get);

            loteryhome_gridview = (GridView) itemView.findViewById(R.id.loteryhome_gridview);
            linearloty = (LinearLayout) itemView.findViewById(R.id.linearloty);
        }
    }
}
