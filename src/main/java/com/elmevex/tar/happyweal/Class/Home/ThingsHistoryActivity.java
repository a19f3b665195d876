/*
 * Shows the current user's earlier entries in a list. onCreate sets up the title bar and share
 * button, calls getData to post the uid, and binds ThingsListAdapter to the list field. When the
 * reply arrives, the success callback builds a new typed list, hands it to the adapter through
 * setList, and calls notifyDataSetChanged. The adapter inflates a row for each entry, showing the
 * first filled entry always and the others only while that row is expanded. Per-position expanded
 * state lives in stateMap, so it survives rows being redrawn. Each row also gets a share button
 * and a date badge that is styled differently for entries created today.
 */
package com.elmevex.tar.happyweal.Class.Home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.ThingHistoryBean;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThingsHistoryActivity extends BaseActivity {
    private TitleView mTitleBar;

    private ThingsListAdapter adapter = null;
    /**
     * The list starts empty, so the adapter built in onCreate has something to count before the
     * reply arrives.
     */
    private List<ThingHistoryBean> list = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_things_history);
        mTitleBar = (TitleView)findViewById(R.id.title_bar);
        mTitleBar.setTitleText("历史三件好事");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String share_content_download = DataManager.getSystemBean(ThingsHistoryActivity.this).getSystem_para().share_content_download;
                WechatShareManager.getInstance(ThingsHistoryActivity.this).dialog(ThingsHistoryActivity.this,
                        "http://www.share-site.example/index.php/home/index/thinglogin",
                        "每天坚持写三件好事，可以吃的好、睡的好、活的更好",
                        "");
            }
        });

        getData();
        adapter = new ThingsListAdapter(this,list);
        ((ListView)findViewById(R.id.list)).setAdapter(adapter);
    }

    private void getData(){
        UserBean userBean = DataManager.getUserBean(ThingsHistoryActivity.this);
        final Map<String,String> paramsMap = new HashMap<String, String>();
        // The server is asked for history by the stored user's uid only.
        paramsMap.put("uid", userBean.getUid());
        VolleyRequestUtil.RequestPost(ThingsHistoryActivity.this
                , "/app/get_history_good_thing"
                , "get_history_good_thing"
                , paramsMap
                , new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Gson gson = new Gson();
                        final CommonBean bean = gson.fromJson(result, new TypeToken<CommonBean>() {}.getType());
                        // The list is updated only when the state is "1"; otherwise the server
                        // message is shown and the list stays as it was.
                        if (bean.getState().equals("1")) {
                            // The data is round-tripped through JSON so that Gson builds
                            // ThingHistoryBean elements from whatever getData returned, using the
                            // List TypeToken below.
                            String json = gson.toJson((ArrayList<ThingHistoryBean>)bean.getData());
                            Type listType = new TypeToken<List<ThingHistoryBean>>() {}.getType();
                            list = gson.fromJson(json,listType);
                            // The adapter's own list reference must be swapped here, because
                            // getCount and getItem read that field rather than the ArrayAdapter's
                            // backing storage. notifyDataSetChanged then redraws the rows.
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                        }
                        else {
                            Toast.makeText(ThingsHistoryActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onMyError(VolleyError error) {
                        Toast.makeText(ThingsHistoryActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Overrides getCount, getItem and getItemId to read its own list field. stateMap is keyed by
     * the row position as a string, where "1" means expanded and "0" or no entry means collapsed.
     */
    private class ThingsListAdapter extends ArrayAdapter<ThingHistoryBean>{
        public Context mContext;
        public List<ThingHistoryBean> list = new ArrayList<>();
        public HashMap<String,String> stateMap = new HashMap<>();
        public ThingsListAdapter (Context context,List<ThingHistoryBean> values){
            // The resource id 0 is never used, because getView inflates item_things_history
            // itself.
            super(context, 0, values);
            this.mContext = context;
            this.list = values;
        }

        /**
         * Only swaps the reference; the caller must call notifyDataSetChanged for the change to
         * show.
         */
        public void setList (List<ThingHistoryBean> list){
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, which matches the position-keyed stateMap.
            return position;
        }

        @Override
        public ThingHistoryBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ThingHistoryBean bean = getItem(position);
            // Each call inflates a fresh row, so every drawn row takes its expanded state from
            // stateMap.
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_things_history,null);
            final ImageView timeFlagIv = (ImageView)view.findViewById(R.id.time_flag_iv);
            final TextView timeTv= (TextView)view.findViewById(R.id.time_tv);
            final TextView thing_1_tv = (TextView)view.findViewById(R.id.thing_1_tv);
            final TextView thing_2_tv = (TextView)view.findViewById(R.id.thing_2_tv);
            final TextView thing_3_tv = (TextView)view.findViewById(R.id.thing_3_tv);
            final ImageView stateIv = (ImageView)view.findViewById(R.id.state);

            // Only "1" counts as expanded, so a row never clicked (no entry) or one collapsed
            // again ("0") shows only its first text view and the down arrow.
            boolean expanded = "1".equals(stateMap.get(Integer.toString(position)));
            thing_2_tv.setVisibility(expanded ? View.VISIBLE : View.GONE);
            thing_3_tv.setVisibility(expanded ? View.VISIBLE : View.GONE);
            stateIv.setImageResource(expanded ? R.drawable.icon_up : R.drawable.icon_down);

            // A click toggles this position's entry and updates the views in place. Because the
            // state is stored in stateMap, the row is rebuilt in the same state after scrolling
            // away and back.
            view.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // rows start collapsed, so a missing state means collapsed
                    if(stateMap.get(Integer.toString(position))!=null && stateMap.get(Integer.toString(position)).equals("1") ){
                        stateIv.setImageResource(R.drawable.icon_down);
                        stateMap.put(Integer.toString(position),"0");
                        thing_2_tv.setVisibility(View.GONE);
                        thing_3_tv.setVisibility(View.GONE);
                    }else{
                        stateMap.put(Integer.toString(position),"1");
                        stateIv.setImageResource(R.drawable.icon_up);
                        thing_2_tv.setVisibility(View.VISIBLE);
                        thing_3_tv.setVisibility(View.VISIBLE);
                    }
                }
            });

            view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog opens only when the configured share text is non-empty, and that
                    // text is shared.
                    String share_content_thing_has = DataManager.getSystemBean(ThingsHistoryActivity.this).getSystem_para().share_content_thing_has;//已添加好事分享
                    if(share_content_thing_has!=null && !"".equals(share_content_thing_has)){
                        WechatShareManager.getInstance(mContext).dialog(ThingsHistoryActivity.this,
                                "http://www.share-site.example/index.php/home/index/thinglogin",
                                share_content_thing_has,
                                "");
                    }
                }
            });

            // Filled entries are packed into the text views in order. A bean with only thing_2 and
            // thing_3 set shows them in the first and second views and leaves the third blank.
            // Each shown entry is prefixed with a space.
            List<String> s = new ArrayList<>();
            List<TextView> tv = new ArrayList<>();
            tv.add(thing_1_tv);
            tv.add(thing_2_tv);
            tv.add(thing_3_tv);
            // All three views are cleared first, so any view left over after packing stays empty.
            thing_1_tv.setText("");
            thing_2_tv.setText("");
            thing_3_tv.setText("");

            if(bean.getThing_1().length()>0)s.add(bean.getThing_1());
            if(bean.getThing_2().length()>0)s.add(bean.getThing_2());
            if(bean.getThing_3().length()>0)s.add(bean.getThing_3());

            for(int i = 0;i < s.size();i++){
                TextView textView = tv.get(i);
                textView.setText(" "+s.get(i));
            }
            // Today's date is formatted as yyyy-MM-dd and compared with the first ten characters
            // of createtime. This requires createtime to start with a date in that same form and
            // to be at least ten characters long.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            Calendar   c=Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            String s1 = df.format(c.getTime());
            if(bean.getCreatetime().substring(0,10).equals(s1) ){
                timeFlagIv.setImageResource(R.drawable.icon_three_thing_history_date_bg);
                // Entries from today get the first badge and a fixed label in place of a date.
                timeTv.setText("今天");
            } else{
                timeFlagIv.setImageResource(R.drawable.icon_three_thing_history_date_bg_blue);
                // Older entries show characters 5 to 10 of createtime, which is the MM-dd part of
                // a yyyy-MM-dd prefix, over the blue badge.
                timeTv.setText(bean.getCreatetime().substring(5,10));
            }

            return view;
        }
    }
}
