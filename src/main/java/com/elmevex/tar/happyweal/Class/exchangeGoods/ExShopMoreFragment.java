/*
 * A shop settings menu screen. It inflates its layout, makes the title bar's left button close the
 * host activity, and routes taps on five menu rows through one click handler. Each row starts a
 * different shop activity with an explicit intent that carries no extras.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

public class ExShopMoreFragment extends Fragment implements View.OnClickListener {
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ex_shop_more, container, false);
        initView();
        return view;
    }

    /**
     * Each findViewById here assumes the ID exists in fragment_ex_shop_more; a missing row would
     * return null and setOnClickListener would throw.
     */
    private void initView() {
        TitleView title = (TitleView) view.findViewById(R.id.ex_title);
        // The back button finishes the whole host activity rather than popping this fragment.
        view.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        title.setTitleText("设置");
        view.findViewById(R.id.ll_shop_home).setOnClickListener(this);
        view.findViewById(R.id.ll_shop_setting).setOnClickListener(this);
        view.findViewById(R.id.ll_add_goods).setOnClickListener(this);
        view.findViewById(R.id.ll_goods_order).setOnClickListener(this);
        view.findViewById(R.id.ll_shop_settlement).setOnClickListener(this);
    }

    /**
     * The five rows set in initView share this handler and are told apart by view ID. Any other ID
     * falls through the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shop_home:
                Intent intent = new Intent();
                intent.setClass(getContext(), ExShopDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_shop_setting:
                intent = new Intent();
                intent.setClass(getContext(), ExShopSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_add_goods:
                intent = new Intent();
                intent.setClass(getContext(), ExAddGoodsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_goods_order:
                intent = new Intent();
                intent.setClass(getContext(), ExShopGoodsOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_shop_settlement:
                intent = new Intent();
                intent.setClass(getContext(), ExShopSettlementActivity.class);
                startActivity(intent);
                break;

        }
    }

}
