/*
 * Builds WeChat webpage-share requests and shows a share dialog whose two buttons send the same
 * link either to a chat or to the timeline. The first getInstance call creates the only instance
 * and keeps that caller's application context. Later calls ignore their context argument and
 * return the same object. Both dialog methods inflate the share_dialog layout, size the window
 * against the display, and route each button to shareUrl. dialog adds the stored user's invite
 * code and uid to the link, while dialog2 sends the link as given.
 */
package com.elmevex.tar.happyweal.CustomerTarBar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elmevex.tar.happyweal.Class.uis.RangRelativeLayout;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;

/**
 * Process-wide singleton around the WeChat IWXAPI. It keeps the application Context from the first getInstance
 * call and uses it for resources in shareUrl.
 */
public class WechatShareManager {

    /**
     * Created lazily on the first getInstance call and then reused by every caller in the process.
     */
    private static WechatShareManager mInstance;
    private Context mContext;
    /**
     * Created once by initWechatShare, and used by shareUrl to send each request.
     */
    private IWXAPI mWXApi;



    private WechatShareManager(Context context) {
        this.mContext = context.getApplicationContext();
        initWechatShare(mContext);
    }

    public static WechatShareManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WechatShareManager(context);
        }
        return mInstance;
    }

    /**
     * Only the constructor calls this, so the API object is created and registered once for each
     * process.
     */
    private void initWechatShare(Context context) {
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        }
        mWXApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public IWXAPI getmWXApi() {
        return mWXApi;
    }

    /**
     * Flag 0 sends to a chat session and flag 1 sends to the timeline. Any other flag leaves the
     * title unset and the scene at its SendMessageToWX.Req default.
     */
    public void shareUrl(int flag, String url, String description, String title) {
        //初始化
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = url;
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = wxWebpageObject;
        if (flag == 0) {
            // An empty or null title is replaced by a fixed promotional title. Both branches use
            // the same fallback text.
            wxMediaMessage.title = TextUtils.isEmpty(title) ?"登陆幸福星球  开启幸福生活！":title;
        } else if (flag == 1) {
            wxMediaMessage.title = TextUtils.isEmpty(title) ?"登陆幸福星球  开启幸福生活！":title;
        }

        wxMediaMessage.description = description;

        // The app logo is decoded again on every share and attached as the link's thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_logo);

        wxMediaMessage.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (flag == 0) {
            // 0代表好友   1 代表朋友圈
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (flag == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        req.message = wxMediaMessage;
        // Every request carries the same transaction string, "1".
        req.transaction = "1";
        mWXApi.sendReq(req);
    }


    /**
     * Needs a stored user in DataManager, because the invite code and uid are read from it while
     * the link is built.
     */
    public void dialog(Context context, String WXDefaultURL, String WXDefaultTip, String title){

        String url = (-1==WXDefaultURL.indexOf("?"))?(WXDefaultURL+"?invite="+ DataManager.getUserBean(context).getRec_code()+"&uid="+ DataManager.getUserBean(context).getUid()):(WXDefaultURL+"&invite="+ DataManager.getUserBean(context).getRec_code()+"&uid="+ DataManager.getUserBean(context).getUid());
        final String finalUrl = url;
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
        dialogView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        RangRelativeLayout rangRelativeLayout=(RangRelativeLayout)dialogView.findViewById(R.id.relativ_dialog);
        // These views are local to each dialog call, so each dialog works with its own views.
        TextView friendr  = (TextView) dialogView.findViewById(R.id.friendr);
        TextView friendw  = (TextView) dialogView.findViewById(R.id.friendw);
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window attributes and content view are set, so the sizing
        // below applies to the window that is already showing.
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        int height = d.getHeight();
        // The dialog is 90% of the display width. On a 1080-pixel-wide screen that is 972 pixels,
        // and the minimum height set next becomes 972 × 0.82 ≈ 797 pixels.
        p.width = (int) (d.getWidth() * 0.9);

        rangRelativeLayout.setMinimumHeight((int) (p.width*0.82));

        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setContentView(dialogView);

        // The friendr button shares to the timeline (flag 1) and the friendw button shares to a
        // chat (flag 0). Each closes the dialog before sending.
        friendr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                shareUrl(1, finalUrl,WXDefaultTip,title);
            }
        });
        friendw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                shareUrl(0, finalUrl,WXDefaultTip,title);
            }
        });

    }


    /**
     * Same dialog as dialog, except that the link is used exactly as passed and no stored user is
     * needed.
     */
    public void dialog2(Context context,String url,String desc,String title){
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
        dialogView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        RangRelativeLayout rangRelativeLayout=(RangRelativeLayout)dialogView.findViewById(R.id.relativ_dialog);
        TextView friendr  = (TextView) dialogView.findViewById(R.id.friendr);
        TextView friendw  = (TextView) dialogView.findViewById(R.id.friendw);
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高

        // Here the minimum height is 45% of the display width. On a 1080×1920 display that is 486
        // pixels.
        rangRelativeLayout.setMinimumHeight((int) (d.getWidth()*0.45));

        // The width here is derived from the display height. On a 1080×1920 display, p.width
        // becomes 1728.
        p.width = (int) (d.getHeight() * 0.9);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setContentView(dialogView);

        friendr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                shareUrl(1, url,desc,title);
            }
        });
        friendw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                shareUrl(0, url,desc,title);
            }
        });

    }
}
