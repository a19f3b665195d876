/*
 * Hands the "weichatData" extra of each received broadcast to the Message callback; setMessage
 * must be called before any broadcast arrives, since onReceive calls it without a check.
 */
package com.elmevex.tar.happyweal.Class.uis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {
    interface Message{void getMsg(String msg);}

    public void setMessage(Message message) {
        this.message = message;
    }

    private Message message;

    @Override
    public void onReceive(Context context, Intent intent) {
        String orderId=intent.getStringExtra("weichatData");
        message.getMsg(orderId);
    }
}
