/*
 * Hosts the home screen and ties app-wide state to its lifecycle. The launch intent's message data
 * goes to the root HomeFragment. A later intent that carries chat data is turned into an RxBus
 * event that opens a ChatGroupFragment. The static isActive flag is true from initViews or
 * onNewIntent until onDestroy. The push WebSocket is reconnected on resume when needed and
 * disconnected on destroy.
 */
package cn.mivevex.customer.module.home.view;

import android.content.Intent;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.StartBrotherEvent;
import cn.mivevex.customer.module.base.SimpleActivity;
import cn.mivevex.customer.module.message.m.MessageIntentData;
import cn.mivevex.customer.module.message.view.ChatGroupFragment;
import cn.mivevex.customer.network.PushConfig;
import cn.mivevex.customer.preference.AppPrefs;
import cn.mivevex.customer.websocket.WebSocketManager;

import com.pelnevel.core.util.CommonUtil;
import com.pelnevel.core.util.LogUtil;
import com.pelnevel.core.util.NetworkUtil;
import com.pelnevel.core.util.RxBus;
import com.tencent.bugly.beta.Beta;

public class HomeActivity extends SimpleActivity {
    /**
     * Public and static so other classes can check whether this activity exists, without needing a
     * reference to it.
     */
    public static boolean isActive = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idr;
    }

    @Override
    protected void initData() {
        // The extra may be absent, in which case HomeFragment receives null.
        loadRootFragment(R.id.idr_fl_container, HomeFragment.newInstance((MessageIntentData) getIntent().getSerializableExtra("messageIntentData")));
    }

    @Override
    protected void initViews() {
        isActive = true;
        // Runs the Bugly upgrade check each time the views are set up.
        Beta.checkUpgrade(false,false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isActive = true;

        MessageIntentData messageIntentData = (MessageIntentData) intent.getSerializableExtra("messageIntentData");
        // Only intents carrying chatMessageData are acted on; any other payload is ignored here.
        if (messageIntentData != null && messageIntentData.chatMessageData != null) {
            RxBus.getDefault().post(new StartBrotherEvent(ChatGroupFragment.newInstance(messageIntentData.chatMessageData.groupId, messageIntentData.chatMessageData.groupName)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //标记不在提示页
        isActive = false;
        //清除推送ws
        WebSocketManager.getInstance().disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.error("onSupportVisible", "显示了 ");
        // Reconnects only when all three conditions hold: the network is up, the user is logged in
        // and the socket is down. The URL is filled from the stored token (default ""), the
        // current time, customerId (default 0) and the constant 1.
        if (NetworkUtil.isNetworkAvailable(IDRApplication.getInstance().getApplication()) && IDRApplication.getInstance().isLogin() && !WebSocketManager.getInstance().isConnected()) {
            LogUtil.error("onSupportVisible", "重新连接 ");
            WebSocketManager.getInstance().connect(CommonUtil.formatUrl(PushConfig.PUSH_URL, AppPrefs.getString("token", ""), System.currentTimeMillis(),  AppPrefs.getInt("customerId", 0), 1));
        }
    }
}
