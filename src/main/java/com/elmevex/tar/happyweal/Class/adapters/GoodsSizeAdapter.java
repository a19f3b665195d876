/*
 * Binds an editable list of size options to a GoodsSizeBean list; each row holds name, price and
 * stock text fields plus a delete icon. Edits flow straight back into the beans. Text watchers are
 * attached once, when a row view is first inflated, and write into whichever bean the row's
 * ViewHolder points at during that bind. Deleting is handed to an OnAddSizeClickListener, which
 * receives the row position and its bean.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.elmevex.tar.happyweal.Class.Bean.GoodsSizeBean;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class GoodsSizeAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsSizeBean> list;
    private DecimalFormat df;

    private final String beimg = "https://www.shop.example/";

    public GoodsSizeAdapter (Context context, List<GoodsSizeBean> list) {
        this.context = context;
        this.list = list;
        df = new DecimalFormat("######0.00");
        df.setRoundingMode( RoundingMode.HALF_UP );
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
    private OnAddSizeClickListener listener;
    public void setOnAddSizeClickListener(OnAddSizeClickListener listener){
            this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        GoodsSizeBean bean = list.get(position);
        // Recorded before convertView is replaced below, because watchers must go only on freshly
        // inflated views; attaching them on every recycle would stack several watchers on one
        // field.
        final boolean newView = convertView == null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_goods_size, null);
            viewHolder.item_size = convertView.findViewById(R.id.et_size);
            viewHolder.item_price = convertView.findViewById(R.id.et_price);
            viewHolder.item_stoken = convertView.findViewById(R.id.et_stoken);
            viewHolder.iv_delete_size = convertView.findViewById(R.id.iv_delete_size);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Must come before the setText calls at the end: those calls fire this view's watchers,
        // which write into sku, so pointing sku at the new bean first keeps the previous row's
        // bean from taking this row's text.
        viewHolder.sku  = bean;
        // Watchers and the delete handler read sku through this holder when the event happens
        // rather than capturing bean, which lets one watcher serve every row the view is recycled
        // into.
        final ViewHolder finalViewHolder = viewHolder;
        // Watchers are attached once per row view and write into the holder's current bean. Each
        // setText call below therefore fires afterTextChanged and writes the same value back into the bean.
        if (newView) {
        viewHolder.item_size.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes into the holder's current bean, with no parsing or validation.
                finalViewHolder.sku.setSpe_name(s.toString());
            }
        });
        viewHolder.item_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Kept as the raw text, including an empty string when the field is cleared.
                finalViewHolder.sku.setPrice(s.toString());
            }
        });
        viewHolder.item_stoken.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Stock is stored as text too; nothing here converts it to a number.
                finalViewHolder.sku.setStock(s.toString());
            }
        });
        }

        // Replaced on every bind so the position reported is the one this view shows now.
        viewHolder.iv_delete_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.deleteSize(position, finalViewHolder.sku);
            }
        });
        if (bean != null) {
            Log.i("liyb", "size 6666  =" + bean.getSpe_name());
            // Each setText fires the matching watcher, which stores the same text back; a null
            // value shows as an empty field and the watcher then stores an empty string in its
            // place.
            viewHolder.item_size.setText(bean.getSpe_name());
            viewHolder.item_price.setText(bean.getPrice());
            viewHolder.item_stoken.setText(bean.getStock());
        }
        return convertView;
    }

    /**
     * True only when price, name and stock are all non-empty; TextUtils.isEmpty treats null and ""
     * alike, so a stock of "0" still passes.
     */
    private  Boolean hasOver(GoodsSizeBean bean){
        return (!TextUtils.isEmpty(bean.getPrice()))
                && (!TextUtils.isEmpty(bean.getSpe_name()))
                && (!TextUtils.isEmpty(bean.getStock()));
    }

    class ViewHolder {
        EditText item_size,item_price,item_stoken;
        /**
         * The bean currently bound to this row view; it changes on every recycle.
         */
        GoodsSizeBean sku;
        ImageView iv_delete_size;
    }

    /**
     * Within this adapter only deleteSize is invoked.
     */
    public interface OnAddSizeClickListener {
        void addSize(int position, GoodsSizeBean sku );
        void deleteSize(int position, GoodsSizeBean sku);
    }
}
