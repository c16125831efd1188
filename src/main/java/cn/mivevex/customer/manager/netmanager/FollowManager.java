/*
 * Sends follow-up consultation requests: doctor questions, follow-up case submission, case
 * history, follow-up confirmation, the follow-up home page and supported drug types. Each call
 * refreshes the inherited params from getRequestParams(), adds its fields and picks the HasDialog
 * or NoDialog helper by hasDialog. All methods except getFollowUpFirst hand the raw response text
 * to a ManagerStringListener. getFollowUpFirst instead parses the reply into the given class for a
 * ManagerDataListener.
 */
package cn.mivevex.customer.manager.netmanager;

import android.content.Context;

import cn.mivevex.core.utils.LogUtils;

public class FollowManager extends BaseManager {

    /**
     * 获取医生要问的问题
     */
    public void getQuestions(int doctorId,Context activity, boolean hasDialog, final ManagerStringListener listener) {
        params = getRequestParams();
        // doctorId is the only field added, as decimal text; 12 becomes "12".
        params.addBodyParameter("doctorId", doctorId + "");
        if (hasDialog) {
            getJsonStringFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/getQuestions", params, listener);
        } else {
            getJsonStringFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/getQuestions", params, listener);
        }
    }

    /**
     * 发送复诊病情
     * @param name
     * @param sex
     * @param birthday
     * @param work
     * @param height
     * @param weight
     * @param describe
     * @param caseImageList
     * @param doctorId
     * @param activity
     * @param hasDialog
     * @param listener
     */
    public void sendFollowUpCase(String name,int sex,long birthday,String work,int height,int weight,String describe,String caseImageList,int doctorId,String questionsAndAnswersJson,Context activity, boolean hasDialog, final ManagerStringListener listener) {
        params = getRequestParams();
        // String concatenation turns a null name into the text "null" instead of leaving the field
        // out. work, describe and caseImageList behave the same way.
        params.addBodyParameter("name", name + "");
        // A sex of 0 or below omits the field entirely, so the server receives no sex value rather
        // than "0".
        if (sex > 0) {
            params.addBodyParameter("sex", sex + "");
        }
        // Logs the birthday number under a fixed tag before it is sent.
        LogUtils.d("ZhiQi", "sendFollowUpCase >> birthday "+birthday);
        // birthday goes out as the decimal long exactly as the caller passed it, so 123 becomes
        // "123". No unit conversion happens here.
        params.addBodyParameter("birthday", birthday + "");
        params.addBodyParameter("work", work + "");
        params.addBodyParameter("height", height + "");
        params.addBodyParameter("weight", weight + "");
        params.addBodyParameter("describe", describe + "");
        params.addBodyParameter("caseImageList", caseImageList + "");
        // This JSON string is added as-is, without the + "" conversion the other fields get.
        params.addBodyParameter("questionsAndAnswers", questionsAndAnswersJson);
        params.addBodyParameter("doctorId", doctorId + "");
        if (hasDialog) {
            getJsonStringFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/sendFollowUpCase", params, listener);
        } else {
            getJsonStringFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/sendFollowUpCase", params, listener);
        }
    }
    /**
     * 获取病例详情列表
     */
    public void myCaseMirrorDetailList(Context activity,int doctorId, int pageNo, int pageSize,boolean hasDialog, final ManagerStringListener listener) {
        params = getRequestParams();
        // Pages one doctor's case history. pageNo and pageSize come straight from the caller with
        // no bounds check.
        params.addBodyParameter("doctorId", doctorId+"");
        params.addBodyParameter("pageNo", pageNo+"");
        params.addBodyParameter("pageSize", pageSize+"");
        if (hasDialog) {
            getJsonStringFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/myCaseMirrorDetailList", params, listener);
        } else {
            getJsonStringFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/myCaseMirrorDetailList", params, listener);
        }
    }

    /**
     *对某个医生确认是否复诊
     * @param activity
     * @param doctorId
     * @param followUpState 复诊状态
     * @param hasDialog
     * @param listener
     */
    public void confirmFollowUp(Context activity,int doctorId,int followUpState,boolean hasDialog, final ManagerStringListener listener) {
        params = getRequestParams();
        // Only doctorId and followUpState are sent, both ints as decimal text.
        params.addBodyParameter("doctorId", doctorId+"");
        params.addBodyParameter("followUpState", followUpState+"");
        if (hasDialog) {
            getJsonStringFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/confirmFollowUp", params, listener);
        } else {
            getJsonStringFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/confirmFollowUp", params, listener);
        }
    }

    /**
     * 首页
     */
    public void getFollowUpFirst(Context activity, boolean hasDialog,Class cls, final ManagerDataListener listener) {
        // Sends only what getRequestParams() supplies. Unlike the other methods here, it parses
        // the reply into cls.
        params = getRequestParams();
        if (hasDialog) {
            getDataFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/getFollowUpFirst", params, cls,listener);
        } else {
            getDataFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/getFollowUpFirst", params, cls,listener);
        }
    }

    /**
     * 获取支持的药品类型
     * @param activity
     * @param hasDialog
     * @param listener
     */
    public void getSupportDrugType(Context activity, boolean hasDialog, final ManagerStringListener listener) {
        // No extra fields are added. The endpoint sits under the open path rather than the
        // customer one.
        params = getRequestParams();
        if (hasDialog) {
            getJsonStringFromNetHasDialog(activity, "http://www.clinic-app.example/api/open/getSupportDrugType", params, listener);
        } else {
            getJsonStringFromNetNoDialog(activity, "http://www.clinic-app.example/api/open/getSupportDrugType", params, listener);
        }
    }
}
