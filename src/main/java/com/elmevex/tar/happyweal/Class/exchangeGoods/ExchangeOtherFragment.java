/*
 * A page of three rows that open the user's management screens; the back button closes the whole
 * host activity. The team leader and shop manager rows check a field of the stored user. If the
 * field is empty, they open a web page in BookWebActivity through the "url" extra; otherwise they
 * open the native screen. The address row always opens ExAddressActivity.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmevex.tar.happyweal.Class.bookpag.BookWebActivity;
import com.elmevex.tar.happyweal.Class.uis.Utils;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

/**
 * 第四个fragment: the "other" menu of ExchangeHomeActivity as a page. It holds the same three rows
 * as the activity's other-menu dialog: team leader, shop manager and addresses.
 */
public class ExchangeOtherFragment extends Fragment implements View.OnClickListener {
    View view;

    public ExchangeOtherFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_ex_other, container, false);
        initView();
        return view;
    }

    private void initView() {
        TitleView title = (TitleView) view.findViewById(R.id.ex_title);
        view.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This finishes the host activity rather than popping the fragment, so every page
                // of it closes.
                getActivity().finish();
            }
        });
        title.setTitleText("其他");
        view.findViewById(R.id.tv_team_leader).setOnClickListener(this);
        view.findViewById(R.id.tv_shop_manager).setOnClickListener(this);
        view.findViewById(R.id.tv_address_manager).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent is built before the switch and given a target only in the branch that starts
        // a native screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            //--------------队长管理-------------------
            case R.id.tv_team_leader:
                // Users without a head id are sent to the web page; the others open the team
                // leader screen.
                if (Utils.isEmpty(DataManager.getUserBean(getContext()).getHead_id())) {
                    // An empty head_id means the user has no team, so the web page is shown
                    // instead of the management screen.
                    toWeb("http://www.shop.example/home/index/tuanzhang");
                } else {
                    intent.setClass(getContext(), ExTeamLeaderActivity.class);
                    startActivity(intent);
                }
                break;
            //        ----------店长管理----------
            case R.id.tv_shop_manager:
                // The same rule holds for shops: an empty shop_id leads to the web page.
                if (Utils.isEmpty(DataManager.getUserBean(getContext()).getShop_id())) {
                    toWeb("http://www.shop.example/home/index/dianpu");
                } else {
                    intent.setClass(getContext(), EXShopManagerActivity.class);
                    startActivity(intent);
                }
                break;
            //        ---------地址管理--------
            case R.id.tv_address_manager:
                // The address screen needs no user field, so it opens for every user.
                intent.setClass(getContext(), ExAddressActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void toWeb(String url) {
        Intent intent = new Intent();
        intent.setClass(getContext(), BookWebActivity.class);
        intent.putExtra("url", url);
        // Because the fragment's own startActivityForResult is used, the result with request code
        // 0 comes back to this fragment rather than to the host activity.
        startActivityForResult(intent, 0);
    }
}
