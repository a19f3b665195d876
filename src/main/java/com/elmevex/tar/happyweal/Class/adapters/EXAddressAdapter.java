/*
 * Shows a user's saved delivery addresses in a list view, each with name, phone, full address and
 * a marker on the default entry. Views are reused through a ViewHolder kept in each view's tag. A
 * tap on a row goes to an OnItemClickListener with the row's position, but only if that listener
 * is set when the row is bound.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Bean.ExAddressBean;
import com.elmevex.tar.happyweal.Class.Bean.GoodsSizeBean;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class EXAddressAdapter extends BaseAdapter {
    private Context context;
    private List<ExAddressBean> list;
    private DecimalFormat df;
    private final String beimg="https://www.shop-host.example/";
    /**
     * This is checked when each row is bound, not when it is tapped, so rows bound before it is
     * set get no click handler until they are bound again.
     */
    private OnItemClickListener listener;

    public EXAddressAdapter(Context context, List<ExAddressBean> list) {
        this.context=context;
        this.list = list;

        df=new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
    }

    public void setmOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return list == null ? 0 : i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        View view_return=null;
        if (convertView == null) {
            holder = new ViewHolder();
            view_return = LayoutInflater.from(context).inflate(R.layout.item_ex_address2, null);
            holder.tv_person_name = (TextView) view_return.findViewById(R.id.tv_person_name);
            holder.tv_person_phone = (TextView) view_return.findViewById(R.id.tv_person_phone);
            holder.tv_address=(TextView)view_return.findViewById(R.id.tv_address);
            holder.tv_edit=(TextView)view_return.findViewById(R.id.tv_edit);
            holder.rl_address_root=(RelativeLayout)view_return.findViewById(R.id.rl_address_root);
            holder.iv_default=(ImageView)view_return.findViewById(R.id.iv_default);

            view_return.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view_return = convertView;
        }

        ExAddressBean bean = list.get(position);
        if (bean != null) {
            holder.tv_person_name.setText(bean.getName());
            holder.tv_person_phone.setText(bean.getMobile());
            // Area and street are joined with no separator, so area "X" and address "Y" show as
            // "XY".
            holder.tv_address.setText(bean.getArea()+bean.getAddress());
            // The marker shows only when the flag is the exact string "1". The call is made on
            // getDeft's result, so a bean whose flag is null throws here.
            if(bean.getDeft().equals("1")){
                holder.iv_default.setVisibility(View.VISIBLE);
            }else{
                holder.iv_default.setVisibility(View.GONE);
            }

        }
        // The anonymous handler needs a final reference, and holder is not final because it is
        // assigned in both branches above.
        final ViewHolder finalHolder = holder;
        // The root view is passed to the listener so it can tell which view was tapped as well as
        // the position.
        if(listener!=null){
            holder.rl_address_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        listener.onItemClick(finalHolder.rl_address_root,position);
                }
            });
        }
        return view_return;

    }

    /**
     * Returns true only when price, size name and stock are all non-empty. TextUtils.isEmpty
     * counts both null and "" as empty, so a null field gives false rather than an exception.
     */
    private Boolean hasOver(GoodsSizeBean bean) {
        if (!TextUtils.isEmpty(bean.getPrice()) && !TextUtils.isEmpty(bean.getSpe_name()) && !TextUtils.isEmpty(bean.getStock()))

            return true;
        return false;
    }

    class ViewHolder {

        TextView tv_person_name,tv_person_phone,tv_address,tv_edit;
        ImageView iv_default;
        RelativeLayout rl_address_root;

    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
        void onButtonClick(View view,int position);
    }

}
