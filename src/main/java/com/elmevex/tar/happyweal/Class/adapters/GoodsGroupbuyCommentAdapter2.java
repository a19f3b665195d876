/*
 * ListView-style counterpart of the RecyclerView comment adapter. For each ExCommentBean it shows
 * nickname, time, text and a Glide-loaded avatar from beimg plus the icon path. Row views are
 * reused through convertView, with a ViewHolder stored in the view's tag.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elmevex.tar.happyweal.Class.Bean.ExCommentBean;
import com.elmevex.tar.happyweal.Class.Bean.GoodsSizeBean;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/*******
 * 商品评论适配器
 *****/

public class GoodsGroupbuyCommentAdapter2 extends BaseAdapter {
    private Context context;
    private List<ExCommentBean> list;
    private final String beimg = "https://www.shop.example/";
    private OnAddSizeClickListener listener;
    private DecimalFormat df;
    /**
     * Keeps the caller's list reference; a null list makes getCount return 0, so getView is never
     * asked for a row.
     */
    public GoodsGroupbuyCommentAdapter2(Context context, List<ExCommentBean> list){
        this.context = context;
        this.list = list;
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
    }

    public void setOnAddSizeClickListener(OnAddSizeClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list==null?null:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list==null?0:position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder=null;
        if(convertView==null){
            holder = new ViewHolder();
            // Inflated with a null parent, so the root's layout_ attributes from the XML are not
            // applied and the list supplies default layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_groupbuy_comment,null);
            holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
            holder.iv_nickname = (TextView)convertView.findViewById(R.id.iv_nickname);
            holder.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        }else{
            // A recycled row brings its holder from the tag, so the lookups above run once per
            // created view.
            holder = (ViewHolder)convertView.getTag();
        }


        final ExCommentBean comment = list.get(position);
        // All four views are overwritten for a non-null comment, so a recycled row shows no stale
        // data; a null entry leaves the row as it was.
        if(comment!=null){
            holder.iv_nickname.setText(comment.getNickname());
            holder.tv_time.setText(comment.getTime());
            holder.tv_content.setText(comment.getContent());

            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.icon_logo)
                    .fallback(R.drawable.icon_logo)
                    .error(R.drawable.icon_logo);
            // The address is beimg followed by the icon path; the logo stands in while loading,
            // for a null model and on error.
            Glide.with(context).applyDefaultRequestOptions(options).load(beimg+comment.getIcon()).into(holder.iv_icon);

        }



        return convertView;
    }


    class ViewHolder{
        TextView tv_content ;
        TextView tv_time;
        TextView iv_nickname;
        ImageView iv_icon;
    }



    public interface OnAddSizeClickListener{
        void addSize(int index,GoodsSizeBean sku);
    }
}
