/*
 * Binds news items to a RecyclerView using the news row layout. Each row shows the title, the
 * author and, through Glide, the first image from the bean's image list. The holder looks its
 * views up once, and onBindViewHolder only fills them.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmevex.tar.happyweal.Class.Bean.HomeItemBean;
import com.elmevex.tar.happyweal.R;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HomeItemBean> list;
    private LayoutInflater mLayoutInflater;

    public HomeNewsAdapter (Context context, List<HomeItemBean> list) {
        this.context = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HomeNewsItemHolder(mLayoutInflater.inflate(R.layout.item_news_home, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        HomeNewsItemHolder  holder = (HomeNewsItemHolder) viewHolder;
        HomeItemBean bean = list.get(i);
        // A null bean leaves the row as its previous bind left it.
        if(bean!=null){
            holder.tv_name.setText(bean.getTitle());
           // The author goes into the view with id tv_money, which the holder keeps as tv_author.
           holder.tv_author.setText(bean.getAuth());
            // The cast needs getImg to return an ArrayList; any other List type throws
            // ClassCastException here.
            ArrayList<String>  s =(ArrayList<String>) bean.getImg();
            // With no images nothing is loaded, and the image left from an earlier bind of a
            // recycled holder is cleared.
            if(s.size() >0 ){
                Glide.with(context).load("https://www.shop.example/" + s.get(0)).into(holder.iv);
            } else {
                Glide.with(context).load((String) null).into(holder.iv);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }
    /**
     * Static, so holders keep no reference to the adapter.
     */
    static public class  HomeNewsItemHolder extends RecyclerView.ViewHolder{
        TextView tv_author, tv_name;
        ImageView iv;
        public HomeNewsItemHolder(View itemView) {
            super(itemView);
            tv_author = (TextView) itemView.findViewById(R.id.tv_money);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv = (ImageView) itemView.findViewById(R.id.iv_home_item);
        }
    }
}
