/*
 * Inflates the sports layout and looks up its pull-to-refresh list and its placeholder text;
 * nothing is loaded into them.
 */
package com.elmevex.tar.happyweal.Class.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidkun.PullToRefreshRecyclerView;
import com.elmevex.tar.happyweal.R;

public class SportsFragment extends Fragment {
    private View view;
    private PullToRefreshRecyclerView recyclr_sports;
    private TextView null_data_text2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sports, container,false);
        initView();
        return view;
    }

    /**
     * Both views are looked up from the stored root view, so this must run after onCreateView has
     * inflated it.
     */
    private void initView(){
        recyclr_sports = (PullToRefreshRecyclerView)view.findViewById(R.id.recyclr_sports);
        null_data_text2 = (TextView) view.findViewById(R.id.null_data_text2);
    }

}
