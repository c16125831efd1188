/*
 * Sends message, doctor-profile and after-sales case requests. This class declares its own private
 * params field, which hides the params inherited from BaseManager, so every method here fills this
 * class's field. Each call replaces it with getRequestParams(), adds body fields with ints as
 * decimal text, and passes it to the HasDialog or NoDialog helper chosen by hasDialog. cancelCase
 * delivers the raw response text; every other method parses the reply into the given class.
 */
package cn.mivevex.customer.manager.netmanager;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;

public class MessageManager extends BaseManager {

    /**
     * Only this class's methods see this field, and each overwrites it at the start of its
     * request.
     */
    private RequestParams params;

    /**
     * 获取消息最新列表
     */
    public void messageLastestList(Context activity, int page_index, int page_size, boolean hasDialog, Class cls, final ManagerDataListener listener) {
        params = getRequestParams();
        // page_index 1 and page_size 20 become pageNo "1" and pageSize "20".
        params.addBodyParameter("pageNo", page_index + "");
        params.addBodyParameter("pageSize", page_size + "");
        // true routes to getDataFromNetHasDialog and false to getDataFromNetNoDialog. Both get the
        // same endpoint, params, class and listener.
        if (hasDialog) {
            getDataFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/getMessageLatestList", params, cls, listener);
        } else {
            getDataFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/getMessageLatestList", params, cls, listener);
        }
    }

    /**
     * 刷新消息
     * @param activity
     * @param messageId
     * @param isNew
     * @param pagerIndex
     * @param pageSize
     * @param hasDialog
     * @param cls
     * @param listener
     */
    public void messageList(Context activity,int messageId,int isNew, int pagerIndex, int pageSize, boolean hasDialog, Class cls, final ManagerDataListener listener) {
        params = getRequestParams();
        // Shares the message-list endpoint with getMessageList but keys the request by messageId
        // and isNew instead of oType and oId. isNew is an int sent as its decimal text.
        params.addBodyParameter("messageId", messageId + "");
        params.addBodyParameter("isNew", isNew + "");
        // pagerIndex and pageSize go out under the keys pageNo and pageSize.
        params.addBodyParameter("pageNo", pagerIndex + "");
        params.addBodyParameter("pageSize", pageSize + "");
        if (hasDialog) {
            getDataFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/getMessageList", params, cls, listener);
        } else {
            getDataFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/getMessageList", params, cls, listener);
        }
    }

    /**
     * 获取消息列表
     */
    public void getMessageList(Context activity, int oType, int oId, int pargeIndex, int pageSize, boolean hasDialog, Class cls, final ManagerDataListener listener) {
        params = getRequestParams();
        // Sends the same oType and oId pair that getObjectInfo uses, plus paging, to the endpoint
        // messageList also calls.
        params.addBodyParameter("oType", oType + "");
        params.addBodyParameter("oId", oId + "");
        params.addBodyParameter("pageNo", pargeIndex + "");
        params.addBodyParameter("pageSize", pageSize + "");
        if (hasDialog) {
            getDataFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/getMessageList", params, cls, listener);
        } else {
            getDataFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/getMessageList", params, cls, listener);
        }
    }
    /**
     * 获取信息对象
     */
    public void getObjectInfo(Context activity, int oType, int oId, boolean hasDialog, Class cls, final ManagerDataListener listener) {
        params = getRequestParams();
        // Same oType/oId pair as getMessageList, without paging.
        params.addBodyParameter("oType", oType + "");
        params.addBodyParameter("oId", oId + "");
        if (hasDialog) {
            getDataFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/getObjectInfo", params, cls, listener);
        } else {
            getDataFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/getObjectInfo", params, cls, listener);
        }
    }

    /**
     * 给药方发消息
     */
    public void sendMessage(Context activity, int rType, int rId, int mType, String msg, boolean hasDialog, Class cls, final ManagerDataListener listener) {
        params = getRequestParams();
        // Sends recipient type and id, message type, and text. msg is added as-is, while the three
        // ints are converted to decimal text.
        params.addBodyParameter("rType", rType + "");
        params.addBodyParameter("rId", rId + "");
        params.addBodyParameter("mType", mType + "");
        params.addBodyParameter("msg", msg);
        if (hasDialog) {
            getDataFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/sendMessage", params, cls, listener);
        } else {
            getDataFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/sendMessage", params, cls, listener);
        }
    }

    /**
     * 获取跟用户的聊天信息。
     */
    public void getDoctorChatInfo(Context activity, int doctorId, boolean hasDialog, Class cls, final ManagerDataListener listener) {
        params = getRequestParams();
        // Only doctorId is sent. getDoctorFirstPage and getDoctorServices send the same single
        // field to different endpoints.
        params.addBodyParameter("doctorId", doctorId + "");
        if (hasDialog) {
            getDataFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/getDoctorChatInfo", params, cls, listener);
        } else {
            getDataFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/getDoctorChatInfo", params, cls, listener);
        }
    }

    /**
     * 获取简介数据
     */
    public void getDoctorFirstPage(Context activity, int doctorId, boolean hasDialog, Class cls, final ManagerDataListener listener) {
        params = getRequestParams();
        params.addBodyParameter("doctorId", doctorId + "");
        if (hasDialog) {
            getDataFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/getDoctorFirstPage", params, cls, listener);
        } else {
            getDataFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/getDoctorFirstPage", params, cls, listener);
        }
    }

    /**
     * 获取服务项目
     */
    public void getDoctorServices(Context activity, int doctorId, boolean hasDialog, Class cls, final ManagerDataListener listener) {
        params = getRequestParams();
        // Calls the service-list endpoint under the open path, not the customer path its
        // neighbours use.
        params.addBodyParameter("doctorId", doctorId + "");
        if (hasDialog) {
            getDataFromNetHasDialog(activity, "http://www.clinic-app.example/api/open/getDoctorServiceList", params, cls, listener);
        } else {
            getDataFromNetNoDialog(activity, "http://www.clinic-app.example/api/open/getDoctorServiceList", params, cls, listener);
        }
    }

    /**
     * 获取最新的售后病例
     */
    public void getLatestCase(Context activity, boolean hasDialog, Class cls, final ManagerDataListener listener) {
        // Sends no fields beyond what getRequestParams() supplies; checkExistPoolCase works the
        // same way.
        params = getRequestParams();
        if (hasDialog) {
            getDataFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/getLatestCase", params, cls, listener);
        } else {
            getDataFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/getLatestCase", params, cls, listener);
        }
    }

    /**
     * 保存用户的售后病例
     */
    public void saveAndSendCase(Context activity, String name, int sex, Long birthday, int height, int weight, String remark, int id, String caseImage, boolean hasDialog, Class cls, final ManagerDataListener listener) {
        params = getRequestParams();
        // name and remark are added as-is. remark goes out under the key describe and id under
        // doctorId.
        params.addBodyParameter("name", name);
        // sex is sent even when it is 0, unlike FollowManager.sendFollowUpCase, which drops
        // non-positive values.
        params.addBodyParameter("sex", sex + "");
        // birthday is a boxed Long, so null is sent as the text "null"; caseImage below behaves
        // likewise.
        params.addBodyParameter("birthday", birthday + "");
        params.addBodyParameter("height", height + "");
        params.addBodyParameter("weight", weight + "");
        params.addBodyParameter("describe", remark);
        params.addBodyParameter("doctorId", id + "");
        params.addBodyParameter("caseImageList", caseImage + "");
        if (hasDialog) {
            getDataFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/saveAndSendCase", params, cls, listener);
        } else {
            getDataFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/saveAndSendCase", params, cls, listener);
        }
    }

    /**
     * 获取售后服务的流程
     */
    public void getCustomerServiceFlow(Context activity, int doctId, boolean hasDialog, Class cls, final ManagerDataListener listener) {
        params = getRequestParams();
        // The doctId argument is sent under the key doctorId.
        params.addBodyParameter("doctorId", doctId + "");
        if (hasDialog) {
            getDataFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/getCustomerServiceFlow", params, cls, listener);
        } else {
            getDataFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/getCustomerServiceFlow", params, cls, listener);
        }
    }

    /**
     * 取消病情发送给医生
     */
    public void cancelCase(Context activity, int caseMirrorId, boolean hasDialog, final ManagerStringListener listener) {
        params = getRequestParams();
        // Only the case id is sent.
        params.addBodyParameter("caseMirrorId", caseMirrorId + "");

        // This is the only method here that uses the string helpers, so callers receive unparsed
        // reply text.
        if (hasDialog) {
            getJsonStringFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/cancelCase", params,listener);
        } else {
            getJsonStringFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/cancelCase", params,listener);
        }
    }
    /**
     * 检查是否有草稿
     */
    public void checkExistPoolCase(Context activity, boolean hasDialog, Class cls, final ManagerDataListener listener) {
        // Sends no fields of its own; the reply is parsed into cls.
        params = getRequestParams();
        if (hasDialog) {
            getDataFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/checkExistPoolCase", params, cls, listener);
        } else {
            getDataFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/checkExistPoolCase", params, cls, listener);
        }
    }
    /**
     * 检查方案是否显示
     * @param activity
     * @param solutionId
     * @param hasDialog
     * @param cls
     * @param listener
     */
    public void solutionIsShow(Context activity,int solutionId, boolean hasDialog, Class cls, final ManagerDataListener listener) {
        params = getRequestParams();
        // solutionId 7 is sent as "7", and the parsed reply arrives at the listener as cls.
        params.addBodyParameter("solutionId", solutionId+"");
        if (hasDialog) {
            getDataFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/solutionIsShow", params, cls, listener);
        } else {
            getDataFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/solutionIsShow", params, cls, listener);
        }
    }
}
