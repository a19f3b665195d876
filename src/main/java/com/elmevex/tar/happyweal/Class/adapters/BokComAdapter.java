/*
 * Shows book comments in a RecyclerView and lets the user like a comment. Binding fills the
 * author, content, time, reply count and like count from each BookCommentBean. The like count is
 * marked selected when the bean says the user already liked the comment. Tapping the like count of
 * a comment not yet liked posts a like request; on success the shown count rises by one and is
 * stored in zanCounts by comment id. Later binds of that comment read zanCounts, so the raised
 * count and selected state survive view recycling. When the mode flag s is 0, taps on a row's
 * detail area go to OnItemsClickListener.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elmevex.tar.happyweal.Class.Bean.BookCommentBean;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.TimeDateUtils;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;

import java.util.HashMap;
import java.util.List;

/**
 *   功能描述：书籍评论列表
 */

public class BokComAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String beimg = "https://www.app-server.example/";
    private Context context;
    //数据源
    private List<BookCommentBean> comlsits;
    private LayoutInflater mLayoutInflater;
    private long sysTime = 0;
    private OnItemsClickListener onItemsClickListener;
    /**
     * Like counts shown for comments liked from this adapter, keyed by comment id.
     */
    private final HashMap<String, String> zanCounts = new HashMap<>();

    public BokComAdapter(Context context, List<BookCommentBean> comlsits) {
        this.context = context;
        this.comlsits = comlsits;
        mLayoutInflater = LayoutInflater.from(context);
        sysTime = TimeDateUtils.getNowTime();

    }

    /**
     * Mode flag from the three-argument constructor; 0, which the two-argument constructor leaves
     * in place, enables the detail-area click.
     */
    private int s = 0;

    public BokComAdapter(Context context, List<BookCommentBean> comlsits, int s) {
        this.context = context;
        this.comlsits = comlsits;
        this.s = s;
        mLayoutInflater = LayoutInflater.from(context);
        sysTime = TimeDateUtils.getNowTime();
    }

    public void setOnItemsClickListener(OnItemsClickListener onItemsClickListener) {
        this.onItemsClickListener = onItemsClickListener;
    }


    @Override
    public ComViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_bookcomt_recycler, parent, false);
        ComViewHolder holder = new ComViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ComViewHolder holders = (ComViewHolder) viewHolder;
        // The bean is fetched by position on each bind, so the like handler below acts on the
        // comment this holder currently shows.
        final BookCommentBean commentBean = comlsits.get(position);
        if (commentBean != null) {
            holders.text_bokcom_uname.setText(commentBean.getUname());
            holders.text_bokcom_zancount.setText(commentBean.getZan());
            holders.text_bokcom_content.setText(commentBean.getContent());
            holders.text_bokcom_time.setText(commentBean.getCreatetime());
            // A selected like count marks a comment the user has already liked, that is getIfzan()
            // == 1.
            holders.text_bokcom_zancount.setSelected(commentBean.getIfzan() == 1 ? true : false);
            // A count raised in this adapter overrides the bean's own count: a bean with zan "5"
            // that was liked here shows the stored "6" and stays selected.
            if (zanCounts.containsKey(commentBean.getId())) {
                holders.text_bokcom_zancount.setText(zanCounts.get(commentBean.getId()));
                holders.text_bokcom_zancount.setSelected(true);
            }
            holders.text_comcount.setText(commentBean.getRe_count());
        }
        // Outside mode 0, no click handler is set on the detail area here.
        if (s == 0) {
            holders.rel_gocomdetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemsClickListener.goComDetail(holders.rel_gocomdetail, position);
                }
            });
        }
        holders.text_bokcom_zancount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the bean already records a like, the tap does nothing and no request is
                // sent.
                if (commentBean.getIfzan() == 1) {
                    return;
                } else {
                    //点赞
                    zanNet(commentBean.getId(), holders.text_bokcom_zancount);
                }

            }
        });
    }

    /**
     * Posts a like for comment id on behalf of the current user and, on success, updates the given
     * count view in place.
     */
    private void zanNet(final String id, final TextView t) {
        HashMap<String, String> map = new HashMap<>();
        // The uid comes from the user bean that DataManager returns for this context.
        map.put("uid", DataManager.getUserBean(context).getUid());
        map.put("commentid", id);
        VolleyRequestUtil.RequestPosts(context, "https://app-server.example/index.php/api", NetName.comZanNet
                , "Book/zan", map, new VolleyListenerInterface(context,
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Log.i("zan=", result);
                        if (result != null) {
                            Gson gson = new Gson();
                            CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                            // State "1" means the like was accepted; any other state leaves the
                            // view unchanged.
                            if ("1".equals(commonBean.getState())) {
                                t.setSelected(true);
                                // Increments the number currently shown in t, so "5" becomes "6",
                                // and records it in zanCounts so a rebind shows the same count.
                                int count = Integer.parseInt(t.getText().toString());
                                count = ++count;
                                t.setText(count + "");
                                zanCounts.put(id, count + "");
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println(error.networkResponse);
                        // Network failures only show a toast; the count and the selected state
                        // stay as they were.
                        Toast.makeText(context, R.string.toast_networkError, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public int getItemCount() {
        return comlsits == null ? 0 : comlsits.size();
    }

    public interface OnItemsClickListener {
        void goComDetail(View v, int pos);
    }

    /**
     * Holds the row views of item_bookcomt_recycler, looked up once per holder.
     */
    public static class ComViewHolder extends RecyclerView.ViewHolder {
        TextView text_bokcom_uname, text_bokcom_zancount, text_bokcom_content, text_bokcom_time, text_comcount;
        RelativeLayout rel_gocomdetail;

        public ComViewHolder(View itemView) {
            super(itemView);
            rel_gocomdetail = itemView.findViewById(R.id.rel_gocomdetail);
            text_bokcom_uname = itemView.findViewById(R.id.text_bokcom_uname);
            text_bokcom_zancount = itemView.findViewById(R.id.text_bokcom_zancount);
            text_bokcom_content = itemView.findViewById(R.id.text_bokcom_content);
            text_bokcom_time = itemView.findViewById(R.id.text_bokcom_time);
            text_comcount = itemView.findViewById(R.id.text_comcount);
        }
    }
}
