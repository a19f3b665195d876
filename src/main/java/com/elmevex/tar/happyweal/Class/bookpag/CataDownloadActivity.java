/*
 * Lets the user pick chapters from a catalog list passed in as the "catalogLists" extra, then
 * hands the picks to DownLoadBookActivity. Each chapter's choose flag lives on its
 * BookCatalogBean, and the adapter shares that same list. The adapter reports row toggles through
 * checkGroup, and the select-all box sets every flag. Both paths keep the box and the rows in step
 * through notifyDataSetChanged. When the download button is tapped, only chosen chapters without a
 * local audio path are sent on.
 */
package com.elmevex.tar.happyweal.Class.bookpag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Bean.BookCatalogBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.CataChoseDownAdapter;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CataDownloadActivity extends BaseActivity implements View.OnClickListener,CataChoseDownAdapter.OnChoseDownClickListener {

    private TitleView book_catadowntitle;
    private TextView text_catalogcount;
    private RecyclerView downcata_recycler;
    private CataChoseDownAdapter adapter;
    /**
     * The adapter holds this same list, so flags changed here show after notifyDataSetChanged.
     */
    private List<BookCatalogBean> catalogLists;
    private CheckBox checkbox_allchose;
    private Button btn_godownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cata_download);

        // The caller must supply this extra, because initView reads its size straight away.
        catalogLists = (List<BookCatalogBean>) getIntent().getSerializableExtra("catalogLists");

        initView();
    }

    private void initView() {
        book_catadowntitle = (TitleView)findViewById(R.id.book_catadowntitle);
        text_catalogcount = (TextView)findViewById(R.id.text_catalogcount);
        downcata_recycler = (RecyclerView)findViewById(R.id.downcata_recycler);
        checkbox_allchose = (CheckBox)findViewById(R.id.checkbox_allchose);
        checkbox_allchose.setOnClickListener(this);
        btn_godownload = (Button)findViewById(R.id.btn_godownload);
        btn_godownload.setOnClickListener(this);

        book_catadowntitle.setHide(0,1);
        book_catadowntitle.setTitleText("批量下载");
        book_catadowntitle.setImageR(R.mipmap.backb);
        book_catadowntitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A list of 12 chapters gives the label 共12节.
        text_catalogcount.setText("共"+ catalogLists.size() + "节");
        putCatalog();
    }

    private void putCatalog() {
        Log.i("texft=","text");
        downcata_recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CataChoseDownAdapter(this,catalogLists);
        adapter.setOnChoseDownClickListener(this);
        downcata_recycler.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only chosen chapters with no local audio are sent. For example, 3 chosen with one
            // already downloaded sends 2, and if none remain the tap does nothing. Downloading=1
            // opens the next screen on its in-progress tab.
            case R.id.btn_godownload:
                List<BookCatalogBean> checkList = getCheckedCatalog();
                if (checkList.size() > 0){
                    Intent intent = new Intent();
                    intent.setClass(getBaseContext(), DownLoadBookActivity.class);
                    intent.putExtra("Downloading", 1);
                    intent.putExtra("list",(Serializable) checkList);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.checkbox_allchose:
                if (catalogLists != null && catalogLists.size() > 0){
                    // The click has already toggled the box, so isChecked gives the new state,
                    // which is then copied to every chapter.
                    boolean isCheckedAll = checkbox_allchose.isChecked();
                    if (isCheckedAll){
                        for (int g = 0; g < catalogLists.size(); g++) {
                            catalogLists.get(g).setChoose(true);
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        for (int g = 0; g < catalogLists.size(); g++) {
                            catalogLists.get(g).setChoose(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    // An empty or missing list shows a toast instead of changing any flags.
                    ToastUtil.showS(this,"不可选");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns false, so none is reported as consumed; the back key also closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * Adapter callback for a row toggle, where position indexes catalogLists. Afterwards the
     * select-all box follows the rows: unchecking one of five chapters clears it, and checking the
     * last unchecked one sets it.
     */
    @Override
    public void checkGroup(int position, boolean isChecked) {
        catalogLists.get(position).setChoose(isChecked);
        if(isAllCheck())
            checkbox_allchose.setChecked(true);
        else
            checkbox_allchose.setChecked(false);
        adapter.notifyDataSetChanged();
    }

    //判断是否全选
    private boolean isAllCheck(){
        // Stops at the first unchosen chapter; an empty list has none, so it returns true.
        for(BookCatalogBean group:catalogLists){
            if(!group.isChoose())
                return false;
        }
        return true;
    }

    /**
     * Builds a new list of the same bean objects; TextUtils.isEmpty treats both a null and an
     * empty local path as not yet downloaded.
     */
    private List<BookCatalogBean> getCheckedCatalog(){
        List<BookCatalogBean> catalogBeans = new ArrayList<>();
        for(BookCatalogBean group:catalogLists){
            if(group.isChoose()){
                if (TextUtils.isEmpty(group.getLocalAudioUrl())){
                    catalogBeans.add(group);
                }
            }
        }
        return catalogBeans;
    }
}
