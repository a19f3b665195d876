/*
 * Shows one editable row per goods specification, with name, price, stock and a second price
 * field, and writes every edit straight back into the matching GoodsSizeBean. The text watchers
 * are attached once, when a row view is first inflated. Each bind then re-points the holder's sku
 * and position, so a recycled view's watchers edit whichever item it now shows. Once name, price
 * and stock are all non-empty, an edit to any of those three notifies the listener with the row
 * index and the bean; the second price field updates the bean without notifying.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.elmevex.tar.happyweal.Class.Bean.GoodsSizeBean;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/*******
 * 商品规格编辑适配器
 *****/

public class GoodsChangeSizeAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsSizeBean> list;
    private final String beimg = "https://www.shop.example/";
    private OnAddSizeClickListener listener;
    private DecimalFormat df;
    /**
     * Chooses which bean field the second price box shows and edits: the group price when true,
     * the count price otherwise.
     */
    public boolean isGroupbuy;
    /**
     * The Boolean argument is unboxed into the field, so passing null throws a
     * NullPointerException.
     */
    public GoodsChangeSizeAdapter(Context context, List<GoodsSizeBean> list,Boolean isGroupbuy){
        this.context = context;
        this.list = list;
        this.isGroupbuy = isGroupbuy;
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * Must be set before a row can become complete, since addSize is called without a null check.
     */
    public void setOnAddSizeClickListener(OnAddSizeClickListener listener){
        this.listener = listener;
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
        final GoodsSizeBean sku = list.get(position);
        ViewHolder holder=null;
        // Records whether the view was just inflated; watchers are added only then, because adding
        // them on every bind would stack duplicates on recycled EditTexts.
        boolean isNew = convertView==null;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_change_goods_price,null);
            holder.item_size = (EditText) convertView.findViewById(R.id.et_size);
            holder.item_price = (EditText) convertView.findViewById(R.id.et_price);
            holder.item_groupbuy_price = (EditText) convertView.findViewById(R.id.et_groupbuy_price);
            holder.item_stoken = (EditText) convertView.findViewById(R.id.et_stoken);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Set on every bind and before the setText calls below. On a recycled view those calls
        // fire the watchers, which would otherwise write this row's text into the bean shown
        // before.
        holder.sku = sku;
        holder.position = position;

        if(sku!=null){
            // On a recycled view each setText fires the existing watchers, which write the same
            // value back into the bean and may call addSize for a complete entry while binding.
            holder.item_size.setText(sku.getSpe_name());
            holder.item_price.setText(sku.getPrice());
            holder.item_stoken.setText(sku.getStock());
            if(isGroupbuy){
                holder.item_groupbuy_price.setText(sku.getGroup_price());
            }else{
                holder.item_groupbuy_price.setText(sku.getCount_price());
            }

        }

        final ViewHolder finalHolder = holder;
        if(isNew){
        holder.item_size.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with price "10" and stock "5" already set, typing the name "Red" makes
                // hasOver true and calls addSize(position, sku); clearing the name makes it false
                // and nothing is sent.
                finalHolder.sku.setSpe_name(s.toString());
                if(hasOver(finalHolder.sku)){
                    listener.addSize(finalHolder.position, finalHolder.sku);
                }
            }
        });

        holder.item_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                finalHolder.sku.setPrice(s.toString());
                if(hasOver(finalHolder.sku)){
                    listener.addSize(finalHolder.position, finalHolder.sku);
                }
            }
        });

        holder.item_stoken.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                finalHolder.sku.setStock(s.toString());
                if(hasOver(finalHolder.sku)){
                    listener.addSize(finalHolder.position, finalHolder.sku);
                }
            }
        });

        holder.item_groupbuy_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the other three fields, this one never calls the listener, and isGroupbuy
                // is read when the edit happens, not when the row is bound.
                if(isGroupbuy){
                    finalHolder.sku.setGroup_price(s.toString());
                }else{
                    finalHolder.sku.setCount_price(s.toString());
                }
            }
        });
        }



        return convertView;
    }


    class ViewHolder{
        EditText item_size;
        EditText item_price;
        EditText item_groupbuy_price;
        EditText item_stoken;
        GoodsSizeBean sku;
        int position;
    }

    public interface OnAddSizeClickListener{
        void addSize(int index,GoodsSizeBean sku);
    }
    /**
     * True only when price, name and stock are all non-empty. TextUtils.isEmpty treats null and ""
     * as empty, so a bean with a null stock never counts as complete.
     */
    private Boolean hasOver(GoodsSizeBean sku){
        if(!TextUtils.isEmpty(sku.getPrice())
                &&!TextUtils.isEmpty(sku.getSpe_name())
                &&!TextUtils.isEmpty(sku.getStock())){
            return true;
        }else{
            return false;
        }
    }
}
