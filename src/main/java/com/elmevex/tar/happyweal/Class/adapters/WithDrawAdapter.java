/*
 * Shows a list of WithdrawHistoryBean records as RecyclerView rows inflated from item_withdraw,
 * each with a time and a coloured amount. onCreateViewHolder inflates a row whose holder finds its
 * two text views once. onBindViewHolder then writes the record at the bound position into them. A
 * null list yields no rows.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Bean.WithdrawHistoryBean;
import com.elmevex.tar.happyweal.R;

import java.util.List;

public class WithDrawAdapter extends RecyclerView.Adapter {
    private LayoutInflater mLayoutInflater;
    private Context context;
    private List<WithdrawHistoryBean> list;

    public WithDrawAdapter(Context context, List<WithdrawHistoryBean> list) {
        this.context = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params resolve, with attachToRoot false because
        // RecyclerView adds the row itself.
        return new WithDrawViewHolder(mLayoutInflater.inflate(R.layout.item_withdraw, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final WithDrawViewHolder withDrawHolder = (WithDrawViewHolder) holder;
        WithdrawHistoryBean data = list.get(position);
        // A null record leaves the recycled row's previous text and colour in place.
        if (null != data) {
            withDrawHolder.tv_time.setText(data.getTime());
            // The amount reads as getRevenue's value, then getMoney's, then the yuan suffix,
            // joined by string concatenation.
            withDrawHolder.tv_money.setText(data.getRevenue() + data.getMoney() + "元");
            // getMoneyColor is passed straight to setTextColor, so it must be a packed ARGB colour
            // rather than a colour resource id.
            withDrawHolder.tv_money.setTextColor(data.getMoneyColor());
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class WithDrawViewHolder extends RecyclerView.ViewHolder {
        TextView tv_money;
        TextView tv_time;
        public WithDrawViewHolder(View view) {
            super(view);
            tv_money = view.findViewById(R.id.tv_money);
            tv_time = view.findViewById(R.id.tv_time);
        }
    }
}
