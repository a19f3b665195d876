/*
 * Adapts a list of BooksDetail entries into hot-book grid cells. Each cell shows a cover loaded
 * from the server base URL, the book name and the getTastes value formatted to two decimals. When
 * the DataManager user bean reports book VIP status, the cell hides that number and shows VIP text
 * and a read label instead. Taps on a cell call OnGetBookClickListener with the cell position, if
 * the listener was set before the cell view was produced.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmevex.tar.happyweal.Class.Bean.BooksDetail;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 功能描述：gridview热门书籍
 */

public class BookGridViews extends BaseAdapter {
    private final String beimg = "https://www.app-server.example/";
    private Context context;
    private List<BooksDetail> list;
    private DecimalFormat df;

    public BookGridViews(Context context, List<BooksDetail> list) {
        this.context = context;
        this.list = list;
        // Formats with at least one integer digit and exactly two decimals, rounding half up: 4.5
        // shows as "4.50", 7.456 as "7.46" and .5 as "0.50".
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        // New cells get their ViewHolder stored as the tag; recycled cells read it back, so the
        // view lookups run once per cell view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_hot_gridview, null);
            viewHolder.item_img = view.findViewById(R.id.item_img);
            viewHolder.item_bookname = view.findViewById(R.id.item_bookname);
            viewHolder.item_count = view.findViewById(R.id.item_count);
            viewHolder.item_receive = view.findViewById(R.id.item_receive);
            viewHolder.item_ll = view.findViewById(R.id.hot_book_item_ll);
            viewHolder.price_note_tv = view.findViewById(R.id.price_note_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        BooksDetail b = list.get(position);
        if (b != null) {
            Glide.with(context).load(beimg + b.getImg()).into(viewHolder.item_img);
            viewHolder.item_bookname.setText(b.getName());
            String tastes = b.getTastes();
            // Null or empty tastes clears item_count. Non-numeric text throws
            // NumberFormatException in parseDouble.
            if (tastes != null && !"".equals(tastes)) {
                Double d = Double.parseDouble(tastes);
                viewHolder.item_count.setText(df.format(d));
            } else {
                viewHolder.item_count.setText("");
            }
            //会员书籍
            if (DataManager.getUserBean(context).getBookVip()) {
                viewHolder.item_count.setVisibility(View.GONE);
                viewHolder.price_note_tv.setText("您已是VIP会员");
                viewHolder.item_receive.setText("阅读");
            }
        }
        // The click handler captures this call's position and is attached again each time the cell
        // view is reused for another position.
        if (getBookClickListener != null) {
            viewHolder.item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBookClickListener.getBook(position);
                }
            });
        }
        return view;
    }

    /**
     * Null until setGetBookClickListener is called; while it is null, no click handler is
     * attached.
     */
    private OnGetBookClickListener getBookClickListener;

    public void setGetBookClickListener(OnGetBookClickListener getBookClickListener) {
        this.getBookClickListener = getBookClickListener;
    }

    public interface OnGetBookClickListener {
        void getBook(int pos);
    }

    class ViewHolder {
        ImageView item_img;
        TextView item_bookname;
        TextView price_note_tv;
        TextView item_count;
        TextView item_receive;
        LinearLayout item_ll;
    }
}
