/*
 * Inflates the blockchain screen layout and keeps references to its pull-to-refresh list and its
 * empty-data text view. initView finds both once onCreateView has stored the inflated root.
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


public class BlockchainFragment extends Fragment {

    private View view;
    private TextView null_data_text3;
    private PullToRefreshRecyclerView recyclr_blockchain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_blockchain, container, false);
        initView();
        return view;
    }
    /**
     * Relies on the view field set by onCreateView. Calling it before inflation would dereference
     * a null root.
     */
    private void initView() {
        recyclr_blockchain=(PullToRefreshRecyclerView) view.findViewById(R.id.recyclr_blockchain);
        null_data_text3=(TextView) view.findViewById(R.id.null_data_text3);
    }
}
