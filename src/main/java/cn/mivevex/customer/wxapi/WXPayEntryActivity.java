package cn.mivevex.customer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.WXPayRespEvent;

import com.pelnevel.core.util.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付回调：WeChat starts this activity with the pay answer; it is posted as a
 * WXPayRespEvent and the activity closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IDRApplication.getInstance().getWXApiInstance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        IDRApplication.getInstance().getWXApiInstance().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        RxBus.getInstance().post(new WXPayRespEvent(resp));
        finish();
    }
}
