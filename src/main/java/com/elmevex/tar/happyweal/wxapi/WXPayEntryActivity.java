package com.elmevex.tar.happyweal.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付的回调页。WeChat starts it with the pay result; it has no layout and closes at once.
 * The result goes out as the broadcast "refresh" with the String extra "weichatdatas", which the
 * pay screens (ExOrderPayActivity, ExchangeOrderFragment, MemberActivity, NowActivity) listen for.
 * The value is the pay screens' code, not WeChat's errCode: "1" 支付成功, "-1" 取消支付,
 * "-2" 支付失败; any other errCode is passed on as its number.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String weichatdatas;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    weichatdatas = "1";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    weichatdatas = "-1";
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    weichatdatas = "-2";
                    break;
                default:
                    weichatdatas = String.valueOf(resp.errCode);
            }
            Intent intent = new Intent("refresh");
            intent.putExtra("weichatdatas", weichatdatas);
            sendBroadcast(intent);
        }
        finish();
    }
}
