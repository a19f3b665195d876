/*
 * Lists the goods categories at one level of a category tree as rows of text with an arrow,
 * highlighting the selected entry. Clicks on rows that are not selected go to a registered
 * listener, together with this adapter's depth. The caller owns the list and each bean's selected
 * flag; the adapter only reads them in getView. After changing the selection, the caller must
 * refresh the list so colours and arrows update.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Bean.GoodsCatagoryBean;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/*******
 * 发布产品适配器
 *****/

public class GoodsCatagoryAdapter extends BaseAdapter {
    private Context context;
    public List<GoodsCatagoryBean> list;
    private final String beimg = "https://www.shop.example/";
    private OnClickCatagoryClickListener listener;
    private DecimalFormat df;
    /**
     * Level of the category tree this list shows, passed back with each click. At depth 3 or more
     * the selected row's arrow is not turned on; at depths 0 to 2 it is.
     */
    int deep=0;
    public GoodsCatagoryAdapter(Context context,List<GoodsCatagoryBean> list,int deep){
        this.context = context;
        this.list = list;
        this.deep = deep;
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * Must be called before any row is clicked, because the click handler calls the listener
     * without checking it.
     */
    public void setOnClickCatagoryClickListenerr(OnClickCatagoryClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row in that case.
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
        ViewHolder holder=null;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_goods_catagory,null);
            holder.item_catagory = (TextView)convertView.findViewById(R.id.tv_catagory);
            holder.item_arrow = (ImageView)convertView.findViewById(R.id.iv_goods_catagory_arrow);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        GoodsCatagoryBean catagory = list.get(position);
        holder.item_catagory.setText(catagory.getName());
        // Selected rows get the theme colour and the selected state, and the click handler below
        // reads that state later.
        if(catagory.getSelected()){
            holder.item_catagory.setSelected(true);
            holder.item_catagory.setTextColor(context.getResources().getColor(R.color.color_exchange_goods_theme_color));
            if(deep<3){
                holder.item_arrow.setVisibility(View.VISIBLE);
            }

        }else{
            holder.item_catagory.setSelected(false);
            holder.item_catagory.setTextColor(context.getResources().getColor(R.color.black));
            holder.item_arrow.setVisibility(View.GONE);
        }

        final ViewHolder finalHolder = holder;
        holder.item_catagory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the view's selected state, not the bean, so clicking the highlighted
                // category does nothing and only a change of selection reaches the listener.
                if(!finalHolder.item_catagory.isSelected()){
                    listener.onClickCatagory(position,deep);
                }

            }
        });



        return convertView;
    }

    class ViewHolder{
        TextView item_catagory;
        ImageView item_arrow;

    }

    public interface OnClickCatagoryClickListener{
        void onClickCatagory(int index,int deep);
    }
}
