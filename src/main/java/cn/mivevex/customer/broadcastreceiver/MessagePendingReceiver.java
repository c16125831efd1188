/*
 * Reopens the app from a message notification broadcast and forwards the MessageIntentData it
 * carries. The data goes to HomeActivity when that activity's static isActive flag is set, and to
 * WelcomeActivity otherwise. Other actions, and payloads that are null or lack chatMessageData,
 * are ignored.
 */
package cn.mivevex.customer.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.mivevex.customer.module.auth.view.WelcomeActivity;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.module.message.m.MessageIntentData;

public class MessagePendingReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.mivevex.customer.ACTION_MSG")) {
            MessageIntentData messageIntentData = (MessageIntentData) intent.getSerializableExtra("messageIntentData");
            if (messageIntentData != null && messageIntentData.chatMessageData != null) {
                if (HomeActivity.isActive) {
                    openActivity(context, HomeActivity.class, messageIntentData);
                } else {
                    openActivity(context, WelcomeActivity.class, messageIntentData);
                }
            }
        }
    }


    private void openActivity(Context context, Class mClass, MessageIntentData messageIntentData) {
        Intent intent = new Intent(context, mClass);
        // Stored under the same key it was read from in onReceive, so the target activity reads it
        // the same way.
        intent.putExtra("messageIntentData", messageIntentData);
        // A receiver's context is not an activity, and starting an activity from such a context
        // without this flag throws an exception.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
