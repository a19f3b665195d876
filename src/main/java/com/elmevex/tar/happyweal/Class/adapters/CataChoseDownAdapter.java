/*
 * Lists book catalog entries as checkable rows for choosing which ones to download. Each row shows
 * the entry's name and duration, and the name gets a downloaded suffix when the entry already has
 * a local audio path. The checkbox follows the bean's choose flag, except that downloaded entries
 * are shown unchecked and disabled. Taps write the new checked state into the bean and report the
 * position and state to OnChoseDownClickListener, so the bean list holds the selection across view
 * recycling.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Bean.BookCatalogBean;
import com.elmevex.tar.happyweal.Class.uis.TimeDateUtils;
import com.elmevex.tar.happyweal.R;

import java.util.List;

/**
 * 功能描述：选择下载-集合adapter
 */

public class CataChoseDownAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String beimg = "https://www.app-server.example/";
    private Context context;
    //数据源
    private List<BookCatalogBean> catalist;
    private LayoutInflater mLayoutInflater;
    private long sysTime = 0;
    private OnChoseDownClickListener onChoseDownClickListener;

    public CataChoseDownAdapter(Context context, List<BookCatalogBean> catalist) {
        this.context = context;
        this.catalist = catalist;
        mLayoutInflater = LayoutInflater.from(context);
        sysTime = TimeDateUtils.getNowTime();

    }

    public void setOnChoseDownClickListener(OnChoseDownClickListener onChoseDownClickListener) {
        this.onChoseDownClickListener = onChoseDownClickListener;
    }


    @Override
    public ChoseDownViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_chosecatalog_recycler, parent, false);
        ChoseDownViewHolder holder = new ChoseDownViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ChoseDownViewHolder holders = (ChoseDownViewHolder) viewHolder;
        final BookCatalogBean bean = catalist.get(position);
        if (bean != null) {
            String status = bean.getLocalAudioUrl();
            // A non-empty local audio path marks the entry as downloaded and adds the suffix to
            // its name; an empty or null path adds nothing.
            String needex = TextUtils.isEmpty(status) ? "" : " (已下载)";
            holders.item_cataname.setText(bean.getName() + needex);
            holders.item_timelenth.setText(bean.getDuration());
            // Rebinding reads the choose flag from the bean, so a recycled row shows the check
            // state of the entry it now displays.
            if (bean.isChoose()) {
                holders.checkbox_item.setChecked(true);
            } else {
                holders.checkbox_item.setChecked(false);
            }
            //已经下载过了 不可选择
            if (!TextUtils.isEmpty(bean.getLocalAudioUrl())) {
                holders.checkbox_item.setEnabled(false);
                holders.checkbox_item.setChecked(false);
            } else {
                holders.checkbox_item.setEnabled(true);
            }
        }
        holders.checkbox_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the state in the bean lets a recycled row be bound again with the right
                // check mark.
                bean.setChoose(((CheckBox) v).isChecked());
                // The listener has to be set before any checkbox is tapped; it receives the
                // position captured when the row was bound.
                onChoseDownClickListener.checkGroup(position, ((CheckBox) v).isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return catalist == null ? 0 : catalist.size();
    }

    public interface OnChoseDownClickListener {
        void checkGroup(int pos, boolean check);
    }

    /**
     * Holds the checkbox, name and duration views of item_chosecatalog_recycler, looked up once
     * per holder.
     */
    public static class ChoseDownViewHolder extends RecyclerView.ViewHolder {
        TextView item_cataname, item_timelenth;
        CheckBox checkbox_item;

        public ChoseDownViewHolder(View itemView) {
            super(itemView);
            checkbox_item = itemView.findViewById(R.id.checkbox_item);
            item_cataname = itemView.findViewById(R.id.item_cataname);
            item_timelenth = itemView.findViewById(R.id.item_timelenth);
        }
    }
}
