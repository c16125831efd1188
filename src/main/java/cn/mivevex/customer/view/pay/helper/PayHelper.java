package cn.mivevex.customer.view.pay.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerStringListener;
import cn.mivevex.customer.view.pay.m.CreateOrderDrugTempInfo;
import cn.mivevex.customer.view.payresult.PayResultDrugActivity;
import cn.mivevex.customer.view.payresult.PayResultSafePlanActivity;
import cn.mivevex.customer.view.payresult.PayResultServiceActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays an order: the server's charge for the chosen pay way goes to the payment screen
 * (wxapi.WXPayEntryActivity, request code 2006); its answer comes back through the screen's
 * onActivityResult, and only the server's word that the order is paid counts as paid. Then the
 * screen hears the result, and the pay result page of the order's type opens (not for an order
 * paid from its detail page, nor for the web pages' payments).
 */
public class PayHelper {

    /** The request code of the payment screen. */
    public static final int REQUEST_CODE_PAYMENT = 2006;

    /** The payment screen's extra that carries the charge. */
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    public static final String COME_FROM_ORDER_DETAIL = "pay_action_come_from_order_detail";

    /** The screen that pays. */
    public interface PayResultListener {
        Activity getActivity();

        default void onPayResult(boolean paySuccess, String message) {
        }

        default void onPayStatus(boolean success, String message) {
        }
    }

    /** Told the id of the purchase message once a service is paid. */
    public interface PayChatListener {
        void onPaySuccessMessage(int serverId);
    }

    private PayResultListener listener;
    private PayChatListener chatListener;
    /** 1 service, 2 drugs, 7 safe plan, 31 a web page's order. */
    private int payType;
    private int orderId;
    private String payWayCode;
    private String payWayName;
    private String comeFrom;
    private CreateOrderDrugTempInfo drugTempInfo;

    public PayHelper(PayResultListener listener) {
        this.listener = listener;
    }

    public void setListener(PayChatListener chatListener) {
        this.chatListener = chatListener;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProductType(int productType) {
        setPayType(productType);
    }

    public void setActType(int actType) {
        setPayType(actType);
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setPayWay(String payWayCode, String payWayName) {
        this.payWayCode = payWayCode;
        this.payWayName = payWayName;
    }

    public void setPayment(String payWayCode, String payWayName) {
        setPayWay(payWayCode, payWayName);
    }

    /** The drug order shown on the drug pay result page. */
    public void setDrugTempInfo(CreateOrderDrugTempInfo drugTempInfo) {
        this.drugTempInfo = drugTempInfo;
    }

    public void startPay(String payWayCode) {
        pay(payWayCode);
    }

    /** Asks the server for the order's charge in this pay way and opens the payment screen with it. */
    public void pay(String payWayCode) {
        final Activity activity = listener.getActivity();
        if (orderId <= 0 || TextUtils.isEmpty(payWayCode)) {
            ToastUtils.show(activity, R.string.date_erro);
            return;
        }
        this.payWayCode = payWayCode;
        CustomerManagerControl.getUserManager().payV33(activity, orderId, payWayCode, new ManagerStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code", -1) != 0) {
                        ToastUtils.show(activity, json.optString("msg"));
                        return;
                    }
                    JSONObject charge = json.getJSONObject("data").getJSONObject("charge");
                    Intent intent = new Intent();
                    String packageName = activity.getPackageName();
                    intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
                    intent.putExtra(EXTRA_CHARGE, charge.toString());
                    activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                } catch (JSONException e) {
                    ToastUtils.show(activity, R.string.json_erro);
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * The payment screen's answer (pay_result: success, fail, cancel or invalid). success only means
     * the payment app is done: the server is asked whether the order is paid.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PAYMENT || data == null || data.getExtras() == null) {
            return;
        }
        String result = data.getExtras().getString("pay_result");
        if ("success".equals(result)) {
            checkPaid();
        } else if ("cancel".equals(result)) {
            finishPay(false, "您已取消支付", 0);
        } else {
            String error = data.getExtras().getString("error_msg");
            finishPay(false, TextUtils.isEmpty(error) ? "支付失败" : error, 0);
        }
    }

    private void checkPaid() {
        final Activity activity = listener.getActivity();
        CustomerManagerControl.getUserManager().isPayV33(activity, orderId, new ManagerStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code", -1) == 0) {
                        JSONObject data = json.optJSONObject("data");
                        finishPay(true, "支付成功", data == null ? 0 : data.optInt("messageId"));
                    } else {
                        finishPay(false, json.optString("msg", "支付失败"), 0);
                    }
                } catch (JSONException e) {
                    finishPay(false, "支付失败", 0);
                }
            }

            @Override
            public void onError(String error) {
                finishPay(false, "支付失败", 0);
            }
        });
    }

    private void finishPay(boolean paySuccess, String message, int messageId) {
        Activity activity = listener.getActivity();
        if (paySuccess && chatListener != null) {
            chatListener.onPaySuccessMessage(messageId);
        }
        listener.onPayResult(paySuccess, message);
        listener.onPayStatus(paySuccess, message);
        if (!paySuccess) {
            ToastUtils.show(activity, message);
        }
        if (COME_FROM_ORDER_DETAIL.equals(comeFrom)) {
            return;
        }
        Intent intent = null;
        switch (payType) {
            case 1:
                intent = new Intent(activity, PayResultServiceActivity.class);
                break;
            case 2:
                intent = new Intent(activity, PayResultDrugActivity.class);
                intent.putExtra("pay_way_name", payWayName);
                if (drugTempInfo != null) {
                    intent.putExtra("createOrderDrugTempInfo", drugTempInfo);
                }
                break;
            case 7:
                intent = new Intent(activity, PayResultSafePlanActivity.class);
                intent.putExtra("pay_way_code", payWayCode);
                intent.putExtra("IS_SHOPPING_COMPLEX", activity.getIntent().getBooleanExtra("IS_SHOPPING_COMPLEX", false));
                break;
            default:
                break;
        }
        if (intent != null) {
            intent.putExtra("paySuccess", paySuccess);
            intent.putExtra("orderid", orderId);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }
}
