/*
 * Sends free-text feedback from the signed-in user to /app/add_feedback. The title bar's right
 * button triggers upload only when the text box is non-empty. upload posts uid and feedback, then
 * shows the server's msg or a network-error toast. The screen stays open after sending, and the
 * typed text is left in place.
 */
package com.elmevex.tar.happyweal.Class.My;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmevex.tar.happyweal.Class.Bean.CommonBean;
import com.elmevex.tar.happyweal.Class.Bean.UserBean;
import com.elmevex.tar.happyweal.Class.Home.BaseActivity;
import com.elmevex.tar.happyweal.Net.VolleyListenerInterface;
import com.elmevex.tar.happyweal.Net.VolleyRequestUtil;
import com.elmevex.tar.happyweal.R;
import com.elmevex.tar.happyweal.Util.TitleView.DataManager;
import com.elmevex.tar.happyweal.Util.TitleView.TitleView;

import java.util.HashMap;

/**
 * 反馈
 */

public class FeedbackActivity extends BaseActivity {
    private EditText feedback_et;
    private TitleView mTitleBar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);
        feedback_et=findViewById(R.id.feedback_et);

        mTitleBar=findViewById(R.id.title_bar);
        mTitleBar.mRightTv.setText("提交");
        mTitleBar.mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty box does nothing at all; no prompt is shown, unlike the address form.
                if (feedback_et.getText().length()>0){
                    upload(feedback_et.getText().toString());
                }
            }
        });
        mTitleBar.setTitleText("用户反馈");
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void upload(final String feedback){
        final UserBean userBean= DataManager.getUserBean(this);
        HashMap<String,String>params=new HashMap<>();
        params.put("uid",userBean.getUid());
        params.put("feedback",feedback);
        // Each tap sends a new request, so repeated taps post the same feedback again.
        VolleyRequestUtil.RequestPost(this, "/app/add_feedback", "add_feedback", params, new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                Gson gson=new Gson();
                CommonBean bean=gson.fromJson(result,new TypeToken<CommonBean>(){}.getType());
                // Both branches show the server's msg; neither clears the input or closes the
                // screen, so success and failure look alike apart from the message text.
                if (bean.getState().equals("1")){
                   Toast.makeText(FeedbackActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(FeedbackActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // networkResponse is printed before the toast; Volley leaves it null when no HTTP
                // response was received, such as on a timeout.
                System.out.println(error.networkResponse);
                Toast.makeText(FeedbackActivity.this, getString(R.string.toast_networkError), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
