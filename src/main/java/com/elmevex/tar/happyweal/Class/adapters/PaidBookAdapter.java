/*
 * Binds a list of PaidBookBean rows into a RecyclerView using one row layout, where the
 * constructor's type value (0 by default) picks which controls each row shows. onCreateViewHolder
 * inflates the row and PaidBookViewHolder looks up its views once. onBindViewHolder then fills
 * those views from the bean at that position and wires row taps and delete taps to the
 * ModifyInterface set through setItemInterface, passing the bound position. The list is kept as
 * the caller's reference, so its current contents are read on each count or bind.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmevex.tar.happyweal.Class.Bean.PaidBookBean;
import com.elmevex.tar.happyweal.Class.uis.TimeDateUtils;
import com.elmevex.tar.happyweal.R;

import java.util.List;

public class PaidBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Prefix joined in front of each book's image path to form the address Glide loads.
     */
    private final String beimg = "https://www.bookstore.example/";
    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<PaidBookBean> listPaidbook;
    private ModifyInterface itemInterface;
    private DownloadBookInterface downloadInterface;
    private long sysTime = 0;
    /**
     * Display mode fixed at construction. Modes 0 and 1 show the read button and mode 2 shows the
     * download row. Any other value skips the mode block, so only the click listeners are
     * refreshed.
     */
    private int type = 0;

    public void setItemInterface(ModifyInterface itemInterface) {
        this.itemInterface = itemInterface;
    }

    public void setDownloadInterface(DownloadBookInterface downloadInterface) {
        this.downloadInterface = downloadInterface;
    }

    private List<String> list;

    /**
     * The two-argument form keeps type at 0. Both constructors build the inflater from the given
     * context and take the current time from TimeDateUtils.
     */
    public PaidBookAdapter(Context context, List<PaidBookBean> listPaidbook) {
        this.context = context;
        this.listPaidbook = listPaidbook;
        mLayoutInflater = LayoutInflater.from(context);
        sysTime = TimeDateUtils.getNowTime();
    }

    public PaidBookAdapter(Context context, List<PaidBookBean> listPaidbook, int type) {
        this.context = context;
        this.listPaidbook = listPaidbook;
        this.type = type;
        mLayoutInflater = LayoutInflater.from(context);
        sysTime = TimeDateUtils.getNowTime();
    }

    @Override
    public PaidBookViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to its
        // parent, while the parent still supplies the layout params.
        View inflate = mLayoutInflater.inflate(R.layout.item_minebook_recycleritem, viewGroup, false);
        return new PaidBookViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        PaidBookViewHolder holder = (PaidBookViewHolder) viewHolder;
        // Guards a null or empty list. getItemCount reports 0 in both of these cases.
        if (listPaidbook == null || listPaidbook.size() <= 0) {
            return;
        }
        PaidBookBean bean = listPaidbook.get(i);
        // A bean without book info gets a blank row (the layout's cover placeholder) with no click
        // listeners.
        if (bean.getBookInfo() == null) {
            holder.paid_name.setText("");
            holder.paid_auto.setText("");
            holder.paid_time.setText("");
            holder.item_paidbookimg.setImageResource(R.drawable.item_bookimgs);
            holder.book_item.setOnClickListener(null);
            holder.delete_btn.setOnClickListener(null);
            return;
        }
        // Types 0 and 1 both fill cover, name, author and duration and show the read button. Type
        // 0 also gives that button the mipmap background and hides the delete icon with INVISIBLE,
        // which keeps its space in the layout.
        if (type == 0) {
            holder.down_linear.setVisibility(View.GONE);
            String img = bean.getBookInfo().getImg();
            Glide.with(context).load(beimg + img).into(holder.item_paidbookimg);
            holder.paid_name.setText(bean.getBookInfo().getName());
            holder.paid_auto.setText(bean.getBookInfo().getAuth());
            holder.paid_time.setText(bean.getDuration());
            holder.look_btn.setVisibility(View.VISIBLE);
            holder.down_btn.setVisibility(View.GONE);
            holder.look_btn.setBackgroundResource(R.mipmap.btn_state_img);
            holder.delete_btn.setVisibility(View.INVISIBLE);
        } else if (type == 1) {
            String img = bean.getBookInfo().getImg();
            Glide.with(context).load(beimg + img).into(holder.item_paidbookimg);
            holder.down_linear.setVisibility(View.GONE);
            holder.paid_name.setText(bean.getBookInfo().getName());
            holder.paid_auto.setText(bean.getBookInfo().getAuth());
            holder.paid_time.setText(bean.getDuration());
            holder.look_btn.setVisibility(View.VISIBLE);
            holder.down_btn.setVisibility(View.GONE);
        } else if (type == 2) {
            holder.down_linear.setVisibility(View.VISIBLE);
            holder.look_btn.setVisibility(View.GONE);
            holder.down_btn.setVisibility(View.VISIBLE);
            holder.down_btn.setBackgroundResource(R.mipmap.puse_img);
        }
        // The listeners are replaced on every bind and capture i, the position at this bind, which
        // is the index that play and itemdelete receive.
        holder.book_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemInterface.play(i);
            }
        });
        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemInterface.itemdelete(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Logs the count on every call, and RecyclerView asks for the count often.
        Log.i("devtag", "size = " + (listPaidbook == null ? 0 : listPaidbook.size()));
        return listPaidbook == null ? 0 : listPaidbook.size();
    }

    /**
     * Holds the row's views, found once when the holder is created, so that later binds do not
     * search the layout again.
     */
    public static class PaidBookViewHolder extends RecyclerView.ViewHolder {
        private TextView paid_name, paid_auto, paid_time, size_text, sped_text;
        private ImageView item_paidbookimg, delete_btn, look_btn;
        private TextView text_readOrdown;
        private Button down_btn;
        private LinearLayout down_linear;
        private RelativeLayout book_item;

        public PaidBookViewHolder(View view) {
            super(view);
            paid_name = view.findViewById(R.id.paid_name);
            paid_auto = view.findViewById(R.id.paid_auto);
            paid_time = view.findViewById(R.id.paid_time);
            item_paidbookimg = view.findViewById(R.id.item_paidbookimg);
            look_btn = view.findViewById(R.id.lookbok_btn);
            down_btn = view.findViewById(R.id.downbok_btn);
            down_linear = view.findViewById(R.id.down_linear);
            sped_text = view.findViewById(R.id.sped_text);
            size_text = view.findViewById(R.id.size_text);
            book_item = view.findViewById(R.id.book_item);
            delete_btn = view.findViewById(R.id.delete_btn);
        }
    }

    /**
     * Callbacks for row taps and delete taps. Each one receives the adapter position that was
     * bound for that row.
     */
    public interface ModifyInterface {
        void itemdelete(int i);

        void play(int i);
    }

    public interface DownloadBookInterface {
        void refresh();
    }


}
