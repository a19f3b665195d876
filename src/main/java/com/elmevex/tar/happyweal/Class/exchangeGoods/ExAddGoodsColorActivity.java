/*
 * Lets the user enter colour names in a grid and returns the non-empty ones. colors backs the grid
 * adapter, which reports typed text through changeColor and asks for a new blank slot through
 * addColor. Saving copies the list without its blank entries into the "colors" extra under result
 * code 1.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.ColorGridViews;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExAddGoodsColorActivity extends BaseActivity implements View.OnClickListener, ColorGridViews.OnAddColorClickListener {
    /**
     * initView puts one empty string in at the start. Empty strings are the blank slots the user
     * types into.
     */
    List<String> colors = new ArrayList<>();
    GridView gridView;
    ColorGridViews adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_add_goods_color);
        initView();
    }

    private void initView() {
        TitleView addGoodsTitle = (TitleView) findViewById(R.id.add_goods_title);
        findViewById(R.id. left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addGoodsTitle.setTitleText("新增颜色");
        addGoodsTitle.setdrawableImage(R.drawable.ic_goods_save_btn_bg);
        addGoodsTitle.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExAddGoodsColorActivity.this, ExAddGoodsSelectColorActivity.class);
                // Each empty string in the loop removes one empty entry from the copy, so all
                // blanks are dropped. For example, ["red", "", "blue", ""] returns ["red",
                // "blue"].
                List list = new ArrayList();
                list.addAll(colors);
                for(String str:colors){
                    if(TextUtils.isEmpty(str)){
                        list.remove(str);
                    }
                }
                // The intent only carries the result; no activity is started from it.
                intent.putExtra("colors",(Serializable)list);
                setResult(1, intent);
                finish();
            }
        });

        colors.add("");

        gridView = (GridView) findViewById(R.id.color_gridview);
        adapter = new ColorGridViews(this, colors);
        adapter.setOnAddColorClickListener(this);
        gridView.setAdapter(adapter);
        findViewById(R.id.tv_add_color).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 添加颜色
     */
    @Override
    public void addColor(int position) {
        // Counts blank slots and returns once it reaches two, so at most two blanks exist at once.
        // From [""], a call adds one to give ["", ""], and the next call returns without adding.
        int k = 0;
        for (String str : this.colors) {
            if (TextUtils.isEmpty(str)) {
                k++;
            }
            if (k >= 2) {
                return;
            }
        }
        colors.add("");
            adapter.notifyDataSetChanged();
    }

    /**
     * 改变颜色
     */
    @Override
    public void changeColor(int position, String text) {
        // The typed text is stored at that position in the backing list, which the save button
        // later reads.
        colors.set(position, text);
    }
}
