/*
 * Shows team-purchase goods in a RecyclerView; each row has a Glide-loaded image, title, subtitle,
 * count, an original price with a currency sign and a group price. onCreateViewHolder inflates one
 * layout for every row, and TeamGoodsDetailViewHolder looks its views up once. After that,
 * onBindViewHolder only fills the views and sets two click handlers again. Clicks on the whole row
 * and on the join-team icon go to one OnItemClickListener, and both report the row's layout
 * position minus one.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.Class.uis.RoundImageView;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class GoodsTeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<EXGoodsDetail> lists ;
    private LayoutInflater mLayoutInflater;
    private DecimalFormat df;
    /**
     * Prefix joined to each relative image path to build the URL Glide loads.
     */
    private final String beimg = "https://www.shop.example/";

    public GoodsTeamAdapter (Context context, List<EXGoodsDetail> lists) {
        this.context= context;
        this.lists =lists;
        mLayoutInflater = LayoutInflater.from(context);
        df = new DecimalFormat("######0.00");
        df.setRoundingMode( RoundingMode.HALF_UP );
        Log.i("liyb","lists = "+ lists);
    }
    private OnItemClickListener mOnItemClickListener;

    public  void setmOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public TeamGoodsDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false applies the parent's layout params to the row
        // and leaves adding it to the RecyclerView.
        return new TeamGoodsDetailViewHolder(mLayoutInflater.inflate(R.layout.item_goods_team, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder builds only TeamGoodsDetailViewHolder
        // instances.
        final TeamGoodsDetailViewHolder teamViewHolder = (TeamGoodsDetailViewHolder) viewHolder;
        EXGoodsDetail bean = lists.get(i);
        // With a null bean the views keep whatever an earlier bind left in them.
        if(bean!=null){
            Glide.with(context).load(beimg + bean.getIndex_img()).into(teamViewHolder.img_goods);
            teamViewHolder.tv_title.setText(bean.getTitle());
            teamViewHolder.tv_title2.setText(bean.getSubtitle());
            teamViewHolder.tv_count.setText(bean.getTotal());
            // Only the old price gets the ¥ prefix; the group price is shown as the raw value.
            teamViewHolder.tv_old_price.setText( "¥" + bean.getPrice());
            teamViewHolder.tv_price.setText(bean.getGroup_price());
        }
        teamViewHolder.btn_to_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not captured at bind, so moves after binding
                // are reflected; the offset means a row at layout position 3 is reported as 2.
                int p = teamViewHolder.getLayoutPosition()-1;
                mOnItemClickListener.onButtonClick(teamViewHolder.btn_to_team,p);
            }
        });
        // Unlike the icon handler, the row handler is installed only when a listener exists at
        // bind time.
        if(mOnItemClickListener!=null){
            teamViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int p = teamViewHolder.getLayoutPosition()-1;
                    mOnItemClickListener.onItemClick(teamViewHolder.itemView,p);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return lists==null? 0 : lists.size();
    }
    public  interface  OnItemClickListener{
        void onItemClick(View view, int postion);
        void onButtonClick(View view, int postion);
    }

    /**
     * Static, so holders keep no reference to the adapter; each view lookup happens once per
     * created holder.
     */
    public static class  TeamGoodsDetailViewHolder extends RecyclerView.ViewHolder{

        RoundImageView img_goods;
        TextView tv_title, tv_title2, tv_count, tv_old_price, tv_price;
        ImageView btn_to_team ;
        public TeamGoodsDetailViewHolder(View itemView) {
            super(itemView);
            img_goods = (RoundImageView) itemView.findViewById(R.id.iv_goods);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_title2 = (TextView) itemView.findViewById(R.id.tv_title2);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_old_price = (TextView) itemView.findViewById(R.id.tv_old_price);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            btn_to_team = (ImageView) itemView.findViewById(R.id.iv_to_team);
        }
    }
}
