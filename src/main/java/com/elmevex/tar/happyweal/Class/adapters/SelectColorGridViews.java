/*
 * Supplies the views for a grid of color buttons built from a list of strings, and lets each
 * button toggle on and off. Each position's selection is stored in a SparseBooleanArray, so a
 * recycled view shows the state of the position it is now bound to. Each toggle flips the button's
 * selected flag, switches its text between white and grey, and reports the position and new state
 * to the OnAddColorClickListener. That listener is called without a null check, so it must be set
 * with setOnAddColorClickListener before the first click.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class SelectColorGridViews extends BaseAdapter {
    private List<String> list;
    private Context context;
    private final String beimg="https://cdn.shop.example/";
    private DecimalFormat df;
    /**
     * Keys are list positions; a key with no entry reads as false, so every color starts
     * unselected.
     */
    private final SparseBooleanArray selectedPositions = new SparseBooleanArray();
    public SelectColorGridViews(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
    }
    private OnAddColorClickListener listener;
    public void setOnAddColorClickListener(OnAddColorClickListener listener){
        this.listener=listener;
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // A null list returns null for any index, and getItemId likewise returns 0.
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return list == null ? 0 : i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A view is inflated only when none is recycled, and its holder is kept as the tag so a
        // reused view skips the findViewById lookup.
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_add_goods_color_select,null);
            holder.btn_color = view.findViewById(R.id.btn_color);
            view.setTag(holder);
        }else {
            holder=(ViewHolder)view.getTag();
        }
        holder.btn_color.setText(list.get(position));
        // The state is read from the array rather than from the recycled button, so a reused
        // button never carries over another position's selection.
        boolean isSel = selectedPositions.get(position);
        holder.btn_color.setSelected(isSel);
        holder.btn_color.setTextColor(context.getResources().getColor(isSel ? R.color.white : R.color.color_666666));
        // A fresh listener is set on every getView so the captured position matches the row this
        // view now shows.
        holder.btn_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state is kept per position in the adapter and restored on rebind.
                holder.btn_color.setSelected(!holder.btn_color.isSelected());
                selectedPositions.put(position, holder.btn_color.isSelected());
                if (holder.btn_color.isSelected()){
                    holder.btn_color.setTextColor(context.getResources().getColor(R.color.white));
                }else {
                    holder.btn_color.setTextColor(context.getResources().getColor(R.color.color_666666));
                }
                // The state reported is the one after the toggle, so the first click on an
                // unselected color reports true.
                listener.addColor(position,holder.btn_color.isSelected());
            }
        });
        return view;
    }

    class ViewHolder {
        Button btn_color;
    }
    public interface OnAddColorClickListener {
        void addColor(int position, Boolean isSelect);
    }
}
