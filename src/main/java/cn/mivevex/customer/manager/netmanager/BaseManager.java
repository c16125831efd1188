/*
 * Base class for the network managers. It builds request parameters and sends POST or PUT requests
 * through NetworkService, with or without a loading dialog. getRequestParams adds token, timestamp
 * and an MD5 sign only when a token is stored. Data calls wrap the listener so Gson parses the raw
 * response into the caller's class before onSuccess; string calls pass the raw response through
 * unchanged. Both wrappers forward errors.
 */
package cn.mivevex.customer.manager.netmanager;

import android.content.Context;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.net.IRequestListener;
import cn.mivevex.customer.net.NetworkService;
import cn.mivevex.customer.utils.SpUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.http.RequestParams;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.utils.Md5Utils;

/**
 * 网络manager的基类：请求参数（登录后带上会话签名）和经 NetworkService 的请求。
 * 返回的数据用 Gson 解析成调用方给的类；PUT 直接把返回内容交给监听器。
 */
public class BaseManager {

    protected RequestParams params;

    /**
     * One Gson shared by all parsing; a Gson instance can be used from several threads.
     */
    private static final Gson gson = new Gson();

    /**
     * 新的请求参数。已登录（存有 token）时带上 token、timestamp 和
     * sign = md5(timestamp + customerId + "_1" + token)，与新版接口的签名相同。
     */
    public RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        String token = IDRApplication.getInstance().getToken();
        if (!StringUtils.isEmpty(token)) {
            long timestamp = System.currentTimeMillis();
            // customerId falls back to 0 when none is stored, and the 0 still goes into the sign.
            int customerId = SpUtils.getInt(IDRApplication.getInstance().getApplication(), "customerId", 0);
            requestParams.addBodyParameter("token", token);
            requestParams.addBodyParameter("timestamp", timestamp + "");
            // Worked example: timestamp 1000, customerId 7 and token abc give the md5 of
            // "10007_1abc".
            requestParams.addBodyParameter("sign", Md5Utils.md5(timestamp + "" + customerId + "_1" + token));
        }
        return requestParams;
    }

    /**
     * 带加载框的请求，返回数据解析成 clz
     */
    public void getDataFromNetHasDialog(Context context, String url, RequestParams params, Class clz, ManagerDataListener listener) {
        // The wrapper does the parsing, so the listener gets an Object of clz, which it has to
        // cast, or an error text.
        NetworkService.postWithLoading(context, url, params, dataListener(clz, listener));
    }

    /**
     * 不带加载框的请求，返回数据解析成 clz
     */
    public void getDataFromNetNoDialog(Context context, String url, RequestParams params, Class clz, ManagerDataListener listener) {
        NetworkService.post(context, url, params, dataListener(clz, listener));
    }

    /**
     * 带加载框的请求，返回json字符串
     */
    public void getJsonStringFromNetHasDialog(Context context, String url, RequestParams params, ManagerStringListener listener) {
        NetworkService.postWithLoading(context, url, params, stringListener(listener));
    }

    /**
     * 不带加载框的请求，返回json字符串
     */
    public void getJsonStringFromNetNoDialog(Context context, String url, RequestParams params, ManagerStringListener listener) {
        NetworkService.post(context, url, params, stringListener(listener));
    }

    /**
     * 带加载框的put请求
     */
    public void getDataFromNetHasDialogPut(Context context, String url, RequestParams params, ManagerStringListener listener) {
        // PUT responses are never parsed here; the listener gets the raw text.
        NetworkService.putWithDialog(context, url, params, stringListener(listener));
    }

    /**
     * 不带加载框的put请求
     */
    public void getDataFromNetNoDialogPut(Context context, String url, RequestParams params, ManagerStringListener listener) {
        NetworkService.put(context, url, params, stringListener(listener));
    }

    private static IRequestListener dataListener(final Class clz, final ManagerDataListener listener) {
        return new IRequestListener() {
            @Override
            public void onSuccess(String result) {
                Object data;
                try {
                    // Gson gives null for a null or empty result, which reaches onSuccess as null
                    // data.
                    data = gson.fromJson(result, clz);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        // A response that does not parse as clz reports the fixed text "数据解析错误"
                        // through onError, and onSuccess is not called.
                        listener.onError("数据解析错误");
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public boolean onError(String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
                // Returns false in every case after forwarding the message.
                return false;
            }
        };
    }

    /**
     * Passes the raw response text through unchanged; used by both the POST and the PUT string
     * calls.
     */
    private static IRequestListener stringListener(final ManagerStringListener listener) {
        return new IRequestListener() {
            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public boolean onError(String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
                return false;
            }
        };
    }
}
