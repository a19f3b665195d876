/*
 * Supplies an AdapterView with raffle goods through BaseAdapter. Each row shows a rounded cover,
 * the title, a price text and a progress bar of current against target count. getView inflates a
 * row only when no view is offered for reuse and stores the found views in a ViewHolder tag; it
 * refills those views on every call. Row taps go to the listener from setmOnItemClickListener with
 * a null view and the position.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class RaffleGoodsAdapter extends BaseAdapter {
    /**
     * Prefix put in front of each goods image path.
     */
    private final String beimg = "https://www.bookstore.example/";
    private Context context;
    private List<EXGoodsDetail> list;
    private OnItemClickListener mOnItemClickListener;
    private DecimalFormat df = new DecimalFormat("######0.00");

    public RaffleGoodsAdapter(Context context, List<EXGoodsDetail> list) {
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
        // Returns null only when the list itself is null. An out-of-range position on a non-null
        // list throws from List.get.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return list == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final EXGoodsDetail bean = list.get(position);
        // When no recycled view is offered, this inflates the row and keeps its child views in a
        // tag. Later calls that pass convertView reuse that tag instead of searching the layout
        // again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_raffle_goods, null);
            holder.goodsIV = convertView.findViewById(R.id.goods_iv);
            holder.tv_title = convertView.findViewById(R.id.tv_goods_title);
            holder.tv_title2 = convertView.findViewById(R.id.tv_goods_title2);
            holder.tv_price_zuan = convertView.findViewById(R.id.tv_price_zuan);
            holder.progressBar = convertView.findViewById(R.id.progress_bar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        if (bean != null) {
            // Corner radius 30, with the image scaled to 300x300 pixels before display.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300);
            Glide.with(context).load(beimg + bean.getIndex_img()).apply(requestOptions).into(holder.goodsIV);
            holder.tv_title.setText(bean.getTitle());
            // Both counts arrive as strings. A null or non-numeric value makes Integer.parseInt
            // throw NumberFormatException.
            int now_num = Integer.parseInt(bean.getNow_num());
            int lottery_num = Integer.parseInt(bean.getLottery_num());
            // Once the current count reaches the target, the row shows the draw-time string.
            // Otherwise it shows the remaining count: a target of 120 and a current count of 30
            // shows 90.
            if (lottery_num <= now_num) {
                holder.tv_title2.setText(context.getString(R.string.lottery_time, bean.getLottery_time2()));
            } else {
                holder.tv_title2.setText(context.getString(R.string.lottery_num, (lottery_num - now_num)));
            }
            holder.tv_price_zuan.setText(bean.getCount_price());
            // A target of 0 is replaced by 1 to avoid division by zero. With 30 of 120, progress
            // is 30*100/120 = 25. Integer division drops fractions, and a current count above the
            // target gives a value over 100.
            int divide = lottery_num == 0 ? 1 : lottery_num;
            int progress = now_num * 100 / divide;
            holder.progressBar.setProgress(progress);
        }
        // The listener is attached only if one was set before this row was drawn, so set it before
        // the list is shown.
        if (mOnItemClickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(null, position);
                }
            });
        }
        return convertView;
    }

    /**
     * Per-row cache of the views, stored as the row view's tag.
     */
    class ViewHolder {
        ImageView goodsIV;
        TextView tv_title;
        TextView tv_title2;
        TextView tv_price_zuan;
        ProgressBar progressBar;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
