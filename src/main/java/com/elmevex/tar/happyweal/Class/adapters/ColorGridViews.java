/*
 * Adapter for a grid of colour strings used when adding goods. The last list element is drawn as
 * an add button and every other element as an editable text field. Edits and add-button taps go to
 * an OnAddColorClickListener along with the cell's position. Views are reused through a ViewHolder
 * stored in the view's tag, and each holder keeps its current TextWatcher so it can be removed
 * before the view is reused.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class ColorGridViews extends BaseAdapter {

    private Context context;
    private List<String> list;
    private OnAddColorClickListener listener;
    private DecimalFormat df;
    private final String beimg="https://www.shop-host.example/";

    public ColorGridViews(Context context,List<String> list){
        this.context=context;
        this.list=list;
        df=new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
    }

    public void setOnAddColorClickListener(OnAddColorClickListener listener){
        this.listener=listener;
    }
    @Override
    public int getCount() {
        return list==null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list==null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return list==null ? 0 : i;
    }


    @Override
    public View getView(final int j, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        View view_return=null;
        // A new view is inflated only when the grid offers none to reuse; otherwise the holder
        // saved in its tag is used again.
        if (view==null){
            holder=new ViewHolder();
            view_return=LayoutInflater.from(context).inflate(R.layout.item_add_goods_color,null);
            holder.item_name=(EditText) view_return.findViewById(R.id.et_color);
            holder.tv_add_color=(TextView) view_return.findViewById(R.id.tv_add_color);
            view_return.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
            view_return=view;
        }

        // the last cell is the "add colour" button, the others are editable colours
        if(j==list.size()-1){
            holder.tv_add_color.setVisibility(View.VISIBLE);
            holder.item_name.setVisibility(View.GONE);
            holder.tv_add_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.addColor(j);
                }
            });
        }else{
            holder.item_name.setVisibility(View.VISIBLE);
            holder.tv_add_color.setVisibility(View.GONE);
            // The old watcher has to be removed before setText, or filling a reused field would
            // call changeColor with the old cell's position and the new cell's text.
            if(holder.watcher!=null){
                holder.item_name.removeTextChangedListener(holder.watcher);
            }
            holder.item_name.setText(list.get(j));
            // The watcher is attached only after setText, so loading the stored value does not
            // report itself as an edit; only later typing reaches changeColor.
            holder.watcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    listener.changeColor(j,s.toString());
                }
            };
            holder.item_name.addTextChangedListener(holder.watcher);

            // The cell just before the add button receives focus and forces the soft keyboard
            // open. With three entries, index 2 is the button and index 1 is focused. The cast
            // requires the context passed to the constructor to be an Activity.
            if(j==list.size()-2){
                holder.item_name.setFocusable(true);
                holder.item_name.setFocusableInTouchMode(true);
                holder.item_name.requestFocus();
                ((Activity)context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            }
        }

        return view_return;
    }

    /**
     * The watcher is kept here because a TextWatcher has to be removed through the same instance
     * that was added.
     */
    class ViewHolder {
        EditText item_name;
        TextView tv_add_color;
        TextWatcher watcher;

    }

    public interface OnAddColorClickListener{
        void addColor(int position);
        void changeColor(int position, String string);
    }
}
