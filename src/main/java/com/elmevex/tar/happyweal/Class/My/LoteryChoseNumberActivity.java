/*
 * Shows the lottery numbers a user can claim, lets them pick exactly one, and posts that pick to
 * the server. onCreate first opens a blocking terms dialog, then wires the title and bottom bars
 * and requests the first page. Each successful response replaces morelist and, when it is
 * non-empty, builds a new adapter over it. Row taps come back through childloteryChoses, which
 * keeps at most one row chosen and stores its id. numbernext sends that id with the user's uid
 * and, on success, opens the receipt screen, or otherwise shows a share dialog with the server's
 * message.
 */
package com.elmevex.tar.happyweal.Class.My;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elmevex.tar.happyweal.Class.Bean.AddLotery;
import com.elmevex.tar.happyweal.Class.Bean.GoingLottery;
import com.elmevex.tar.happyweal.Class.Bean.LotteryGoing;
import com.elmevex.tar.happyweal.Class.Bean.LotteryGoingdata;
import com.elmevex.tar.happyweal.Class.Home.AttentionWecActivity;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.adapters.ChoseLoteryReAdapter;
import com.elmevex.tar.happyweal.Class.uis.AppManager;
import com.elmevex.tar.happyweal.Class.uis.NetName;
import com.elmevex.tar.happyweal.Class.uis.RangRelativeLayout;
import com.elmevex.tar.happyweal.Class.uis.SelectBallsView;
import com.elmevex.tar.happyweal.Class.uis.SelectBallsViews;
import com.elmevex.tar.happyweal.Class.uis.ToastUtil;
import com.elmevex.tar.happyweal.CustomerTarBar.WechatShareManager;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.PulltorefreshView.PullToRefreshListeners;
import com.elmevex.tar.happyweal.PulltorefreshView.PullToRefreshRecyclerViews;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoteryChoseNumberActivity extends BaseActivity implements PullToRefreshListeners ,ChoseLoteryReAdapter.ModifyInterface{
	
	private ChoseLoteryReAdapter adapter;
	
	private PullToRefreshRecyclerViews choserecy_lottery;
	private CheckBox checkbox;
	private Button btn_getto;
	private AppManager appManager;
	private TitleView chosenum_titles;
	private TitleView mBottomBar;
	private SelectBallsView view1;
	private SelectBallsViews view2;
	/**
	 * Holds the most recent page returned by the server and is replaced by each response's list,
	 * whereas morelist holds the rows handed to the adapter.
	 */
	private List<GoingLottery> list;
	/**
	 * Rows given to the adapter and indexed by position in childloteryChoses; getData clears and
	 * refills it, loadMoreData appends to it.
	 */
	private List<GoingLottery> morelist;

	private LotteryGoing minelottery;
	private LotteryGoingdata minelotterydata;
	private AddLotery  lotteryGoing;
	private ImageView img_close;
	
	private String uid = "";
	
	private final boolean isloadmore = false;
	/**
	 * Page offset sent as the offset request parameter; getData, onRefresh and onLoadMore each set
	 * it to 1.
	 */
	private int  offset = 1;
	private ImageView build_dialog_lookwec;
	private ImageView build_dialog_share;
	private TextView text_dialog_content;
	/**
	 * Server id of the currently chosen row, or empty when none is chosen; numbernext refuses to
	 * submit while it is empty.
	 */
	private String id = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lotery_chose_numbers);
		
		uid = DataManager.getUserBean(LoteryChoseNumberActivity.this).getUid();
		
		choserecy_lottery = (PullToRefreshRecyclerViews) findViewById(R.id.choserecy_lottery);
		View empty = View.inflate(this, R.layout.layout_empty_view, null);
		empty.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		choserecy_lottery.setEmptyView(empty);
		LinearLayoutManager layout = new LinearLayoutManager(this);
		layout.setOrientation(LinearLayoutManager.VERTICAL);
		choserecy_lottery.setLayoutManager(layout);
		// The terms dialog is shown before the views are wired and the list is fetched, so it sits
		// above the screen while the first page loads.
		dialog();
		initView();
		getData();
	}

	private void initView() {
		chosenum_titles = (TitleView) findViewById(R.id.chosenum_titles);
		mBottomBar = (TitleView) findViewById(R.id.chosenum_nexts);
		view1 = (SelectBallsView)findViewById(R.id.view_1);
		view2 = (SelectBallsViews)findViewById(R.id.view_2);
		list = new ArrayList<>();
		morelist = new ArrayList<>();
		chosenum_titles.setBackGround(R.color.titlecolor, R.color.color_white);
		chosenum_titles.setImageR(R.mipmap.backx);
		chosenum_titles.setTitleText("可领取的号码");
		chosenum_titles.setHide(0, 0);
		chosenum_titles.setRightText("中奖规则");
		chosenum_titles.setdrawableImage(R.mipmap.guizeimg);
		// The back arrow returns result code 0 with extra ones=0 and closes, the same as the
		// hardware back key in onKeyDown.
		chosenum_titles.setLeftButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoteryChoseNumberActivity.this,SportsLotteryActivity.class);
				intent.putExtra("ones", 0);
				setResult(0, intent);
				finish();
			}
		});
		chosenum_titles.setRightTextListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoteryChoseNumberActivity.this, WinRulerActivity.class);
				startActivityForResult(intent, 0); 
			}
		});
		
		mBottomBar.setBackGround(R.color.tomato, R.color.color_white);
		mBottomBar.setTitleText("立即领取");
		mBottomBar.setHide(1, 1);
		// The bottom bar is the claim button; numbernext checks that a row is chosen before
		// sending anything.
		mBottomBar.setRelaListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numbernext();
			}
		});
	}

	/**
	 * Reloads from the first page: it resets offset to 1, posts it, and on success replaces the
	 * whole shown list.
	 */
	private void getData() {
		offset = 1;
		String s = NetName.LotteryGoingNet;
		HashMap<String,String> params = new HashMap<>();
		params.put("offset",String.valueOf(offset));
		VolleyRequestUtil.RequestPosts(this, "https://lottery-app.example/index.php/api", s, "lottery/lotterying",params,
				new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
					
					@Override
					public void onMySuccess(String result) {
						Log.i("mylotteryNum", result);
						Gson gson = new Gson();
						minelottery = gson.fromJson(result, LotteryGoing.class);
						// A state of "1" marks success; any other state shows the server's msg as
						// a toast and leaves the list untouched.
						if ("1".equals(minelottery.getState())) {
							// 拿到信息,加到adaper里面去
                            if (list != null) {
								// Empties the previous page before list is pointed at the new one.
								list.clear();
							}
							minelotterydata = minelottery.getData();
							if (minelotterydata != null) {
								list = minelotterydata.getList();
								if (morelist != null) {
									morelist.clear();
								}
								// The selection is cleared because the rows it pointed at are
								// being replaced.
								id = "";

								if (list != null) {
									morelist.addAll(list);
								}
								// A non-empty result builds a fresh adapter through
								// putdataadapter; an empty one only asks an existing adapter, if
								// there is one, to redraw.
								if (morelist != null && morelist.size()>0) {
									putdataadapter(morelist);
								} else if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
						}else{
						ToastUtil.showS(LoteryChoseNumberActivity.this, minelottery.getMsg());
						}  
					}
					
					@Override
					public void onMyError(VolleyError error) {
						System.out.println(error.networkResponse);
						Toast.makeText(LoteryChoseNumberActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
					}
				});
	}
	//网络请求拿信息

	private void loadMoreData() {
		// Fetches the page at the current offset and appends it to morelist instead of replacing
		// it, so the selection held in id is kept.
		String s = NetName.LotteryGoingNet;
		HashMap<String,String> params = new HashMap<>();
		params.put("offset",String.valueOf(offset));
		VolleyRequestUtil.RequestPosts(this, "https://lottery-app.example/index.php/api", s, "lottery/lotterying",params,
				new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						Log.i("mylotteryNum", result);
						Gson gson = new Gson();
						minelottery = gson.fromJson(result, LotteryGoing.class);
						if ("1".equals(minelottery.getState())) {
							// 拿到信息,加到adaper里面去
							if (list != null) {
								list.clear();
							}
							minelotterydata = minelottery.getData();
							if (minelotterydata != null) {
								list = minelotterydata.getList();
								// An empty or missing page is reported as the end of the data by a
								// toast; otherwise the new rows go after the existing ones and the
								// adapter is told to redraw.
								if (list != null && list.size() > 0) {
									morelist.addAll(list);
									if (morelist != null && morelist.size()>0) {
										if (adapter != null) {
											adapter.notifyDataSetChanged();
										}
									}
								}else {
									ToastUtil.showS(LoteryChoseNumberActivity.this,"没有更多数据了");
								}
							}
						}else{
							ToastUtil.showS(LoteryChoseNumberActivity.this, minelottery.getMsg());
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						System.out.println(error.networkResponse);
						Toast.makeText(LoteryChoseNumberActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	//对list进行的操作
	private void putdataadapter(List<GoingLottery> morelist) {
		// Creates a new adapter on each call and registers this activity to receive row taps. The
		// refresh listener is set only here, so pull-to-refresh becomes active only after a
		// non-empty load.
		adapter = new ChoseLoteryReAdapter(LoteryChoseNumberActivity.this,morelist);
		adapter.setModifyInterface(this);//得到当前的点击位置和点击状态
		choserecy_lottery.setAdapter(adapter);
		//设置显示最后一次刷新时间
		choserecy_lottery.displayLastRefreshTime(true);
		choserecy_lottery.setPullToRefreshListener(this);
	}


	/**
	 * Builds the full-width terms dialog shown on entry: the close image dismisses it and also
	 * finishes the activity, while the confirm button only dismisses it.
	 */
	private void dialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.chose_lotery_dialog,null);
		view.setBackgroundColor(getResources().getColor(R.color.color_white));
		RangRelativeLayout  relativ_dialog = (RangRelativeLayout) view.findViewById(R.id.relativ_dialog);
		checkbox = (CheckBox) view.findViewById(R.id.checkboxs);
		btn_getto = (Button) view.findViewById(R.id.btn_getto);
		img_close = (ImageView) view.findViewById(R.id.img_close);
		final Dialog dialog =  builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window windows = dialog.getWindow();//获取窗口
		WindowManager.LayoutParams lp = windows.getAttributes();//得到整个窗口
		Display d = windows.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		// Minimum height is 60% of the screen and width the full screen; on a 1080 by 1920 display
		// that is at least 1152 px tall and 1080 px wide.
		relativ_dialog.setMinimumHeight((int) (d.getHeight() * 0.6));
		lp.width = (int) (d.getWidth() * 1);// 宽度为屏幕1倍
		dialog.getWindow().setAttributes(lp);
		// The content view is set on the window after show(), so the inflated view replaces the
		// builder's own layout.
		dialog.getWindow().setContentView(view);
		// Called last, this makes the dialog ignore the back key and outside taps, so only the two
		// buttons close it.
		dialog.setCancelable(false);
		// The confirm button follows the checkbox: it is enabled while the box is ticked and
		// disabled while it is not.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					btn_getto.setEnabled(true);
				}else{
					btn_getto.setEnabled(false);
				}
			}
		});
		btn_getto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		img_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				LoteryChoseNumberActivity.this.finish();
			}
		});
	}

	/**
	 * Shows the message dialog used when a claim is refused, with the server's text and a share
	 * button; the other image button is hidden, so it cannot be tapped.
	 */
	private void dialog(final Context context,String content){
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.build_dialog,null);
		LinearLayout line = (LinearLayout)view.findViewById(R.id.linear_build_dialog);
		line.setBackground(getResources().getDrawable(R.xml.shape_linear1));
		build_dialog_lookwec = (ImageView) view.findViewById(R.id.build_dialog_lookwec);
		build_dialog_share = (ImageView) view.findViewById(R.id.build_dialog_share);
		text_dialog_content = (TextView) view.findViewById(R.id.text_dialog_content);
		final Dialog dialog =  builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window windows = dialog.getWindow();//获取窗口
		WindowManager.LayoutParams lp = windows.getAttributes();//得到整个窗口
		Display d = windows.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		line.setMinimumHeight((int) (d.getHeight() * 0.3));
		// Width is 90% of the screen and minimum height 30%; on a 1080 by 1920 display that gives
		// 972 px wide and at least 576 px tall.
		lp.width = (int) (d.getWidth() * 0.9);// 宽度为屏幕0.9倍
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setContentView(view);
		text_dialog_content.setText(content);
		build_dialog_share.setVisibility(View.VISIBLE);
				build_dialog_lookwec.setVisibility(View.GONE);
		build_dialog_lookwec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(context,AttentionWecActivity.class);
				intent.putExtra("jumpState",1);
				startActivityForResult(intent,0);
			}
		});
		build_dialog_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String recCode = DataManager.getUserBean(context).getRec_code();
				// Sharing opens only when the stored user has a non-empty rec_code; otherwise the
				// tap just closes the dialog.
				if (recCode != null && !"".equals(recCode)) {
					WechatShareManager.getInstance(context).dialog(context,"http://www.lottery-app.example/index.php/home/index/countlogin?type=1",
							"我在幸福星球免费领取了一张体彩大乐透，你也赶快来领取吧…","我免费领取了一张体彩大乐透...");
				}
			}
		});
	}

	/**
	 * Submits the chosen row. With no id it shows a toast and sends nothing; otherwise it posts
	 * uid and id. On state "1" it opens the receipt screen with the id as lotnumber, and on any
	 * other state it shows the server's msg in the share dialog.
	 */
	private void numbernext(){
		if (id != null && !"".equals(id)) {
			String s = NetName.NewAddLotteryNet;
			HashMap<String,String> params = new HashMap<>();
			params.put("uid",uid);
			params.put("id",id);
			VolleyRequestUtil.RequestPosts(this, "https://lottery-app.example/index.php/api", s, "Lottery/add",params,
					new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

						@Override
						public void onMySuccess(String result) {
							Log.i("addlottery", result);
							Gson gson = new Gson();
							lotteryGoing = gson.fromJson(result, AddLotery.class);
							if ("1".equals(lotteryGoing.getState())) {
								Intent intent = new Intent();
								intent.setClass(LoteryChoseNumberActivity.this, ReceiveSuccessActivity.class);
								intent.putExtra("lotnumber", id);
								startActivityForResult(intent, 0);
							}else{
								dialog(LoteryChoseNumberActivity.this,lotteryGoing.getMsg());
							}
						}


						@Override
						public void onMyError(VolleyError error) {
							System.out.println(error.networkResponse);
							Toast.makeText(LoteryChoseNumberActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
						}
					});
		}else{
			ToastUtil.showS(LoteryChoseNumberActivity.this,"请选择号码！");
		}

	}

	/**
	 * The back key sets the same result as the title's back arrow and finishes; every key, back
	 * included, returns false, so the event is reported as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this,SportsLotteryActivity.class);
			intent.putExtra("ones", 0);
			setResult(0, intent);
			finish();
		}
		return false;
	}

	@Override
	public void onRefresh() {
		offset = 1;
		// Waits one second, hides the refresh indicator, then reloads page one through getData.
		choserecy_lottery.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 刷新完成
				choserecy_lottery.setRefreshComplete();
				getData();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// After one second it hides the load-more indicator, reports that there is no more data
		// and sets offset back to 1, without sending a request.
		choserecy_lottery.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 加载完成
				choserecy_lottery.setLoadMoreComplete();
				Log.i("moreoffset",offset+"");
				ToastUtil.showS(LoteryChoseNumberActivity.this,"没有更多数据了");
				offset = 1;
			}
		}, 1000);
	}
	//接口操作,recyview和activity的交互，通过单选实现
	@Override
	public void childloteryChoses(int position, boolean isChecked) {
		// Keeps at most one row chosen: isChecked true deselects the tapped row and clears id,
		// while false clears every row, marks the tapped one and stores its id. With row 1 chosen,
		// a tap on row 2 with false leaves only row 2 chosen and id set to row 2's id.
		if (isChecked) {
			morelist.get(position).setChoose(false);
			id = "";
			Log.i("lotId-ture",position+"&&&"+id);
			adapter.notifyDataSetChanged();
		}else{
			for (int i = 0; i < morelist.size(); i++) {
				morelist.get(i).setChoose(false);
			}
			morelist.get(position).setChoose(true);
			adapter.notifyDataSetChanged();
			id = morelist.get(position).getId();
			Log.i("lotId_false",position+"&&&"+id);
		}

	}
}
