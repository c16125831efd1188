package cn.mivevex.customer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.WXPayRespEvent;

import com.pelnevel.core.util.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付回调：WeChat starts this activity with the pay answer; it is posted as a
 * WXPayRespEvent and the activity closes.
 * The older pay screens start it for a result with a charge (extra
 * com.pingplusplus.android.PaymentActivity.CHARGE, as the older versions' payment screen took it):
 * a WeChat charge is handed to WeChat, and WeChat's answer is handed back as pay_result (success,
 * cancel or fail, with error_msg); a charge of another channel, whose app is not on the phone, is
 * answered invalid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    /** A charge of an older pay screen is waiting for WeChat's answer. */
    private boolean payingCharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        if (charge != null) {
            payCharge(charge);
            return;
        }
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
        if (payingCharge) {
            payingCharge = false;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                answer("success", "");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                answer("cancel", "");
            } else {
                answer("fail", resp.errStr);
            }
            return;
        }
        RxBus.getInstance().post(new WXPayRespEvent(resp));
        finish();
    }

    private void payCharge(String charge) {
        try {
            JSONObject json = new JSONObject(charge);
            String channel = json.optString("channel");
            if (!"wx".equalsIgnoreCase(channel)) {
                answer("invalid", "未安装" + channel + "支付");
                return;
            }
            if (!IDRApplication.getInstance().getWXApiInstance().isWXAppInstalled()) {
                answer("invalid", "尚未安装微信");
                return;
            }
            JSONObject wx = json.getJSONObject("credential").getJSONObject("wx");
            PayReq req = new PayReq();
            req.appId = wx.optString("appId");
            req.partnerId = wx.optString("partnerId");
            req.prepayId = wx.optString("prepayId");
            req.packageValue = wx.optString("packageValue");
            req.nonceStr = wx.optString("nonceStr");
            req.timeStamp = wx.optString("timeStamp");
            req.sign = wx.optString("sign");
            payingCharge = true;
            IDRApplication.getInstance().getWXApiInstance().sendReq(req);
        } catch (JSONException e) {
            answer("fail", "支付信息错误");
        }
    }

    private void answer(String payResult, String errorMsg) {
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        data.putExtra("error_msg", errorMsg);
        setResult(RESULT_OK, data);
        finish();
    }
}
