/*
 * Supplies the views for a grid of size buttons built from GoodsSizeBean items, showing each
 * bean's name and taking its selected state from the bean itself. Clicking a button does not
 * change its selection. The click only passes the button and its position to a listener typed by
 * GoodsGroupbuyDetailAdapter2's OnItemClickListener. To show a new selection, the caller must
 * update the beans and have the grid redraw.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.elmevex.tar.happyweal.Class.Bean.GoodsSizeBean;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class SelectSizeGridViews extends BaseAdapter {
    private List<GoodsSizeBean> list;
    private Context context;
    private final String beimg="https://cdn.shop.example/";
    private DecimalFormat df;
    public SelectSizeGridViews(Context context, List<GoodsSizeBean> list) {
        this.context = context;
        this.list = list;
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
    }
    /**
     * Only onButtonClick of this listener is ever called from this adapter.
     */
    private GoodsGroupbuyDetailAdapter2.OnItemClickListener listener;
    public void setOnItemClickListener(GoodsGroupbuyDetailAdapter2.OnItemClickListener listener){
        this.listener=listener;
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return list == null ? 0 : i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A view is inflated only when none is recycled, and its holder is kept as the tag for
        // later reuse.
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_add_goods_size_select,null);
            holder.btn_size = view.findViewById(R.id.btn_size);
            view.setTag(holder);
        }else {
            holder=(ViewHolder)view.getTag();
        }
        // A null bean leaves the recycled button's previous text and selected state in place.
        GoodsSizeBean bean = list.get(position);
        if (bean!=null){
            holder.btn_size.setText(bean.getSpe_name());
            // Because selection is read from the bean, it survives view recycling as long as the
            // caller keeps the beans up to date.
            holder.btn_size.setSelected(bean.getSelected());
            if (bean.getSelected()){
                holder.btn_size.setTextColor(context.getResources().getColor(R.color.white));
            }else {

                holder.btn_size.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        }
        holder.btn_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while no listener is set.
                if (listener!=null){
                    listener.onButtonClick(holder.btn_size,position);
                }

            }
        });
        return view;
    }

    class ViewHolder {
        Button btn_size;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onButtonClick(View view, int position);
    }
}
