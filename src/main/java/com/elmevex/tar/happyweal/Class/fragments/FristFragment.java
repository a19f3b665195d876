/*
 * Inflates the fragment_frist layout and stores its pull-to-refresh list and empty-data text view.
 * initView looks both up after onCreateView has saved the inflated root view.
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


public class FristFragment extends Fragment implements View.OnClickListener {

    private View view;

    private PullToRefreshRecyclerView recyclr_first;
    private TextView null_data_text1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_frist, container, false);
        initView();
        return view;
    }

    /**
     * Both lookups search the stored root, so this must run after inflation. An id that is absent
     * from the layout leaves its field null rather than failing here.
     */
    private void initView() {

        recyclr_first=(PullToRefreshRecyclerView) view.findViewById(R.id.recyclr_first);
        null_data_text1=(TextView) view.findViewById(R.id.null_data_text1);
    }

    @Override
    public void onClick(View v) {

    }
}
