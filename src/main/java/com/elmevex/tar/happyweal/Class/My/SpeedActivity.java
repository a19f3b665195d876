package com.elmevex.tar.happyweal.Class.My;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elmevex.tar.happyweal.Class.Bean.SystemParaBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

/**
 * 幸福秘籍：提升幸福力的方法。A static guide; only the two power amounts come from the stored
 * system parameters, in the same form as the task list (PowerTaskActivity).
 */
public class SpeedActivity extends BaseActivity {

    private TitleView mTitleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_speed);

        mTitleBar = (TitleView) findViewById(R.id.title_bar);
        mTitleBar.setTitleText("幸福秘籍");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The system parameters are stored by get_system_para, which the home screens send
        // before this screen can be opened. Both powers are integer strings.
        SystemParaBean systemPara = DataManager.getSystemBean(this).getSystem_para();
        String invitePower = systemPara.getInvite_get_power();
        String thingPower = systemPara.getGood_thing_power();
        ((TextView) findViewById(R.id.invite_tv)).setText("每邀请1名好友+" + invitePower + "幸福力，邀请10名好友共+"
                + Integer.toString(Integer.parseInt(invitePower) * 10) + "幸福力");
        ((TextView) findViewById(R.id.thing_tv)).setText("每日记录三件好事，可得" + thingPower + "~"
                + Integer.toString(Integer.parseInt(thingPower) * 3) + "幸福力");
    }
}
