/*
 * Shows a grid of color names that starts with four preset entries and lets the user tick some of
 * them. The adapter reports each tick or untick through addColor, and selectedColors tracks those
 * choices. The add-color button opens ExAddGoodsColorActivity with request code 1, and any names
 * it returns with result code 1 are appended to the grid. The title's right button returns
 * selectedColors to the caller under the "colors" extra with result code 1 and closes the screen.
 */
package com.elmevex.tar.happyweal.Class.exchangeGoods;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.SelectColorGridViews;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExAddGoodsSelectColorActivity extends BaseActivity implements
        View.OnClickListener ,SelectColorGridViews.OnAddColorClickListener{
    GridView gridView ;
    SelectColorGridViews adapter;
    /**
     * Backing list shared by reference with the grid adapter, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    List<String> colors = new ArrayList<>();
    List<String > selectedColors = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_add_goods_color);
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_color){
            Intent intent = new Intent();
            intent.setClass(this, ExAddGoodsColorActivity.class);
            startActivityForResult(intent,1);
        }
    }
    private void initView(){
        TitleView titleView = findViewById(R.id.add_goods_title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitleText("选择颜色");
        titleView.setdrawableImage(R.drawable.ic_goods_save_btn_bg);
        titleView.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExAddGoodsSelectColorActivity.this,ExAddGoodsActivity.class);
                // The List is cast to Serializable for putExtra, which works because it is an
                // ArrayList; the receiver reads it back with getSerializableExtra.
                intent.putExtra("colors", (Serializable) selectedColors);
                setResult(1,intent);
                finish();
            }
        });


        gridView = findViewById(R.id.color_gridview);

        adapter = new SelectColorGridViews(this,colors);
        adapter.setOnAddColorClickListener(this);
        gridView.setAdapter(adapter);
        // Filled after the adapter is attached, so the notifyDataSetChanged inside getColors
        // reaches the grid.
        getColors();
        findViewById(R.id.tv_add_color).setOnClickListener(this);






    }
    private void getColors(){
        colors.add("默认");
        colors.add("黄色");
        colors.add("蓝色");
        colors.add("紫色");

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled; backing out of the child gives RESULT_CANCELED (0), so
        // data is not read in that case.
        if (resultCode == 1) {
            List<String> h = (List<String>) data.getSerializableExtra("colors");
            Log.i("liyb", "h = " + h);
            // An empty returned list leaves the grid untouched; returned names are appended as
            // they are, even when an equal name is already shown.
            if (h.size() > 0) {
                colors.addAll(h);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void addColor(int position, Boolean isAdd) {
        // isAdd true appends the name at that position; false removes the first equal name from
        // selectedColors.
        if (isAdd)
            selectedColors.add(colors.get(position));
        else
            selectedColors.remove(colors.get(position));

    }
}
