/*
 * Supplies an AdapterView with avatar rows built from EXGoodsDetail entries, using only each
 * entry's image, and shows the title text on the first row alone. getView reuses convertView
 * through a tagged ViewHolder when one is offered and inflates a new row otherwise. It then loads
 * the image and, if a listener was set, reports taps with a null view and the position.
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
import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class RaffleInviteAdapter extends BaseAdapter {
    /**
     * Prefix joined to each entry's image path.
     */
    private final String beimg = "https://www.bookstore.example/";
    private Context context;
    private List<EXGoodsDetail> list;
    private OnItemClickListener mOnItemClickListener;
    private DecimalFormat df = new DecimalFormat("######0.00");

    public RaffleInviteAdapter(Context context, List<EXGoodsDetail> list) {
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
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return list == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final EXGoodsDetail bean = list.get(position);
        // Inflates and tags a ViewHolder only for new rows. Recycled rows take their holder from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_raffle_invite, null);
            holder.iv_avator = convertView.findViewById(R.id.iv_avator);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Set on every call, not only when the row is inflated, because a recycled view from row 0
        // would otherwise keep its title visible at another position.
        holder.tv_title.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (bean != null) {
            // Radius 260, with the image scaled to 300x300 before display. A null entry skips the
            // load and leaves the previous image in place.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(260)).override(300, 300);
            Glide.with(context).load(beimg + bean.getIndex_img()).apply(requestOptions).into(holder.iv_avator);
        }
        // Attached only when a listener exists at the moment the row is drawn. The view passed to
        // the callback is always null.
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

    class ViewHolder {
        ImageView iv_avator;
        TextView tv_title;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
