/*
 * Drives one payment for a screen. The setters fix the order type, id, pay way name and optional
 * request before payV33, which needs a positive order id and a pay code. The answer arrives later
 * through onActivityResult, which the screen must forward, so the fields persist across the
 * asynchronous steps, and checkPaid and payFinished read the same orderId and orderType.
 * createConsultantOrder is the entry point that creates the order and stores its id first.
 */
package cn.mivevex.customer.view.order;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerStringListener;
import cn.mivevex.customer.mode.OrderSubmitRequest;
import cn.mivevex.customer.view.home.PayResultActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付类: pays an order (payV33) through the payment screen (wxapi.WXPayEntryActivity, request code
 * 2006); the screen hands the answer back through onActivityResult, and only the server's word that
 * the order is paid counts as paid. Then the screen hears the result (payResultCallBack) and, but for
 * a consultation (order type 4), the pay result page opens: PayResultActivity for a service (type 1),
 * PayResultNewActivity for medicine.
 */
public class PayNewManager {

    private IPayActivityView view;
    /**
     * Decides where payFinished goes: 4 stops after the screen callback, 1 opens the service
     * result page, and any other value opens the medicine one.
     */
    private int orderType;
    private int orderId;
    private String payCode;
    /**
     * Only passed to the medicine result page as pay_way_name.
     */
    private String payName;
    /**
     * Forwarded to the medicine result page when set.
     */
    private OrderSubmitRequest orderSubmitRequest;
    /**
     * Called only for a paid service order (type 1), with the message id the server returned.
     */
    private SaveBuyServiceMessage saveBuyServiceMessage;
    /** The extras the screen added to the payment screen's answer (the doctor of a service). */
    private Intent resultData;

    /** Stores the purchase message of a paid service. */
    public interface SaveBuyServiceMessage {
        void saveServiceMessage(int messageId);
    }

    public PayNewManager(IPayActivityView view) {
        this.view = view;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setPayCodeName(String payCode, String payName) {
        this.payCode = payCode;
        this.payName = payName;
    }

    public void setOrderSubmitRequest(OrderSubmitRequest orderSubmitRequest) {
        this.orderSubmitRequest = orderSubmitRequest;
    }

    public void setSaveBuyServiceMessage(SaveBuyServiceMessage saveBuyServiceMessage) {
        this.saveBuyServiceMessage = saveBuyServiceMessage;
    }

    /** Creates the order of a consultation (with the chosen coupon), then pays it. */
    public void createConsultantOrder(final String selectPayCode, int consultantRecordId, int couponId) {
        final Activity activity = view.getPageActivity();
        // A non-zero code shows the server's message and stops; on success the new id replaces
        // orderId before paying, so payV33 sees it.
        CustomerManagerControl.getOrderManager().createConsultantOrder(activity, consultantRecordId, couponId, true, new ManagerStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code", -1) != 0) {
                        ToastUtils.show(activity, json.optString("msg"));
                        return;
                    }
                    // getJSONObject and getInt throw if data or orderId is missing, which lands in
                    // the catch and shows the JSON error toast.
                    orderId = json.getJSONObject("data").getInt("orderId");
                    view.changeOrderCreateState(true, orderId);
                    payV33(selectPayCode);
                } catch (JSONException e) {
                    ToastUtils.show(activity, R.string.json_erro);
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /** Asks the server for the order's charge in this pay way and opens the payment screen with it. */
    public void payV33(String code) {
        final Activity activity = view.getPageActivity();
        // Example: an orderId still at 0 or an empty code shows the data error toast and sends no
        // request.
        if (orderId <= 0 || TextUtils.isEmpty(code)) {
            ToastUtils.show(activity, R.string.date_erro);
            return;
        }
        payCode = code;
        CustomerManagerControl.getUserManager().payV33(activity, orderId, code, new ManagerStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code", -1) != 0) {
                        ToastUtils.show(activity, json.optString("msg"));
                        return;
                    }
                    // A missing data or charge object throws into the catch; otherwise the charge
                    // goes to the payment screen as JSON text.
                    JSONObject charge = json.getJSONObject("data").getJSONObject("charge");
                    Intent intent = new Intent();
                    String packageName = activity.getPackageName();
                    // The class name is built inside the running app's own package, so this
                    // resolves to that app's wxapi.WXPayEntryActivity.
                    intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge.toString());
                    // The answer goes to the activity's onActivityResult, which has to pass it on
                    // here with request code 2006.
                    activity.startActivityForResult(intent, 2006);
                } catch (JSONException e) {
                    ToastUtils.show(activity, R.string.json_erro);
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /** The payment screen's answer (pay_result: success, fail, cancel or invalid). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other requests, or an answer without extras, are ignored and produce no result callback.
        if (requestCode != 2006 || data == null || data.getExtras() == null) {
            return;
        }
        // Kept so that a paid service can copy these extras onto its result page.
        resultData = data;
        String result = data.getExtras().getString("pay_result");
        // Only success goes on to the server check; fail, invalid and any unknown value fall to
        // the last branch, which uses error_msg when present.
        if ("success".equals(result)) {
            checkPaid();
        } else if ("cancel".equals(result)) {
            payFinished(false, "您已取消支付", 0);
        } else {
            String error = data.getExtras().getString("error_msg");
            payFinished(false, TextUtils.isEmpty(error) ? "支付失败" : error, 0);
        }
    }

    private void checkPaid() {
        // Uses the orderId that was paid; code 0 means paid, and a missing data object gives
        // message id 0.
        CustomerManagerControl.getUserManager().isPayV33(view.getPageActivity(), orderId, new ManagerStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code", -1) == 0) {
                        JSONObject data = json.optJSONObject("data");
                        payFinished(true, "支付成功", data == null ? 0 : data.optInt("messageId"));
                    } else {
                        // The server's msg becomes the failure message, or 支付失败 when the reply has
                        // none.
                        payFinished(false, json.optString("msg", "支付失败"), 0);
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed, like a failed request below, is reported as a
                    // failed payment.
                    payFinished(false, "支付失败", 0);
                }
            }

            @Override
            public void onError(String error) {
                payFinished(false, "支付失败", 0);
            }
        });
    }

    private void payFinished(boolean paySuccess, String message, int messageId) {
        Activity activity = view.getPageActivity();
        // The screen hears every outcome first, before any toast or navigation.
        view.payResultCallBack(paySuccess, message);
        // A consultation order stops here, with no toast and no result page from this class.
        if (orderType == 4) {
            return;
        }
        if (!paySuccess) {
            ToastUtils.show(activity, message);
        }
        Intent intent;
        // Service order: a failed payment ends after the toast; a paid one saves the message,
        // opens PayResultActivity with the payment screen's extras and closes the current screen.
        if (orderType == 1) {
            if (!paySuccess) {
                return;
            }
            if (saveBuyServiceMessage != null) {
                saveBuyServiceMessage.saveServiceMessage(messageId);
            }
            intent = new Intent(activity, PayResultActivity.class);
            if (resultData != null && resultData.getExtras() != null) {
                intent.putExtras(resultData.getExtras());
            }
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        // Any other type, paid or not, opens the medicine result page and keeps the current
        // screen; SINGLE_TOP reuses the result page if it is already on top.
        intent = new Intent(activity, PayResultNewActivity.class);
        intent.putExtra("orderid", orderId);
        intent.putExtra("paySuccess", paySuccess);
        intent.putExtra("pay_way_name", payName);
        if (orderSubmitRequest != null) {
            intent.putExtra("key_order_submit_request", orderSubmitRequest);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
