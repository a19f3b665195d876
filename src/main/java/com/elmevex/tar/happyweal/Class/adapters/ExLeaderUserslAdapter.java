/*
 * Shows a list of UserBean records in a RecyclerView, one row per entry, with each row giving the
 * user's creation time and nickname. The caller passes the list in at construction, and the
 * adapter reads it by position each time a row is bound. onCreateViewHolder inflates the row
 * layout, and the holder caches its two text views so that binding only has to set text.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class ExLeaderUserslAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /***************************************** 成员变量 *****************************************/
    private final String beimg = "https://www.shop-app.example/";
    private LayoutInflater mLayoutInflater;
    private Context context;
    private List<UserBean> lists;
    /**
     * Formats numbers with at least one integer digit and exactly two decimals, rounding half up,
     * so 3.125 gives "3.13" and 7 gives "7.00".
     */
    private DecimalFormat df;
    /***************************************** 构造函数 *****************************************/
    public ExLeaderUserslAdapter(Context context, List<UserBean> lists) {
        this.context = context;
        this.lists = lists;
        mLayoutInflater = LayoutInflater.from(context);
        df = new DecimalFormat("######0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        // Logs the list's string form at info level, so a null list appears as "lists = null".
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

    private ExLeaderUserslAdapter.OnItemClickListener mOnItemClickListener;
    public void setmOnItemClickListener(ExLeaderUserslAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /***************************************** 核心算法 *****************************************/

    @Override
    public ExLeaderUserslAdapter.TeamGoodsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExLeaderUserslAdapter.TeamGoodsDetailViewHolder(mLayoutInflater.inflate(R.layout.item_ex_leader_users, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ExLeaderUserslAdapter.TeamGoodsDetailViewHolder itemHolder = (ExLeaderUserslAdapter.TeamGoodsDetailViewHolder)holder;
        // Rows are read by adapter position straight from the caller's list, so the caller must
        // call the notify methods after changing that list. A null entry skips both setText calls,
        // and the recycled row keeps its earlier text.
        UserBean lea = lists.get(position);
        if(lea!=null) {
            itemHolder.tv_time.setText(lea.getCreatetime());
            itemHolder.tv_name.setText(lea.getNickname());
        }

    }



    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows and does not call
        // onBindViewHolder.
        return lists == null ? 0 : lists.size();
    }

    /*
     *  简介:自定义ViewHolder(查找Item中的控件)
     */
    public static class TeamGoodsDetailViewHolder extends RecyclerView.ViewHolder {

        TextView tv_time;
        TextView tv_name;

        /**
         * Looks up both text views once per inflated row, so later binds reuse them instead of
         * searching the view tree.
         */
        public TeamGoodsDetailViewHolder(View view) {
            super(view);
            tv_time = view.findViewById(R.id.tv_time);
            tv_name = view.findViewById(R.id.tv_name);
        }
    }
}
