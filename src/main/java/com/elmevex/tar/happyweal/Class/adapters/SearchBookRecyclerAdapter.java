/*
 * Binds a list of BooksDetail records into RecyclerView rows that show a cover image, name,
 * author, duration and a formatted price, and passes clicks on the row and on its shop button to a
 * listener supplied by the caller. The caller builds the adapter from a context and a list, then
 * sets the listener with setmOnItemClickListener. The adapter keeps a reference to the list rather
 * than a copy, so changes to the list appear only when rows are bound again. Prices go through one
 * shared DecimalFormat, and Glide loads each cover from a fixed base prefix joined to the record's
 * image path.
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
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class SearchBookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<BooksDetail> lists;
    private final String beimg="https://cdn.shop.example/";
    private OnItemClickListener mOnItemClickListener;
    private DecimalFormat df;
    public SearchBookRecyclerAdapter(Context context, List<BooksDetail> lists) {
        this.context = context;
        this.lists = lists;
        this.mLayoutInflater = LayoutInflater.from(context);
        // The pattern keeps at least one integer digit and exactly two decimals, and HALF_UP
        // rounds ties upward, so 3.456 formats as "3.46" and 7 as "7.00".
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public NewBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params from the item XML take effect.
        return new NewBookViewHolder(mLayoutInflater.inflate(R.layout.item_book_search_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates NewBookViewHolder.
        final NewBookViewHolder holders=(NewBookViewHolder)holder;
        BooksDetail detail = lists.get(position);
        if (detail!=null){
            // The image URL is the fixed base prefix joined directly to the record's relative
            // image path.
            Glide.with(context).load(beimg+detail.getImg()).into(holders.img_bokrecycler);
            holders.new_bookName.setText(detail.getName());
            holders.new_bookAuto.setText(detail.getAuth());
            holders.new_bookInl.setText("时长"+detail.getDuration());
            String trys=detail.getTrys();
            // With a null or empty value the price view is cleared.
            if (trys!=null && !"".equals(trys)){
                // A value that is not numeric makes parseDouble throw NumberFormatException, and
                // nothing in this bind catches it.
                Double aDouble = Double.parseDouble(trys);
                holders.new_bookPrice.setText(df.format(aDouble));
            } else {
                holders.new_bookPrice.setText("");
            }
        }
        holders.new_bookShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens rather than captured at bind time,
                // so it stays correct after items move without a rebind.
                int layoutPosition = holders.getLayoutPosition();
                mOnItemClickListener.onButtonClick(holders.new_bookShop,layoutPosition);
            }
        });
        // The row handler is attached only if a listener is already set; a listener set later
        // reaches a row only after that row is bound again.
        if (mOnItemClickListener != null) {
            holders.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int layoutPosition = holders.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holders.itemView,layoutPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return lists == null ? 0 : lists.size();
    }

    public static class NewBookViewHolder extends RecyclerView.ViewHolder {

        ImageView img_bokrecycler;
        TextView new_bookName;
        TextView new_bookAuto;
        TextView new_bookInl;
        TextView new_bookPrice;
        Button new_bookShop;
        public NewBookViewHolder(View view) {
            super(view);
            img_bokrecycler = view.findViewById(R.id.img_bokrecycler);
            new_bookName = view.findViewById(R.id.new_bookName);
            new_bookAuto = view.findViewById(R.id.new_bookAuto);
            new_bookInl = view.findViewById(R.id.new_bookInl);
            new_bookPrice = view.findViewById(R.id.new_bookPrice);
            new_bookShop = view.findViewById(R.id.new_bookShop);
        }
    }

    /**
     * Both callbacks receive the clicked view and its layout position at the moment of the click.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view,int position);

        public void onButtonClick(View view, int position);


    }
}
