/*
 * Binds BooksDetail records to rows showing a cover, name, author, intro, price and an action
 * button. The cover URL is a fixed prefix plus the record's image path, loaded by Glide. The price
 * string is parsed as a double and shown with two decimals. When the stored user bean reports book
 * VIP, the price section is hidden and the button is relabelled. Row and button clicks go to
 * OnItemClickListener with the holder's layout position minus one.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmevex.tar.happyweal.Class.Bean.BooksDetail;
import com.elmevex.tar.happyweal.Class.uis.RoundImageView;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class NewBookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<BooksDetail> lists;
    private DecimalFormat df;
    /**
     * Prefix that each book's image path is appended to, forming the cover URL.
     */
    private final String beimg="https://www.app-host.example/";

    public NewBookRecyclerAdapter(Context context, List<BooksDetail> lists) {
        this.context=context;
        this.lists=lists;
        mLayoutInflater=LayoutInflater.from(context);
        // The pattern yields at least one integer digit and exactly two decimals. With HALF_UP, 12
        // becomes "12.00", 0.5 becomes "0.50" and 3.125 becomes "3.13".
        df = new DecimalFormat("######0.00");
        // 四舍五入
        df.setRoundingMode(RoundingMode.HALF_UP);
    }
    private OnItemClickListener mOnItemClickListener;
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    /**
     * Both callbacks receive the clicked view and the layout position minus one.
     */
    public interface OnItemClickListener{
        void onItemClick(View view , int position);
        void onButtonClick(View view , int position);
    }

    @Override
    public NewBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewBookViewHolder(mLayoutInflater.inflate(R.layout.item_book_recycler,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final NewBookViewHolder holders= (NewBookViewHolder) holder;
        BooksDetail bk=lists.get(position);
        if (null != bk) {
            String bookimgurl=beimg+bk.getImg();
            Glide.with(context).load(bookimgurl).into(holders.img_bokrecycler);
            holders.new_bookName.setText(bk.getName());
            holders.new_bookAuto.setText(bk.getAuth());
            holders.new_bookInl.setText(bk.getInfo());

                String trys = bk.getTrys();
                if (null != trys && !"".equals(trys)) {
                    // A non-numeric string makes parseDouble throw NumberFormatException during
                    // binding.
                    Double d = Double.parseDouble(trys);
                    holders.new_bookPrice.setText(df.format(d));
                } else {
                    holders.new_bookPrice.setText("");
                }

            // The user bean is fetched from DataManager on every bind. VIP users see the read
            // label instead of a price.
            if (DataManager.getUserBean(context).getBookVip()){
                holders.price_ll.setVisibility(View.GONE);
                holders.new_bookShop.setText("阅读");
            }

        }

        // This handler is attached whether or not a listener is registered. The row click below is
        // attached only if one exists at bind time.
        holders.new_bookShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not captured at bind, so it follows later
                // moves. It is then shifted down by one before being reported.
                int position = holders.getLayoutPosition() - 1;
                mOnItemClickListener.onButtonClick(holders.new_bookShop,position);
            }
        });

        if (mOnItemClickListener != null) {
            holders.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Computed the same way as for the button, so both callbacks report the same
                    // index for a row.
                    int position = holders.getLayoutPosition()-1;
                    mOnItemClickListener.onItemClick(holders.itemView,position);

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return null == lists ? 0 : lists.size();
    }

    public static class NewBookViewHolder extends RecyclerView.ViewHolder{

        RoundImageView img_bokrecycler;
        TextView new_bookName;
        TextView new_bookAuto;
        TextView new_bookInl;
        TextView new_bookPrice;
        Button new_bookShop;
        LinearLayout price_ll;

        public NewBookViewHolder(View itemView) {
            super(itemView);

            img_bokrecycler = (RoundImageView) itemView.findViewById(R.id.img_bokrecycler);
            new_bookName = (TextView) itemView.findViewById(R.id.new_bookName);
            new_bookAuto = (TextView) itemView.findViewById(R.id.new_bookAuto);
            new_bookInl = (TextView) itemView.findViewById(R.id.new_bookInl);
            new_bookPrice = (TextView) itemView.findViewById(R.id.new_bookPrice);
            price_ll = (LinearLayout) itemView.findViewById(R.id.price_ll);
            new_bookShop = (Button) itemView.findViewById(R.id.new_bookShop);
        }
    }

}
