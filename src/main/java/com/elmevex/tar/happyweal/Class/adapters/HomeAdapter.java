/*
 * Renders home-screen item lists in a RecyclerView, with one adapter serving several sections
 * chosen by the flag string passed to the constructor. The flag picks the row layout in
 * onCreateViewHolder and, in onBindViewHolder, which HomeItemBean fields fill the name, amount and
 * image views. The book, now and shop branches build a SpannableString that enlarges the numeric
 * part 1.3 times. Any other flag, including "news", shows title, author and the first image from
 * the bean's image list. Row clicks hand the bean and the flag to an optional listener.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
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

public class HomeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HomeItemBean> list;
    private LayoutInflater mLayoutInflater;
    /**
     * Public and read on every create, bind and click, so a change affects only views created or
     * bound afterwards and clicks made afterwards.
     */
    public String flag="";

    public HomeAdapter (Context context, String flag, List<HomeItemBean> list) {
        this.context = context;
        this.list = list;
        this.flag = flag;
        mLayoutInflater = LayoutInflater.from(context);
    }
    private OnItemClickListener mOnItemClickListener;

    public  void setmOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Only the news flag gets its own layout; book, now, shop and unknown flags share the
        // other one, so both layouts need the tv_money, tv_name and iv_home_item ids that
        // HomeItemHolder looks up.
        if(flag.equals("news"))
            return new HomeItemHolder(mLayoutInflater.inflate(R.layout.item_news_home, viewGroup, false));
        else
            return new HomeItemHolder(mLayoutInflater.inflate(R.layout.item_new_home, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because both layouts are wrapped in HomeItemHolder.
        HomeItemHolder  holder = (HomeItemHolder) viewHolder;
        final HomeItemBean bean = list.get(i);
        if(bean!=null){
            if(flag.equals("book")){
                holder.tv_name.setText(bean.getName());
                Glide.with(context).load("https://www.shop.example/" + bean.getImg()).into(holder.iv);
                // The label is three characters plus a space, so the span from index 3 covers the
                // space and the value; for a value of 120 the text has length 7 and indices 3 to 7
                // are enlarged.
                String s= "幸福钻 "+bean.getTry2();
                SpannableString spannableString = new SpannableString(s);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3f);//相对于默认字体大小的倍数
                // EXCLUSIVE_INCLUSIVE lets text appended at the end take the larger size, while
                // text inserted before index 3 does not.
                spannableString.setSpan(sizeSpan,3,s.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tv_money.setText(spannableString);
            }else if(flag.equals("now")){
                holder.tv_name.setText(bean.getTitle());
                // Replaced a few lines below by the spanned version, which puts a space before the
                // unit.
                holder.tv_money.setText(bean.getSmall_num()+"课时");
                // Unlike the other branches, the thumbnail URL is used as given, with no host
                // prefix.
                Glide.with(context).load(bean.getThumb_img()).into(holder.iv);
                String s= bean.getSmall_num()+" 课时";
                SpannableString spannableString = new SpannableString(s);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3f);//相对于默认字体大小的倍数
                // The last two characters are the unit, so the span covers the number and the
                // space; for 12 the text has length 5 and indices 0 to 3 are enlarged.
                spannableString.setSpan(sizeSpan,0,s.length()-2,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tv_money.setText(spannableString);
            }else if (flag.equals("shop")) {
                holder.tv_name.setText(bean.getTitle());
                Glide.with(context).load("https://www.shop.example/" + bean.getIndex_img()).into(holder.iv);
                // Built like the book branch, with the count price as the value.
                String s= "幸福钻 "+bean.getCount_price();
                SpannableString spannableString = new SpannableString(s);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3f);//相对于默认字体大小的倍数
                spannableString.setSpan(sizeSpan,3,s.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tv_money.setText(spannableString);
            }else{
                holder.tv_name.setText(bean.getTitle());
                holder.tv_money.setText(bean.getAuth());
                // The cast requires getImg to return an ArrayList. An empty list clears the image,
                // so a recycled holder does not keep its previous one.
                ArrayList<String>  s =(ArrayList<String>) bean.getImg();
                if(s.size()>0){
                    Glide.with(context).load("https://www.shop.example/" + s.get(0)).into(holder.iv);
                }else{
                    Glide.with(context).load((String) null).into(holder.iv);
                }
            }
            // The bean captured for this bind is what the click passes back, together with the
            // flag value at click time.
            if(mOnItemClickListener!=null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(bean,flag);
                    }
                });
            }

        }

    }

    @Override
    public int getItemCount() {
        return list==null? 0 : list.size();
    }
    public  interface  OnItemClickListener{
        void onItemClick(HomeItemBean bean ,String flag);
    }

    /**
     * Shared by both layouts; in the news layout tv_money shows the author.
     */
    public static class  HomeItemHolder extends RecyclerView.ViewHolder{
        TextView tv_money, tv_name;
        ImageView iv;
        public HomeItemHolder(View itemView) {
            super(itemView);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv = (ImageView) itemView.findViewById(R.id.iv_home_item);
        }
    }
}
