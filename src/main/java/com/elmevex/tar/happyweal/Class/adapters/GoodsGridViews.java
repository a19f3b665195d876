/*
 * Backs a grid of goods cards: for each EXGoodsDetail it loads a rounded thumbnail with Glide and
 * fills in title, subtitle, sale start time, two prices and shop name. Image paths from the bean
 * are relative and get the fixed host prefix in beimg. A click listener, if set before rows are
 * built, is attached to the whole card and receives only the position.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

public class GoodsGridViews extends BaseAdapter {
    private Context context;
    private List<EXGoodsDetail> list;
    /**
     * Host prefix joined in front of each bean's index_img path to form the image address.
     */
    private final String beimg = "https://www.shop.example/";
    private OnItemClickListener mOnItemClickListener;
    private DecimalFormat df;
    public GoodsGridViews(Context context, List<EXGoodsDetail> list){
        this.context = context;
        this.list = list;

        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * Only rows bound after this call get click handlers, since getView checks the listener at
     * bind time; set it before the grid is shown, or refresh afterwards.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list==null?null:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list==null?0:position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EXGoodsDetail goods = list.get(position);
        ViewHolder holder=null;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_goods,null);
            holder.goodsIV = (ImageView)convertView.findViewById(R.id.goods_iv);
            holder.tv_opentime = (TextView) convertView.findViewById(R.id.tv_open_time);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_goods_title);
            holder.tv_title2 = (TextView) convertView.findViewById(R.id.tv_goods_title2);
            holder.tv_price_zuan = (TextView) convertView.findViewById(R.id.tv_price_zuan);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        if(goods!=null){

            // Corner radius 30 and a 300 by 300 target size; override fixes the decoded size
            // regardless of the ImageView's measured size.
            RequestOptions options = bitmapTransform(new RoundedCorners(30)).override(300,300);
            RequestManager mRequestManager = Glide.with(context);
            mRequestManager.load(beimg+goods.getIndex_img()).apply(options).into(holder.goodsIV);

            holder.tv_title.setText(goods.getTitle());
            holder.tv_title2.setText(goods.getSubtitle());
            // The start time is shown with a fixed suffix appended. Further down, tv_price_zuan
            // gets count_price as is, while tv_price gets a yen sign in front.
            holder.tv_opentime.setText(goods.getStarttime2()+"开抢");
            holder.tv_price_zuan.setText(goods.getCount_price());
            holder.tv_price.setText("¥"+goods.getPrice());
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing, crossing
            // out the ¥ price. It is applied on every bind, so recycled views keep it.
            holder.tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.tv_shopname.setText(goods.getName());
        }


        if (mOnItemClickListener != null) {

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view argument is always null here, so callers get only the position from
                    // this adapter.
                    mOnItemClickListener.onItemClick(null, position);
                }
            });
        }


        return convertView;
    }

    class ViewHolder{
        ImageView goodsIV;
        TextView tv_opentime;
        TextView tv_title;
        TextView tv_title2;
        TextView tv_price_zuan;
        TextView tv_price;
        TextView tv_shopname;

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
