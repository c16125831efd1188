/*
 * Static helpers that send HTTP requests through one shared xUtils HttpUtils and report results
 * through IRequestListener. Each method first checks connectivity; when offline it shows a toast,
 * calls onError with a fixed message and sends nothing. On transport failure the listener gets
 * onError, then a 403 triggers a re-login, while other failures show a network-error toast. The
 * post variants pass bodies through checkResponseCode, which picks onSuccess or onError from the
 * JSON "code"; put, putWithDialog and downloadFile pass results straight to onSuccess.
 */
package cn.mivevex.customer.net;

import android.content.Context;

import cn.mivevex.core.utils.DialogUtils;
import cn.mivevex.core.utils.LogUtils;
import cn.mivevex.core.utils.NetUtil;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.utils.LoginUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkService {

    private static final String TAG = "NetworkService";
    /**
     * Shared by every method and created lazily by whichever method runs first, with a 10000 ms
     * timeout.
     */
    private static HttpUtils mHttpUtils;

    /**
     * 请求网络（表单数据）
     *
     * @param cont      上下文
     * @param pUrl      url地址
     * @param pListener 返回信息监听器
     */
    public static void post(final Context cont, String pUrl, IRequestListener pListener) {
        // Delegates with null params.
        post(cont, pUrl, null, pListener);
    }

    /**
     * 请求网络（json数据）
     *
     * @param cont      上下文
     * @param pUrl      url地址
     * @param params    请求参数
     * @param pListener 监听器
     */
    public static void post(final Context cont, String pUrl, RequestParams params, final IRequestListener pListener) {
        if (mHttpUtils == null) {
            mHttpUtils = new HttpUtils(10000);
        }

        // When offline, no request is made; besides the toast, the caller gets onError with a
        // fixed message.
        if (!NetUtil.isNetworkConnected(cont)) {
            ToastUtils.show(cont, R.string.check_net);
            if (pListener != null) {
                pListener.onError("请检查网络");
            }
        } else {
            // Logs the URL at error level under the tag "result".
            LogUtils.e("result", pUrl);
            mHttpUtils.send(HttpRequest.HttpMethod.POST, pUrl, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    // The listener hears of the failure before the 403 check, so callers get
                    // onError even when a re-login follows.
                    if (pListener != null) {
                        pListener.onError(msg);
                    }
                    // An HTTP 403 is treated as an expired session: LoginUtils.login is called
                    // with false and the session-lost toast is shown; the return keeps the generic
                    // network-error toast from also appearing.
                    if (error.getExceptionCode() == 403) {
                        //登录失效
                        LoginUtils.login(cont, false);
                        ToastUtils.show(cont, R.string.session_lose);
                        return;
                    }
                    ToastUtils.show(cont, R.string.network_error);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Success here only means the HTTP call completed; checkResponseCode still
                    // chooses between onSuccess and onError from the body's code.
                    checkResponseCode(cont, responseInfo.result, pListener);
                }
            });
        }
    }

    /**
     * 请求网络（表单数据）
     *
     * @param cont      上下文
     * @param pUrl      url地址
     * @param pListener 返回信息监听器
     */
    public static void postWithLoading(final Context cont, String pUrl, IRequestListener pListener) {
        postWithLoading(cont, pUrl, null, pListener);
    }

    /**
     * 请求网络（json数据）
     *
     * @param cont      上下文
     * @param pUrl      url地址
     * @param params    请求参数
     * @param pListener 监听器
     */
    public static void postWithLoading(final Context cont, String pUrl, RequestParams params, final IRequestListener pListener) {
        if (mHttpUtils == null) {
            mHttpUtils = new HttpUtils(10000);
        }

        if (!NetUtil.isNetworkConnected(cont)) {
            ToastUtils.show(cont, R.string.check_net);
            if (pListener != null) {
                pListener.onError("请检查网络");
            }
        } else {
            LogUtils.e("url", pUrl);
            // The dialog is shown before sending, and each callback dismisses it before notifying
            // the listener, so it closes on both outcomes.
            DialogUtils.showProgess(cont, R.string.loading);
            mHttpUtils.send(HttpRequest.HttpMethod.POST, pUrl, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    // Logs the exception code before the failure is handled.
                    LogUtils.e(TAG, "网络错误编码:" + error.getExceptionCode());
                    DialogUtils.dismissProgessDirectly();
                    if (pListener != null) {
                        pListener.onError(msg);
                    }
                    if (error.getExceptionCode() == 403) {
                        //登录失效
                        LoginUtils.login(cont, false);
                        ToastUtils.show(cont, R.string.session_lose);
                        return;
                    }
                    ToastUtils.show(cont, R.string.network_error);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    DialogUtils.dismissProgessDirectly();
                    checkResponseCode(cont, responseInfo.result, pListener);
                }
            });
        }
    }

    /**
     * 下载文件
     *
     * @param cont       上下文
     * @param path       下载路径
     * @param target     目标
     * @param pListener  监听器
     */
    public static void downloadFile(final Context cont, String path, String target, final IRequestListener pListener) {
        if (mHttpUtils == null) {
            mHttpUtils = new HttpUtils(10000);
        }
        if (!NetUtil.isNetworkConnected(cont)) {
            ToastUtils.show(cont, R.string.check_net);
            if (pListener != null) {
                pListener.onError("请检查网络");
            }
        } else {
            // Downloads path to the local target file, with no progress dialog and no
            // response-code check.
            mHttpUtils.download(path, target, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    if (pListener != null) {
                        // Passes only the saved file's name, not its full path.
                        pListener.onSuccess(responseInfo.result.getName());
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    if (pListener != null) {
                        pListener.onError(msg);
                    }
                    if (error.getExceptionCode() == 403) {
                        //登录失效
                        LoginUtils.login(cont, false);
                        ToastUtils.show(cont, R.string.session_lose);
                        return;
                    }
                    ToastUtils.show(cont, R.string.network_error);
                }
            });
        }
    }

    /**
     * put
     *
     * @param cont      上下文
     * @param pUrl      url地址
     * @param params    请求参数
     * @param pListener 监听器
     */
    public static void put(final Context cont, String pUrl, RequestParams params, final IRequestListener pListener) {
        if (mHttpUtils == null) {
            mHttpUtils = new HttpUtils(10000);
        }

        if (!NetUtil.isNetworkConnected(cont)) {
            ToastUtils.show(cont, R.string.check_net);
            if (pListener != null) {
                pListener.onError("请检查网络");
            }
        } else {
            LogUtils.e("url", pUrl);
            // PUT responses skip checkResponseCode: any completed response reaches onSuccess with
            // the raw body, whatever its JSON code.
            mHttpUtils.send(HttpRequest.HttpMethod.PUT, pUrl, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    if (pListener != null) {
                        pListener.onError(msg);
                    }
                    if (error.getExceptionCode() == 403) {
                        //登录失效
                        LoginUtils.login(cont, false);
                        ToastUtils.show(cont, R.string.session_lose);
                        return;
                    }
                    ToastUtils.show(cont, R.string.network_error);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (pListener != null) {
                        pListener.onSuccess(responseInfo.result);
                    }
                }
            });
        }
    }

    /**
     * put(带加载菊花)
     *
     * @param cont      上下文
     * @param pUrl      url地址
     * @param params    请求参数
     * @param pListener 监听器
     */
    public static void putWithDialog(final Context cont, String pUrl, RequestParams params, final IRequestListener pListener) {
        if (mHttpUtils == null) {
            mHttpUtils = new HttpUtils(10000);
        }

        if (!NetUtil.isNetworkConnected(cont)) {
            ToastUtils.show(cont, R.string.check_net);
            if (pListener != null) {
                pListener.onError("请检查网络");
            }
        } else {
            LogUtils.e("url", pUrl);
            // Dialog handling matches postWithLoading, but the success body is passed on
            // unchecked, as in put.
            DialogUtils.showProgess(cont, R.string.loading);
            mHttpUtils.send(HttpRequest.HttpMethod.PUT, pUrl, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    DialogUtils.dismissProgessDirectly();
                    if (pListener != null) {
                        pListener.onError(msg);
                    }
                    if (error.getExceptionCode() == 403) {
                        //登录失效
                        LoginUtils.login(cont, false);
                        ToastUtils.show(cont, R.string.session_lose);
                        return;
                    }
                    ToastUtils.show(cont, R.string.network_error);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    DialogUtils.dismissProgessDirectly();
                    if (pListener != null) {
                        pListener.onSuccess(responseInfo.result);
                    }
                }
            });
        }
    }

    /**
     * 判断是否请求成功
     */
    private static void checkResponseCode(Context cont, String result, IRequestListener pListener) {
        // An empty body counts as success and goes straight to onSuccess without parsing.
        if (StringUtils.isEmpty(result) && pListener != null) {
            pListener.onSuccess(result);
            return;
        }

        LogUtils.e("result", result);

        try {
            JSONObject jsonObject = new JSONObject(result);
            // A body with no "code" keeps -1, which matches no case and so ends on the error path
            // below; msg likewise stays empty unless the body has "msg".
            int code = -1;
            if (jsonObject.has("code")) {
                code = jsonObject.getInt("code");
            }
            String msg = "";
            if (jsonObject.has("msg")) {
                msg = jsonObject.getString("msg");
            }

            // The first group of cases are success codes and call onSuccess. Each other listed
            // case replaces the server's msg with a local text, and codes not listed keep the
            // server's msg.
            switch (code) {
                case 0:
                case 1007:
                case 1013:
                case 2003:
                case 4002:
                case 4012:
                case 5001:
                case 6001:
                case 7001:
                case 7033:
                case 7035:
                    if (pListener != null) {
                        pListener.onSuccess(result);
                    }
                    break;
                case 1001:
                    msg = "未知错误";
                    break;
                case 1002:
                    msg = "其它错误";
                    break;
                case 1003:
                    msg = "参数错误";
                    break;
                case 1004:
                    msg = "被拒绝(权限不足)";
                    break;
                case 1005:
                    msg = "未登录错误";
                    break;
                case 1006:
                    msg = "操作失败";
                    break;
                case 1008:
                    msg = "验证码已经发送到您的手机,请查收";
                    break;
                case 1010:
                    msg = "注册用户已达上限,无法注册";
                    break;
                case 1016:
                    msg = "操作成功";
                    break;
                //登录
                case 4000:
                    msg = "电话号码为空";
                    break;
                case 4001:
                    msg = "电话号码格式错误";
                    break;
                case 4010:
                    msg = "密码为空错误";
                    break;
                case 4011:
                    msg = "密码不符合规范";
                    break;
                case 4013:
                    msg = "用户不存在，请注册!";
                    break;
                case 4014:
                    msg = "用户已经存在，请勿重复注册!";
                    break;
                case 4015:
                    msg = "密码错误";
                    break;
                case 4016:
                    msg = "原密码错误";
                    break;
                case 4020:
                    msg = "邮箱为空错误";
                    break;
                case 4021:
                    msg = "邮箱格式错误";
                    break;
                case 4030:
                    msg = "验证码错误";
                    break;
                //添加地址
                case 4040:
                    msg = "地址不能为空";
                    break;
                case 4043:
                    msg = "邮政编码不能为空";
                    break;
                case 4044:
                    msg = "邮政编码格式错误";
                    break;
                case 4045:
                    msg = "联系人不能为空";
                    break;
                case 4063:
                    msg = "登录失败";
                    break;
                //上传图片
                case 4900:
                    msg = " 空文件错误";
                    break;
                case 4902:
                    msg = "文件过大";
                    break;
                case 4903:
                    msg = "文件业务类型错误";
                    break;
                case 5002:
                    msg = "超额提现";
                    break;
                case 6002:
                    msg = "病历发送失败";
                    break;
                case 7002:
                    msg = "发送消息为空";
                    break;
                case 7003:
                    msg = "药品价格不存在";
                    break;
                case 7004:
                    msg = "药物不存在";
                    break;
                case 7005:
                    msg = "药物剂量过大";
                    break;
                case 7006:
                    msg = "药状未提供";
                    break;
            }

            // This list must match the success cases of the switch above. A code added to only the
            // switch would reach both onSuccess and onError; a code added to only this list would
            // reach neither.
            if (code != 0 && code != 1007
                    && code != 7001
                    && code != 4012 && code != 6001
                    && code != 5001 && code != 4002 && code != 2003
                    && code != 7033 && code != 1013 && code != 7035) {
                // Example: for code 4015 the switch replaces msg, msg is shown as a toast, and the
                // listener gets the generic network_error string rather than msg.
                ToastUtils.show(cont, msg);
                if (pListener != null) {
                    pListener.onError(cont.getResources().getString(R.string.network_error));
                }
            }
        } catch (JSONException e) {
            // A body that is not a JSON object, or whose code is not numeric, ends here: a
            // parse-error toast, then onError with the same text.
            e.printStackTrace();
            ToastUtils.show(cont, R.string.json_erro);
            if (pListener != null) {
                pListener.onError(cont.getResources().getString(R.string.json_erro));
            }
        }
    }
}
