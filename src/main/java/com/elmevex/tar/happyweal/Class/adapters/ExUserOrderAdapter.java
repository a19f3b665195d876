/*
 * Binds a list of ExOrderBean orders into RecyclerView rows inflated from item_ex_user_order. Each
 * row shows the shop, goods, spec, order number, order time, delivery info and a price block
 * chosen by buy type. The order status decides which of the first four bottom image buttons
 * appear, and gives each one an image level and a view tag with the same action code. If a
 * listener was registered before binding, clicks on those buttons, the copy icon, the shop name
 * and the goods image send their code and a position to onButtonClick. A click on the whole row
 * goes to onItemClick.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmevex.tar.happyweal.Class.Bean.ExOrderBean;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class ExUserOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ExOrderBean> lists ;
    private Context context;
    /**
     * Prefix joined with each bean's index_img path to build the address Glide loads into the
     * goods image.
     */
    private final String beimg = "https://www.app-host.example/";
    private DecimalFormat df;
    /**
     * Stays null until setmOnItemClickListener is called. onBindViewHolder attaches click handlers
     * only when this is non-null at bind time, so a listener set later reaches only rows bound
     * after that.
     */
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mLayoutInflater;
    public  boolean hasRefunded ;

    /**
     * Keeps the caller's list reference rather than a copy, so rows reflect that list once the
     * caller notifies the adapter of changes.
     */
    public ExUserOrderAdapter(Context context, List<ExOrderBean> lists) {
        this.context = context;
        this.lists = lists;
        mLayoutInflater = LayoutInflater.from(context);
        // Gives at least one integer digit and exactly two decimals with half-up rounding, e.g.
        // 3.14159 formats as "3.14" and 7 as "7.00".
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        Log.i("devlog","lists = "+lists);
    }

    /**
     * 锁定viewholder里面的控件
     */
    public static class TeamGoodsDetailViewHolder extends RecyclerView.ViewHolder {

        TextView tv_shop_name,tv_goods_name,tv_size,tv_price;
        TextView tv_price2,tv_group_price,tv_order_time,tv_order_num;
        TextView tv_price_zuan,tv_order_status,tv_deliver;
        ImageView iv_good_image,iv_bottom_1,iv_bottom_2,iv_bottom_3,iv_bottom_4,tv_fuzhi;
        ImageView iv_bottom_5,iv_bottom_6,iv_bottom_7,iv_bottom_8;
        LinearLayout ll_group_price,ll_zuan_price,ll_bottom;

        /**
         * Looks up each child view once per inflated row. Both original-price TextViews get
         * strike-through and anti-aliasing here, so binding only sets their text. Paint.setFlags
         * replaces the paint's existing flags with just these two.
         */
        public TeamGoodsDetailViewHolder(View itemView) {
            super(itemView);
            tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_order_status = (TextView) itemView.findViewById(R.id.tv_order_status);
            tv_deliver = (TextView) itemView.findViewById(R.id.tv_deliver);
            tv_size = (TextView) itemView.findViewById(R.id.tv_size);
            tv_price_zuan = (TextView) itemView.findViewById(R.id.tv_price_zuan);
            tv_fuzhi = (ImageView) itemView.findViewById(R.id.tv_fuzhi);
            iv_good_image = (ImageView) itemView.findViewById(R.id.iv_good_image);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);//中划线
            tv_order_num = (TextView) itemView.findViewById(R.id.tv_order_num);
            tv_price2 = (TextView) itemView.findViewById(R.id.tv_price2);
            tv_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);//中划线

            tv_group_price = (TextView) itemView.findViewById(R.id.tv_group_price);
            ll_group_price= (LinearLayout) itemView.findViewById(R.id.ll_group_price);
            ll_zuan_price= (LinearLayout) itemView.findViewById(R.id.ll_zuan_price);
            ll_bottom= (LinearLayout) itemView.findViewById(R.id.ll_bottom);
            iv_bottom_1 = (ImageView) itemView.findViewById(R.id.iv_bottom_1);
            iv_bottom_2 = (ImageView) itemView.findViewById(R.id.iv_bottom_2);
            iv_bottom_3 = (ImageView) itemView.findViewById(R.id.iv_bottom_3);
            iv_bottom_4 = (ImageView) itemView.findViewById(R.id.iv_bottom_4);
            iv_bottom_5 = (ImageView) itemView.findViewById(R.id.iv_bottom_5);
            iv_bottom_6 = (ImageView) itemView.findViewById(R.id.iv_bottom_6);
            iv_bottom_7 = (ImageView) itemView.findViewById(R.id.iv_bottom_7);
            iv_bottom_8 = (ImageView) itemView.findViewById(R.id.iv_bottom_8);
            tv_order_time = (TextView) itemView.findViewById(R.id.tv_order_time);

        }
    }

    // 点击事件
   public  interface OnItemClickListener {
        /**
         * Receives whole-row clicks with the row view and the holder's layout position minus one.
         */
        void onItemClick(View view, int position);
        /**
         * tag is the action code stored on the clicked view: 10001 for the copy icon, 10002 for
         * the shop name, 10003 for the goods image, or the image level of a bottom button.
         */
        void onButtonClick(int tag,int position);
    }

    // 向外暴露接口
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public TeamGoodsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself. The parent is still
        // passed so that the layout params from the XML take effect.
        return new TeamGoodsDetailViewHolder(mLayoutInflater.inflate(R.layout.item_ex_user_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates TeamGoodsDetailViewHolder.
        final TeamGoodsDetailViewHolder holders = (TeamGoodsDetailViewHolder) holder;
        // A null entry skips all content binding, so a recycled row keeps its previous text and
        // images. The click listeners below are still attached.
        final ExOrderBean bean = lists.get(position);

        if (bean!=null){
            Glide.with(context).load(beimg+bean.getIndex_img()).into(holders.iv_good_image);
            holders.tv_shop_name.setText(bean.getName());
            holders.tv_goods_name.setText(bean.getTitle());
            holders.tv_order_status.setText(bean.getStatusName());
            holders.tv_size.setText("已选:"+bean.getSpe_name());
            holders.tv_order_num.setText("订单号:"+bean.getOrder_num());
            holders.tv_order_time.setText("下单时间:"+bean.getCreatetime());
            // The two delivery checks run in order, and the second one alone decides tv_fuzhi: it
            // shows only when delivery_num is non-empty. tv_deliver follows delivery_name. For
            // example, name "SF" with an empty number shows "物流: SF  " and hides the copy icon. An
            // empty name with number "123" hides the text but shows the icon.
            if (TextUtils.isEmpty(bean.getDelivery_name())){
                holders.tv_fuzhi.setVisibility(View.GONE);
                holders.tv_deliver.setVisibility(View.GONE);

            }else {
                holders.tv_fuzhi.setVisibility(View.VISIBLE);
                holders.tv_deliver.setVisibility(View.VISIBLE);

                holders.tv_deliver.setText("物流: "+bean.getDelivery_name()+"  "+bean.getDelivery_num());
            }
            if (TextUtils.isEmpty(bean.getDelivery_num())){
                holders.tv_fuzhi.setVisibility(View.GONE);

            }else {
                holders.tv_fuzhi.setVisibility(View.VISIBLE);
            }


            // These fixed tags are the codes onButtonClick receives for the copy icon and the shop
            // name. The goods image stores its code under the key R.id.indexTag instead of the
            // plain tag, and its click handler reads that key.
            holders.tv_fuzhi.setTag(10001);
            holders.tv_shop_name.setTag(10002);
            holders.iv_good_image.setTag(R.id.indexTag,10003);


            // buyType 1 shows the group layout with the struck-through price in tv_price2. Type 2
            // shows the zuan layout using tv_price. Any other value shows the group layout and
            // hides tv_price and tv_price2.
            if (bean.getBuyType()==1){

                holders.ll_group_price.setVisibility(View.VISIBLE);
                holders.ll_zuan_price.setVisibility(View.GONE);
                holders.tv_price2.setText("¥"+bean.getPrice());
                holders.tv_price2.setVisibility(View.VISIBLE);
                // Html.fromHtml draws the currency sign two sizes smaller than the group price
                // that follows it.
                holders.tv_group_price.setText(Html.fromHtml(
                        "<font > <small><small>¥</small></small> " + bean.getGroup_price() + "</font>")
                );
            }else if (bean.getBuyType()==2){

                holders.ll_group_price.setVisibility(View.GONE);
                holders.ll_zuan_price.setVisibility(View.VISIBLE);
                holders.tv_price.setText("¥"+bean.getPrice());
                holders.tv_price.setVisibility(View.VISIBLE);
                // count_price is shown exactly as the bean returns it, with no currency sign
                // added.
                holders.tv_price_zuan.setText(bean.getCount_price());

            }else {
                holders.ll_group_price.setVisibility(View.VISIBLE);
                holders.ll_zuan_price.setVisibility(View.GONE);
                holders.tv_price.setVisibility(View.GONE);
                holders.tv_price2.setVisibility(View.GONE);
                holders.tv_group_price.setText(Html.fromHtml(
                        "<font > <small><small>¥</small></small> " + bean.getGroup_price() + "</font>")
                );
            }

            // buy_way "4" hides the whole bottom bar and skips the status switch, leaving the
            // buttons as last bound. equals is called on the bean's value, so buy_way must be
            // non-null.
            if (bean.getBuy_way().equals("4")){
                holders.ll_bottom.setVisibility(View.GONE);

            }else {
                holders.ll_bottom.setVisibility(View.VISIBLE);

                // status must be a decimal integer string, or parseInt throws
                // NumberFormatException. Each case sets a button's image level and tag to the same
                // number, and that number is the code sent to onButtonClick. For example, status
                // "3" shows buttons 1 to 3 with codes 0, 1 and 2, and tapping the second calls
                // onButtonClick(1, pos).
                switch (Integer.parseInt(bean.getStatus())){
                    case 0:
                        holders.iv_bottom_1.setImageLevel(5);
                        holders.iv_bottom_2.setImageLevel(6);
                        holders.iv_bottom_1.setVisibility(View.VISIBLE);
                        holders.iv_bottom_2.setVisibility(View.VISIBLE);
                        holders.iv_bottom_3.setVisibility(View.GONE);
                        holders.iv_bottom_4.setVisibility(View.GONE);
                        holders.iv_bottom_1.setTag(5);
                        holders.iv_bottom_2.setTag(6);
                        break;
                    case 1:
                        // In this state only button 4 is shown, and it carries code 7.
                        holders.iv_bottom_4.setImageLevel(7);
                        holders.iv_bottom_1.setVisibility(View.GONE);
                        holders.iv_bottom_2.setVisibility(View.GONE);
                        holders.iv_bottom_3.setVisibility(View.GONE);
                        holders.iv_bottom_4.setVisibility(View.VISIBLE);
                        holders.iv_bottom_4.setTag(7);
                        break;
                    case 2:
                        holders.iv_bottom_1.setImageLevel(0);
                        holders.iv_bottom_2.setImageLevel(4);
                        holders.iv_bottom_1.setVisibility(View.VISIBLE);
                        holders.iv_bottom_2.setVisibility(View.VISIBLE);
                        holders.iv_bottom_3.setVisibility(View.GONE);
                        holders.iv_bottom_4.setVisibility(View.GONE);
                        holders.iv_bottom_1.setTag(0);
                        holders.iv_bottom_2.setTag(4);
                        break;
                    case 3:
                        holders.iv_bottom_1.setImageLevel(0);
                        holders.iv_bottom_2.setImageLevel(1);
                        holders.iv_bottom_3.setImageLevel(2);
                        holders.iv_bottom_1.setTag(0);
                        holders.iv_bottom_2.setTag(1);
                        holders.iv_bottom_3.setTag(2);
                        holders.iv_bottom_1.setVisibility(View.VISIBLE);
                        holders.iv_bottom_2.setVisibility(View.VISIBLE);
                        holders.iv_bottom_3.setVisibility(View.VISIBLE);
                        holders.iv_bottom_4.setVisibility(View.GONE);
                        break;
                    case 4:
                        holders.iv_bottom_1.setImageLevel(0);
                        holders.iv_bottom_2.setImageLevel(3);
                        holders.iv_bottom_3.setImageLevel(4);
                        holders.iv_bottom_1.setTag(0);
                        holders.iv_bottom_2.setTag(3);
                        holders.iv_bottom_3.setTag(4);
                        holders.iv_bottom_1.setVisibility(View.VISIBLE);
                        holders.iv_bottom_2.setVisibility(View.VISIBLE);
                        holders.iv_bottom_3.setVisibility(View.VISIBLE);
                        holders.iv_bottom_4.setVisibility(View.GONE);
                        break;

                    // Statuses 5 and 6 share one layout: only button 1 is shown, with code 4.
                    case 5:
                    case 6:
                        holders.iv_bottom_1.setImageLevel(4);
                        holders.iv_bottom_1.setTag(4);
                        holders.iv_bottom_1.setVisibility(View.VISIBLE);
                        holders.iv_bottom_2.setVisibility(View.GONE);
                        holders.iv_bottom_3.setVisibility(View.GONE);
                        holders.iv_bottom_4.setVisibility(View.GONE);
                        break;
                        // Any other status changes nothing, so the bottom buttons keep whatever
                        // levels, tags and visibility the recycled row last had.
                        default:
                }

            }
        }


        // New handlers are created on every bind and replace the ones a recycled row already had,
        // so each click reads the tags set by the latest bind.
        if (mOnItemClickListener != null) {

            holders.iv_bottom_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("devlog","tag = "+v.getTag());
                    // The position is read from the holder at click time, not captured at bind, so
                    // it follows later moves. One is subtracted before it is passed on.
                    // String.valueOf followed by parseInt turns the Integer tag back into an int.
                    int pos = holders.getLayoutPosition()-1;
                    int ImageLevel = Integer.parseInt(String.valueOf(v.getTag()));
                    mOnItemClickListener.onButtonClick(ImageLevel,pos);
                }
            });
            holders.iv_bottom_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holders.getLayoutPosition()-1;
                    int ImageLevel = Integer.parseInt(String.valueOf(v.getTag()));
                    mOnItemClickListener.onButtonClick(ImageLevel,pos);
                }
            });
            holders.iv_bottom_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holders.getLayoutPosition()-1;
                    int ImageLevel = Integer.parseInt(String.valueOf(v.getTag()));
                    mOnItemClickListener.onButtonClick(ImageLevel,pos);
                }
            });

            holders.iv_bottom_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holders.getLayoutPosition()-1;
                    int ImageLevel = Integer.parseInt(String.valueOf(v.getTag()));
                    mOnItemClickListener.onButtonClick(ImageLevel,pos);
                }
            });
            holders.tv_fuzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holders.getLayoutPosition()-1;
                    int ImageLevel = Integer.parseInt(String.valueOf(v.getTag()));
                    mOnItemClickListener.onButtonClick(ImageLevel,pos);
                }
            });

            holders.tv_shop_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holders.getLayoutPosition()-1;
                    int ImageLevel = Integer.parseInt(String.valueOf(v.getTag()));
                    mOnItemClickListener.onButtonClick(ImageLevel,pos);
                }
            });

            holders.iv_good_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holders.getLayoutPosition()-1;
                    // Reads the code from the R.id.indexTag key, the same key onBindViewHolder
                    // used for this view.
                    int ImageLevel = Integer.parseInt(String.valueOf(v.getTag(R.id.indexTag)));
                    mOnItemClickListener.onButtonClick(ImageLevel,pos);
                }
            });

            holders.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holders.getLayoutPosition()-1;
                    // Passes the row view itself, not the child that was touched.
                    mOnItemClickListener.onItemClick(holders.itemView,pos);
                }
            });
        }

    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows.
        return lists == null ? 0 : lists.size();
    }


}
