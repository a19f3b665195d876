/*
 * Inflates the advice screen layout and looks up its pull-to-refresh list and its empty-data text
 * view. onCreateView calls initView right after inflation, because the lookups search the stored
 * root view and need it to be set first.
 */
package com.elmevex.tar.happyweal.Class.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidkun.PullToRefreshRecyclerView;
import com.elmevex.tar.happyweal.Class.adapters.AdviceAdapter;
import com.elmevex.tar.happyweal.R;


public class AdviceFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view stored by onCreateView. initView searches inside it, so it is only usable after
     * inflation has run.
     */
    private View view;
    private PullToRefreshRecyclerView recyclr_advice;
    private TextView null_data_text;
    private AdviceAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_advice, container, false);
        initView();
        return view;
    }

    private void initView() {
        recyclr_advice=(PullToRefreshRecyclerView) view.findViewById(R.id.recyclr_advice);
        null_data_text=(TextView) view.findViewById(R.id.null_data_text);
    }

    @Override
    public void onClick(View v) {

    }

}
