/*
 * Confirms a set of lottery numbers passed in as the comma-separated extra numberstr, shows them
 * in a grid, and submits them for the current user on confirm. The confirm bar calls vallys, which
 * strips the commas and posts uid and num. A success state opens the receipt screen with the
 * original comma-separated string, and any other state shows the server's msg.
 */
package com.elmevex.tar.happyweal.Class.My;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elmevex.tar.happyweal.Class.Bean.AddLotery;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.LoteryNumGridviewAdapter;
import com.elmevex.tar.happyweal.Class.uis.AppManager;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.HashMap;

public class LotterychoseRestActivity extends BaseActivity {
	
	private LoteryNumGridviewAdapter adapter;
	
	private AppManager appManager;
	 
	private TitleView mTitleBar;//自定义的标题布局用来表现的
	private TitleView mBottomBar;
	
	private AddLotery  lotteryGoing;
	
	private GridView sure_gridview;
	
	private String lotnumber = "";
	private String uid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lotterychose_rest);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
		// Adds this activity to the stack kept by AppManager.
		appManager = AppManager.getAppManager();// 将activity添加到堆栈中
		appManager.addActivity(this);
		// Comma-separated numbers from the caller; the same string is shown in the grid, submitted
		// without commas and passed on to the receipt screen.
		lotnumber = getIntent().getStringExtra("numberstr");
		uid = DataManager.getUserBean(LotterychoseRestActivity.this).getUid();
		initView();
	}

	private void initView() {
		mTitleBar = (TitleView)findViewById(R.id.choserest_title);
		mBottomBar = (TitleView)findViewById(R.id.choserest_next);
		sure_gridview = (GridView) findViewById(R.id.sure_gridview);
		mTitleBar.setBackGround(R.color.titlecolor, R.color.color_white);
		mTitleBar.setImageR(R.mipmap.backx);
		mTitleBar.setTitleText("大乐透选号");
		mTitleBar.setHide(0, 1);
		mTitleBar.setLeftButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBottomBar.setBackGround(R.color.tomato, R.color.color_white);
		mBottomBar.setTitleText("确定");
		mBottomBar.setHide(1, 1);
		mBottomBar.setRelaListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vallys();
			}
		});
		// An empty string is skipped because splitting it would still yield one blank entry for
		// the grid.
		if (!"".equals(lotnumber)) {
			adapters(lotnumber.split(","));
		}
	}

	private void adapters(String lotterynum[]){
		adapter = new LoteryNumGridviewAdapter(LotterychoseRestActivity.this,lotterynum,0);
		sure_gridview.setAdapter(adapter);
	}

	/**
	 * Joins the split parts, so "03,15,22" is sent as "031522"; the request carries uid and num.
	 */
	private void vallys(){
		// 去掉号码间的逗号后拼接上传
		String numbers = "";
		String s[] = lotnumber.split(",");
		for (int i = 0; i < s.length; i++) {
			numbers += s[i];
		}
		Log.i("lotterynum",numbers);
		String s1 = NetName.NewAddLotteryNet;
		HashMap<String,String> params = new HashMap<>();
		params.put("uid",uid);
		params.put("num",numbers);
		VolleyRequestUtil.RequestPosts(this, "https://lottery-app.example/index.php/api", s1, "Lottery/add",params,
				new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

					@Override

					public void onMySuccess(String result) {
						Log.i("addlottery", result);
						Gson gson = new Gson();
						lotteryGoing = gson.fromJson(result, AddLotery.class);
						// On state "1" the receipt screen gets the comma-separated form, not the
						// joined one sent to the server.
						if ("1".equals(lotteryGoing.getState())) {
							Intent intent = new Intent();
							intent.setClass(LotterychoseRestActivity.this, ReceiveSuccessActivity.class);
							intent.putExtra("lotnumber", lotnumber);
							startActivityForResult(intent, 0);
						}else{
							ToastUtil.showS(LotterychoseRestActivity.this, lotteryGoing.getMsg());
						}
					}
					
					@Override
					public void onMyError(VolleyError error) {
						System.out.println(error.networkResponse);
						Toast.makeText(LotterychoseRestActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
					}
				});
	}
}
