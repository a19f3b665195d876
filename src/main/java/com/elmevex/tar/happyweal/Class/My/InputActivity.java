package com.elmevex.tar.happyweal.Class.My;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Class.uis.Utils;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;
import com.elmevex.tar.happyweal.Util.TitleView.ZXingUtils;

/**
 * 转入：shows the user's receiving address as text and as a QR code, with a copy button. The QR
 * holds the bare address, which is what OutputActivity's scanner puts into its address field.
 */
public class InputActivity extends BaseActivity {

    private TitleView mTitleBar;
    private TextView address_tv;
    private ImageView qrcode;
    private String address;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_input);

        mTitleBar = (TitleView) findViewById(R.id.title_bar);
        mTitleBar.setTitleText("转入");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        address_tv = (TextView) findViewById(R.id.address_tv);
        qrcode = (ImageView) findViewById(R.id.qrcode);
        // CoinBagActivity refreshes the stored user (get_person_info) before this opens.
        address = DataManager.getUserBean(this).getAddress();
        address_tv.setText(address);

        findViewById(R.id.copy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isEmpty(address)) {
                    Utils.copy(address, InputActivity.this);
                }
            }
        });
    }

    /**
     * The image has no size during onCreate, so the QR is built once it is laid out. An empty
     * address cannot be encoded and leaves the image blank.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && qrcode.getDrawable() == null && !Utils.isEmpty(address)) {
            qrcode.setImageBitmap(ZXingUtils.createQRImage(address, qrcode.getWidth(), qrcode.getHeight()));
        }
    }
}
