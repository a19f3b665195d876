/*
 * Lists EXGoodsDetail entries for shop management, each row showing an image, a title and a panel
 * chosen by the entry's status code. Binding loads the image and title, then a switch on getStatus
 * decides which of the notice text, the group-buy panel and the diamond panel is visible. The same
 * switch picks the bottom-left button's icon and the level of the bottom-right button's drawable.
 * When an OnItemClickListener is set before binding, five controls report taps to onButtonClick
 * along with the tapped view, and the row itself reports to onItemClick, all with the row's layout
 * position.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmevex.tar.happyweal.Class.Bean.EXGoodsDetail;
import com.elmevex.tar.happyweal.Class.uis.RoundImageView;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class ExShopManagerGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /***************************************** 成员变量 *****************************************/
    private final String beimg = "https://www.shop-app.example/";
    private LayoutInflater mLayoutInflater;
    private Context context;
    private List<EXGoodsDetail> lists;
    private DecimalFormat df;
    /***************************************** 构造函数 *****************************************/
    public ExShopManagerGoodsAdapter(Context context, List<EXGoodsDetail> lists) {
        this.context = context;
        this.lists = lists;
        mLayoutInflater = LayoutInflater.from(context);
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        Log.i("AdapterLog","lists = "+lists);
    }

    /***************************************** 接口类 *****************************************/

    /*
     *  简介:定义Item点击事件
     */
    public interface OnItemClickListener {
        //点击事件
        void onItemClick(View view, int position);
        void onButtonClick(View view, int position);
    }

    /**
     * Read during each bind; while it is null, rows are bound without any click handlers.
     */
    private OnItemClickListener mOnItemClickListener;
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /***************************************** 核心算法 *****************************************/

    @Override
    public TeamGoodsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeamGoodsDetailViewHolder(mLayoutInflater.inflate(R.layout.item_shop_manager_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TeamGoodsDetailViewHolder itemHolder = (TeamGoodsDetailViewHolder)holder;
        EXGoodsDetail detail = lists.get(position);
        if(detail!=null){
            // The image address is the host followed directly by the index image path; Glide
            // replaces any load still pending on a recycled view.
            Glide.with(context).load("https://www.shop-app.example/"+detail.getIndex_img()).into(itemHolder.img_goods);
            itemHolder.tv_title.setText(detail.getTitle());
        }
        // Each of the codes 0 to 3 sets the visibility of the notice text, both panels and the
        // bottom-left button, so a recycled holder is reset for those codes. Any other code falls
        // to default and leaves the row as it was last bound.
        switch (detail.getStatus()){
            case 0: //在预告
                itemHolder.tv_on_notice.setVisibility(View.VISIBLE);
                itemHolder.ll_groupbuy.setVisibility(View.GONE);
                itemHolder.ll_zuan_buy.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the left button's space in the layout.
                itemHolder.btn_bootom_left.setVisibility(View.INVISIBLE);
                // setImageLevel selects the matching item of a level-list drawable. Level 3 is
                // used only for this status, while the other statuses use level 1 or 2 according
                // to getSj.
                itemHolder.btn_bootom_right.setImageLevel(3);
                break;
            case 1: //拼团中
                itemHolder.tv_on_notice.setVisibility(View.GONE);
                itemHolder.ll_groupbuy.setVisibility(View.VISIBLE);
                itemHolder.ll_zuan_buy.setVisibility(View.GONE);
                itemHolder.btn_bootom_left.setVisibility(View.VISIBLE);
                // The left icon is set anew for each status, because the same holder may be
                // rebound for an entry with a different status.
                itemHolder.btn_bootom_left.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_ex_shop_edit3));
                // getSj is compared as a string, so exactly "1" gives level 1 and any other value
                // gives level 2. A null getSj throws here.
                if(detail.getSj().equals("1")){ //已上架
                    itemHolder.btn_bootom_right.setImageLevel(1);
                }else{ //已下架
                    itemHolder.btn_bootom_right.setImageLevel(2);
                }
                itemHolder.tv_count2.setText(detail.getPeople_max());
                itemHolder.tv_price.setText(detail.getGroup_price());
                // The price is prefixed with a yen sign, so a price of 59 shows as ¥59.
                itemHolder.tv_old_price.setText("¥"+detail.getPrice());
                break;
            case 2: //钻石购买
                itemHolder.tv_on_notice.setVisibility(View.GONE);
                itemHolder.ll_groupbuy.setVisibility(View.GONE);
                itemHolder.ll_zuan_buy.setVisibility(View.VISIBLE);
                itemHolder.btn_bootom_left.setVisibility(View.VISIBLE);
                itemHolder.btn_bootom_left.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_ex_shop_edit2));
                if(detail.getSj().equals("1")){ //已上架
                    itemHolder.btn_bootom_right.setImageLevel(1);
                }else{ //已下架
                    itemHolder.btn_bootom_right.setImageLevel(2);
                }
                // The open time is shown for status 2 and hidden for status 3, while statuses 0
                // and 1 leave its visibility as the last bind set it.
                itemHolder.tv_open_time.setVisibility(View.VISIBLE);
                itemHolder.tv_open_time.setText(detail.getStarttime());
                itemHolder.tv_price_zuan.setText(detail.getCount_price());
                // Concatenating with an empty string passes a String to setText whatever type
                // getStock returns, so an int is not taken as a resource id.
                itemHolder.tv_count.setText(detail.getStock()+"");
                break;
            case 3: //福分抽奖
                itemHolder.tv_on_notice.setVisibility(View.GONE);
                itemHolder.ll_groupbuy.setVisibility(View.GONE);
                itemHolder.ll_zuan_buy.setVisibility(View.VISIBLE);
                itemHolder.btn_bootom_left.setVisibility(View.VISIBLE);
                itemHolder.btn_bootom_left.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_edit_lottery));
                if(detail.getSj().equals("1")){ //已上架
                    itemHolder.btn_bootom_right.setImageLevel(1);
                }else{ //已下架
                    itemHolder.btn_bootom_right.setImageLevel(2);
                }
                itemHolder.tv_open_time.setVisibility(View.GONE);
                itemHolder.tv_price_zuan.setText(detail.getCount_price());
                // Status 3 reuses the diamond panel's price and count views, differing from status
                // 2 only in the left icon and the hidden open time.
                itemHolder.tv_count.setText(detail.getStock()+"");
                break;
            default:
                break;
        }

        // Handlers are attached only if a listener exists at bind time. All five buttons share
        // onButtonClick, and the listener tells them apart by the view argument.
        if(mOnItemClickListener!=null){
            itemHolder.tv_open_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is passed unchanged and read at click time, so it
                    // follows any moves since the bind.
                    int poss = itemHolder.getLayoutPosition();
                    mOnItemClickListener.onButtonClick(itemHolder.tv_open_time,poss);
                }
            });
            itemHolder.btn_bootom_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int poss = itemHolder.getLayoutPosition();
                    mOnItemClickListener.onButtonClick(itemHolder.btn_bootom_left,poss);
                }
            });
            itemHolder.btn_bootom_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int poss = itemHolder.getLayoutPosition();
                    mOnItemClickListener.onButtonClick(itemHolder.btn_bootom_right,poss);
                }
            });
            // This control comes from iv_edit in the holder and reports through onButtonClick like
            // the others.
            itemHolder.btn_top_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int poss = itemHolder.getLayoutPosition();
                    mOnItemClickListener.onButtonClick(itemHolder.btn_top_right,poss);
                }
            });
            itemHolder.img_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int poss = itemHolder.getLayoutPosition();
                    mOnItemClickListener.onButtonClick(itemHolder.img_goods,poss);
                }
            });
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole row reports through onItemClick instead, with the same unadjusted
                    // layout position.
                    int poss = itemHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(itemHolder.itemView,poss);
                }
            });
        }

    }



    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return lists == null ? 0 : lists.size();
    }

    /*
     *  简介:自定义ViewHolder(查找Item中的控件)
     */
    public static class TeamGoodsDetailViewHolder extends RecyclerView.ViewHolder {
        RoundImageView img_goods;
        TextView tv_on_notice;
        TextView tv_title;
        TextView tv_title2;
        TextView tv_count;
        TextView tv_count2;
        TextView tv_price;
        TextView tv_price_zuan;
        TextView tv_old_price;
        TextView tv_open_time;
        ImageView btn_bootom_right;
        ImageView btn_bootom_left;
        ImageView btn_top_right;
        LinearLayout ll_groupbuy;
        LinearLayout ll_zuan_buy;
        /**
         * Several fields differ from their layout ids: img_goods comes from iv_goods, and the
         * three buttons come from iv_bottom_right, iv_bottom_left and iv_edit.
         */
        public TeamGoodsDetailViewHolder(View view) {
            super(view);
            img_goods = view.findViewById(R.id.iv_goods);
            tv_title = view.findViewById(R.id.tv_title);
            tv_title2 = view.findViewById(R.id.tv_title2);
            tv_count = view.findViewById(R.id.tv_count);
            tv_count2 = view.findViewById(R.id.tv_count2);
            tv_price = view.findViewById(R.id.tv_price);
            tv_price_zuan = view.findViewById(R.id.tv_price_zuan);
            tv_old_price = view.findViewById(R.id.tv_old_price);
            btn_bootom_right = view.findViewById(R.id.iv_bottom_right);
            btn_bootom_left = view.findViewById(R.id.iv_bottom_left);
            btn_top_right = view.findViewById(R.id.iv_edit);
            tv_on_notice = view.findViewById(R.id.tv_on_notice);
            ll_groupbuy = view.findViewById(R.id.ll_groupbuy);
            ll_zuan_buy = view.findViewById(R.id.ll_zuan_buy);
            tv_open_time = view.findViewById(R.id.tv_open_time);
        }
    }
}
