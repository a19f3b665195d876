/*
 * Shows a RecyclerView list of BooksDetail entries, each with cover, name, author and duration,
 * plus a button that reports the row's position to an OnPrecardClickListener. onCreateViewHolder
 * inflates the row and caches its views in PreBookViewHolder, and onBindViewHolder fills them from
 * the list entry. The listener comes from setOnPrecardClickListener and is looked up when the
 * button is tapped, not when the row is bound.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmevex.tar.happyweal.Class.Bean.BooksDetail;
import com.elmevex.tar.happyweal.Class.uis.TimeDateUtils;
import com.elmevex.tar.happyweal.R;

import java.util.List;

public class PreferBooksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Prefix added before each book's image path for Glide.
     */
    private final String beimg = "https://www.bookstore.example/";
    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<BooksDetail> lists;
    private long sysTime = 0;
    private OnPrecardClickListener onPrecardClickListener;

    public PreferBooksAdapter(Context context, List<BooksDetail> lists) {
        this.context = context;
        this.lists = lists;
        mLayoutInflater = LayoutInflater.from(context);
        sysTime = TimeDateUtils.getNowTime();
    }

    public void setOnPrecardClickListener(OnPrecardClickListener onPrecardClickListener) {
        this.onPrecardClickListener = onPrecardClickListener;
    }

    @Override
    public PreBookViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still provides the layout params.
        View inflate = mLayoutInflater.inflate(R.layout.item_preferbook_recycler, viewGroup, false);
        return new PreBookViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        PreBookViewHolder holder = (PreBookViewHolder) viewHolder;
        // A null entry returns before anything is set, so the recycled holder keeps the texts,
        // image and button listener of the row it showed last.
        BooksDetail bean = lists.get(i);
        if (bean == null) {
            return;
        }
        Glide.with(context).load(beimg + bean.getImg()).into(holder.imgv_prebooks);
        holder.text_prebokname.setText(bean.getName());
        holder.text_prebokauto.setText(bean.getAuth());
        holder.text_preboktime.setText(bean.getDuration());
        // Replaced on each bind. The captured i is the position at this bind and is what
        // usepreCard receives.
        holder.btn_useprecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPrecardClickListener.usepreCard(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return lists == null ? 0 : lists.size();
    }

    /**
     * Caches the row's views at creation so each bind can set them directly.
     */
    public static class PreBookViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgv_prebooks;
        private TextView text_prebokname, text_prebokauto, text_preboktime;
        private Button btn_useprecard;

        public PreBookViewHolder(View view) {
            super(view);
            imgv_prebooks = view.findViewById(R.id.imgv_prebooks);
            text_prebokname = view.findViewById(R.id.text_prebokname);
            text_prebokauto = view.findViewById(R.id.text_prebokauto);
            text_preboktime = view.findViewById(R.id.text_preboktime);
            btn_useprecard = view.findViewById(R.id.btn_useprecard);
        }
    }

    /**
     * Single callback for the use button, where i is the adapter position of the tapped row.
     */
    public interface OnPrecardClickListener {
        void usepreCard(int i);
    }

}
