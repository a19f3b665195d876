/*
 * Binds CouponBean records to rows with the invitee name, an expiry text, a state image and a use
 * button. The state is chosen in order. A non-empty use time means used. Otherwise a non-empty
 * validity time is parsed and compared with the time captured at construction: usable coupons get
 * a button wired to OnItemsClickListener.btnuse, and the rest show as expired.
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
import com.elmevex.tar.happyweal.Class.Bean.CouponBean;
import com.elmevex.tar.happyweal.Class.uis.TimeDateUtils;
import com.elmevex.tar.happyweal.R;

import java.util.List;

public class MineCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<CouponBean> lists;
    /**
     * Scratch value overwritten on each bind with the parsed validity time; it is not kept per
     * row.
     */
    private long valitime;
    private final String beimg = "https://www.app-host.example/";
    /**
     * Read once in the constructor, so expiry is judged against that moment rather than against
     * each bind.
     */
    private long sysTime = 0;

    private OnItemsClickListener onItemsClickListener;

    /**
     * Called with the bound position when the button of a usable coupon is tapped.
     */
    public interface  OnItemsClickListener{
        void  btnuse(int position);
    }

    public void  setOnItemsClickListener(OnItemsClickListener onItemsClickListener){
        this.onItemsClickListener = onItemsClickListener;
    }

    public MineCouponAdapter(Context context, List<CouponBean> lists) {
        this.context = context;
        this.lists = lists;
        mLayoutInflater = LayoutInflater.from(context);
        sysTime = TimeDateUtils.getNowTime();
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(mLayoutInflater.inflate(R.layout.item_minecoupon_recycler,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
        // Without this reset, a holder reused from a usable row would keep its old click handler
        // and report that row's position.
        couponViewHolder.btn_usecard.setOnClickListener(null);
        CouponBean cpb = lists.get(position);
        if (null != cpb){
            couponViewHolder.text_invitefname.setText("邀请好友"+cpb.getName()+"所得");
            couponViewHolder.text_cantimes.setText("有效期至:"+cpb.getValiditytime());
            //使用时间
            String use_Time = cpb.getUsetime();
            //有效期时间
            String vali_time = cpb.getValiditytime();
            // A use time takes precedence, so a used coupon shows as used even after its validity
            // time passes.
            if (null != use_Time && !"".equals(use_Time)){
                Glide.with(context)
                        .load(R.mipmap.can_used)
                        .into(couponViewHolder.linear_usestate);

                couponViewHolder.btn_usecard.setBackgroundResource(R.mipmap.btn_canused);
            }else if (null != vali_time && !"".equals(vali_time)){
                valitime = TimeDateUtils.timeStrToSecond(vali_time);
                // Strict comparison: at exactly the validity second, the coupon already counts as
                // expired.
                if (sysTime < valitime){
                    Glide.with(context)
                            .load(R.mipmap.can_use)
                            .into(couponViewHolder.linear_usestate);
                    couponViewHolder.btn_usecard.setBackgroundResource(R.mipmap.btn_canuse);
                    couponViewHolder.btn_usecard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener must be registered before a usable coupon is tapped.
                            // The position is the one captured when the row was bound.
                            onItemsClickListener.btnuse(position);
                        }
                    });
                }else {
                    Glide.with(context)
                            .load(R.mipmap.can_nouse)
                            .into(couponViewHolder.linear_usestate);
                    couponViewHolder.btn_usecard.setBackgroundResource(R.mipmap.btn_cannotuse);
                }


            }
        }
    }

    @Override
    public int getItemCount() {
        return null == lists ? 0 : lists.size();
    }

    public static class CouponViewHolder extends RecyclerView.ViewHolder{
        ImageView linear_usestate;
        TextView text_invitefname;
        TextView text_cantimes;
        Button btn_usecard;

        public CouponViewHolder(View itemView) {
            super(itemView);

            linear_usestate = (ImageView) itemView.findViewById(R.id.linear_usestate);
            text_invitefname = (TextView) itemView.findViewById(R.id.text_invitefname);
            text_cantimes = (TextView) itemView.findViewById(R.id.text_cantimes);
            btn_usecard = (Button) itemView.findViewById(R.id.btn_usecard);
        }
    }

}
