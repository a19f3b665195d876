/*
 * Shows exchange-code history in a RecyclerView, one mine_book_code_history_items row per
 * ExchangeCodeHistoryInfo, with its type name, code, content and add time set as plain text.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Bean.ExchangeCodeHistoryInfo;
import com.elmevex.tar.happyweal.Class.uis.TimeDateUtils;
import com.elmevex.tar.happyweal.R;

import java.util.List;

public class ExchangeCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ExchangeCodeHistoryInfo> list ;
    private Context context;
    private final String beimg = "https://www.app-host.example/";
    private LayoutInflater mLayoutInflater;
    private long sysTime = 0;

    /**
     * Keeps the caller's list reference and reads TimeDateUtils.getNowTime once. That reading is
     * never refreshed while the adapter lives.
     */
    public ExchangeCodeAdapter(Context context, List<ExchangeCodeHistoryInfo> list) {
        this.context = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
        sysTime = TimeDateUtils.getNowTime();
    }

    /**
     * 锁定viewholder里面的控件
     */
    public static class ExchangeCodeViewHolder extends RecyclerView.ViewHolder {

        TextView typeTV,codeTV,timeTV,infoTV;

        public ExchangeCodeViewHolder(View itemView) {
            super(itemView);
            typeTV = (TextView) itemView.findViewById(R.id.exchange_type_tv);
            codeTV = (TextView) itemView.findViewById(R.id.exchange_code_tv);         //兑换码
            timeTV = (TextView) itemView.findViewById(R.id.exchange_time_tv) ;        //时间
            infoTV = (TextView) itemView.findViewById(R.id.exchange_content_tv);      //兑换信息

        }
    }

    @Override
    public ExchangeCodeAdapter.ExchangeCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExchangeCodeAdapter.ExchangeCodeViewHolder(mLayoutInflater.inflate(R.layout.mine_book_code_history_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

       // The cast holds because onCreateViewHolder only ever creates ExchangeCodeViewHolder.
       ExchangeCodeAdapter.ExchangeCodeViewHolder holders = (ExchangeCodeAdapter.ExchangeCodeViewHolder) holder;
       // The guard leaves the row untouched for a null or empty list. getItemCount returns zero in
       // both cases, so RecyclerView asks for no bind anyway.
       if (list != null && list.size() > 0){
           ExchangeCodeHistoryInfo info = list.get(position);

           holders.typeTV.setText(info.getTypeNmae());
           holders.codeTV.setText(info.getCode());
           holders.infoTV.setText(info.getInfo());
           // addtime is shown as the bean returns it, with no reformatting through TimeDateUtils.
           holders.timeTV.setText(info.getAddtime());
       }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0: list.size();
    }

}
