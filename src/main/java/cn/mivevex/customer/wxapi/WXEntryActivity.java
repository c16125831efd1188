/*
 * Receives WeChat's login or authorization reply. handleIntent passes it to onResp, which posts a
 * WXOAuthRespEvent on RxBus and then closes the activity.
 */
package cn.mivevex.customer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.WXOAuthRespEvent;

import com.pelnevel.core.util.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信授权回调：WeChat starts this activity with its answer; the answer is posted as a
 * WXOAuthRespEvent and the activity closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent dispatches the intent's WeChat payload to onReq or onResp on this handler.
        IDRApplication.getInstance().getWXApiInstance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the newest reply instead of the one the activity
        // started with.
        setIntent(intent);
        IDRApplication.getInstance().getWXApiInstance().handleIntent(intent, this);
    }

    /**
     * Requests that WeChat starts here are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The event is posted before finish, so subscribers get the reply even though the activity
        // closes.
        RxBus.getInstance().post(new WXOAuthRespEvent(resp));
        finish();
    }
}
