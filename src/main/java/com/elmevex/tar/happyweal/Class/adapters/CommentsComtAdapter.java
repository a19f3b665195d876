/*
 * Shows a book comment's replies in a RecyclerView, one row per BookComtDetailBean with the user
 * name, creation time and content. The rows are display only and no taps are handled.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Bean.BookComtDetailBean;
import com.elmevex.tar.happyweal.Class.uis.TimeDateUtils;
import com.elmevex.tar.happyweal.R;

import java.util.List;

public class CommentsComtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<BookComtDetailBean> comlsits;
    private Context context;
    private final String beimg="https://www.shop-host.example/";
    private long sysTime=0;

    public CommentsComtAdapter(Context context, List<BookComtDetailBean> comlsits) {
        this.context=context;
        this.comlsits = comlsits;
        mLayoutInflater=LayoutInflater.from(context);
         sysTime = TimeDateUtils.getNowTime();
    }

    @Override
    public ComtscomtViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ComtscomtViewHolder(mLayoutInflater.inflate(R.layout.item_comtscomt_recycler,parent,false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ComtscomtViewHolder comtHolder=(ComtscomtViewHolder) holder;
        // Positions come from getItemCount, so this lookup stays in range as long as the list is
        // not changed without notifying the adapter.
        final BookComtDetailBean bean=comlsits.get(position);

        // A null entry skips all three setText calls, so a recycled row keeps the texts of the
        // entry it showed before.
        if (bean!=null){

            comtHolder.text_comts_comname.setText(bean.getUname());
            comtHolder.text_comts_comtime.setText(bean.getCreatetime());
            comtHolder.text_comts_comtcontent.setText(bean.getContent());
        }


    }

    @Override
    public int getItemCount() {
        return comlsits ==null ? 0 : comlsits.size();
    }

    /**
     * The three text views are looked up once here and reused on every bind of this row.
     */
    public static class ComtscomtViewHolder extends RecyclerView.ViewHolder{
        TextView text_comts_comname,text_comts_comtime,text_comts_comtcontent;


        public ComtscomtViewHolder(View itemView) {
            super(itemView);

            text_comts_comname=(TextView)itemView.findViewById(R.id.text_comts_comname);
            text_comts_comtime=(TextView)itemView.findViewById(R.id.text_comts_comtime);
            text_comts_comtcontent=(TextView)itemView.findViewById(R.id.text_comts_comtcontent);

        }
    }

}
