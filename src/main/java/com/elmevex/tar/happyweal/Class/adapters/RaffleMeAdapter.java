/*
 * Lists the user's raffle entries from MyGoodsLotteryBean in an AdapterView, showing cover, title,
 * lucky count, rank and a status text for each. getView inflates and tags a ViewHolder for new
 * rows, reuses it for recycled ones, and then refills every field from the bean. The numeric
 * status drives two extra cases: status 2 shows a fetch-code button image, and status 7 hides the
 * rank and its note. Taps are forwarded to onMyLotteryItemClick with a null view and the position.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elmevex.tar.happyweal.Class.Bean.MyGoodsLotteryBean;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class RaffleMeAdapter extends BaseAdapter {
    /**
     * Prefix joined to each entry's image path.
     */
    private final String beimg = "https://www.bookstore.example/";
    private Context context;
    private List<MyGoodsLotteryBean> list;
    private OnItemClickListener mOnItemClickListener;
    private DecimalFormat df = new DecimalFormat("######0.00");

    public RaffleMeAdapter(Context context, List<MyGoodsLotteryBean> list) {
        this.context = context;
        this.list = list;
        df.setRoundingMode(RoundingMode.HALF_UP);
    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null list. A position out of range on a non-null list throws
        // from List.get.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final MyGoodsLotteryBean bean = list.get(position);
        // New rows are inflated and their views cached in a tagged ViewHolder. Recycled rows take
        // the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_raffle_me, null);
            holder.goodsIV = convertView.findViewById(R.id.iv_goods);
            holder.tv_title = convertView.findViewById(R.id.tv_goods_title);
            holder.tv_order = convertView.findViewById(R.id.tv_order);
            holder.tv_order_note = convertView.findViewById(R.id.tv_order_note);
            holder.tv_count = convertView.findViewById(R.id.tv_count);
            holder.tv_status = convertView.findViewById(R.id.tv_status);
            holder.iv_btn = convertView.findViewById(R.id.iv_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        if (bean != null) {
            // Corner radius 30, with the image scaled to 300x300 before display.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300);
            Glide.with(context).load(beimg + bean.getIndex_img()).apply(requestOptions).into(holder.goodsIV);
            holder.tv_title.setText(bean.getTitle());
            holder.tv_count.setText(bean.getLucky_count());
            holder.tv_order.setText(bean.getRank());
            bean.setStatus(bean.getStatus());
            // The status text comes from the bean's own description of its status code.
            holder.tv_status.setText(bean.getStatusDesc());
            // Both branches set the image, so a recycled row never keeps the button image from an
            // earlier status-2 row.
            if (bean.getStatus() != 2) {
                holder.iv_btn.setImageDrawable(null);
            } else {
                holder.iv_btn.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ra_btn_fetch_code));
            }

            // INVISIBLE rather than GONE, so status-7 rows keep the layout's spacing. Any other
            // status shows both views again, which recycled rows depend on.
            holder.tv_order.setVisibility(bean.getStatus() == 7 ? View.INVISIBLE : View.VISIBLE);
            holder.tv_order_note.setVisibility(bean.getStatus() == 7 ? View.INVISIBLE : View.VISIBLE);
        }
        // Attached only if a listener was set before this row is drawn.
        if (mOnItemClickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onMyLotteryItemClick(null, position);
                }
            });
        }
        return convertView;
    }

    /**
     * Per-row view cache, stored as the row view's tag.
     */
    class ViewHolder {
        ImageView goodsIV;
        ImageView iv_btn;
        TextView tv_title;
        TextView tv_order;
        TextView tv_order_note;
        TextView tv_count;
        TextView tv_status;
    }

    /**
     * Callback for row taps. This adapter always passes null as the view, and position is the row
     * index.
     */
    public interface OnItemClickListener {
        void onMyLotteryItemClick(View view, int position);
    }
}
