/*
 * Sends order requests. Drug order detail and cancellation parse the reply into the given class.
 * Consultation record detail, consultation order detail and consultation order creation hand the
 * raw reply text to a ManagerStringListener. Each method refreshes the inherited params with
 * getRequestParams(), adds its ids as decimal text and picks the HasDialog or NoDialog helper by
 * hasDialog.
 */
package cn.mivevex.customer.manager.netmanager;

import android.content.Context;

/**
 * @类名:OrderNetManager
 * @类功能:订单有关模块
 */
public class OrderNetManager extends BaseManager {

    /**
     * 获取订单详情
     * @param cls
     * @param callback
     */
    public void getDrugOrderDetail(Context activity, int orderId,Class cls,boolean hasDialog, final ManagerDataListener callback){
        params = getRequestParams();
        // orderId 42 is sent as the body field orderId with the value "42".
        params.addBodyParameter("orderId", orderId + "");
        // Routing depends only on hasDialog; the endpoint, params, class and callback are
        // identical in both branches.
        if(hasDialog){
            getDataFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/getDrugOrderDetail", params, cls,callback);
        }else{
            getDataFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/getDrugOrderDetail", params, cls,callback);
        }
    }

    /**
     * 取消订单
     */
    public void cancelOrderV33(Context activity, int orderId,Class cls,boolean hasDialog, final ManagerDataListener callback){
        params = getRequestParams();
        // Sends only orderId, and the parsed reply arrives at callback as cls.
        params.addBodyParameter("orderId", orderId+"");
        if(hasDialog){
            getDataFromNetHasDialog(activity,  "http://www.clinic-app.example/api/customer/cancelOrderV33", params, cls, callback);
        }else{
            getDataFromNetNoDialog(activity,  "http://www.clinic-app.example/api/customer/cancelOrderV33", params, cls, callback);
        }
    }

    /**
     * 获取图文会话复制的信息
     */
    public void getConsultantDetail(Context activity,int consultantRecordId,boolean hasDialog, final ManagerStringListener callback){
        params = getRequestParams();
        // Keyed by consultantRecordId, while getConsultantOrderDetail below is keyed by orderId;
        // both return raw text.
        params.addBodyParameter("consultantRecordId", consultantRecordId+"");
        if(hasDialog){
            getJsonStringFromNetHasDialog(activity,  "http://www.clinic-app.example/api/customer/getConsultantDetail", params,  callback);
        }else{
            getJsonStringFromNetNoDialog(activity,  "http://www.clinic-app.example/api/customer/getConsultantDetail", params,  callback);
        }
    }

    /**
     * 获取图文会话详情
     */
    public void getConsultantOrderDetail(Context activity,int orderId,boolean hasDialog, final ManagerStringListener callback){
        params = getRequestParams();
        params.addBodyParameter("orderId", orderId+"");
        if(hasDialog){
            getJsonStringFromNetHasDialog(activity,  "http://www.clinic-app.example/api/customer/getConsultantOrderDetail", params,  callback);
        }else{
            getJsonStringFromNetNoDialog(activity,  "http://www.clinic-app.example/api/customer/getConsultantOrderDetail", params,  callback);
        }
    }

    /**
     * Sends consultantRecordId and couponId together. couponId is always included, so callers must
     * supply some int even when no coupon is chosen.
     */
    public void createConsultantOrder(Context activity,int consultantRecordId,int couponId,boolean hasDialog, final ManagerStringListener callback){
        params = getRequestParams();
        params.addBodyParameter("consultantRecordId", consultantRecordId+"");
        params.addBodyParameter("couponId", couponId+"");
        if(hasDialog){
            getJsonStringFromNetHasDialog(activity,  "http://www.clinic-app.example/api/customer/createConsultantOrder", params,  callback);
        }else{
            getJsonStringFromNetNoDialog(activity,  "http://www.clinic-app.example/api/customer/createConsultantOrder", params,  callback);
        }
    }

}
