/*
 * Sends doctor requests: search, recommended doctors, and skill info and lists. Each method
 * replaces the inherited params with getRequestParams() and adds its body fields, turning ints
 * into decimal text. hasDialog then picks getDataFromNetHasDialog or getDataFromNetNoDialog, and
 * the reply reaches the listener parsed as the given class.
 */
package cn.mivevex.customer.manager.netmanager;

import android.content.Context;

public class DoctorManager extends BaseManager {

    /**
     * 搜索医生
     */
    public void searchDoctor(Context activity,String searchContent,int pargestartIndex,boolean isOption,Class clz,boolean hasDialog,final ManagerDataListener callback) {
        params = getRequestParams();

        // isOption sends the search text as labelCode instead of keyword, so option search and
        // free-text search share one endpoint.
        if(isOption){
            params.addBodyParameter("labelCode",  searchContent);
        }else{
            params.addBodyParameter("keyword",  searchContent);
        }
        params.addBodyParameter("pageNo",  pargestartIndex+"");
        // Page size is fixed at 10 here, while the other list methods take it from the caller. A
        // pargestartIndex of 3 is sent as pageNo "3".
        params.addBodyParameter("pageSize",  10+"");
        if(hasDialog){
            getDataFromNetHasDialog(activity, "http://www.clinic-app.example/api/open/searchDoctor", params,clz, callback);
        }else{
            getDataFromNetNoDialog(activity, "http://www.clinic-app.example/api/open/searchDoctor", params,clz, callback);
        }
    }

    /**
     * 获取推荐的医生列表
     */

    public void getRecommendDoctor(Context activity, int page_index, int page_size,Class clz, boolean hasDialog, final ManagerDataListener callback){
        params = getRequestParams();
        params.addBodyParameter("pageNo", page_index+"");
        params.addBodyParameter("pageSize", page_size+"");
        if(hasDialog){
            getDataFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/getRecommendDoctor", params, clz,callback);
        }else{
            getDataFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/getRecommendDoctor", params, clz,callback);
        }
    }

    /**
     * 获取擅长技能的信息
     */
    public void getDoctorSkillInfo(Context activity, Class clz, boolean hasDialog, final ManagerDataListener listener){
        // No body fields are added beyond what getRequestParams() supplies.
        params = getRequestParams();
        if(hasDialog){
            getDataFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/getDoctorSkillInfo", params, clz,listener);
        }else{
            getDataFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/getDoctorSkillInfo", params, clz,listener);
        }
    }

    /**
     * 获取擅长技能的列表
     */
    public void getDoctorSkillList(Context activity, int optionId, int page_index, int page_size,Class clz, boolean hasDialog, final ManagerDataListener listener){
        params = getRequestParams();
        // For example, optionId 5 with page 1 and size 20 sends optionId=5, pageNo=1 and
        // pageSize=20, all as text.
        params.addBodyParameter("optionId", optionId+"");
        params.addBodyParameter("pageNo", page_index+"");
        params.addBodyParameter("pageSize", page_size+"");

        if(hasDialog){
            // Both branches pass the same endpoint, params, class and listener; only the helper
            // differs.
            getDataFromNetHasDialog(activity, "http://www.clinic-app.example/api/customer/getDoctorSkillList", params,clz, listener);
        }else{
            getDataFromNetNoDialog(activity, "http://www.clinic-app.example/api/customer/getDoctorSkillList", params,clz, listener);
        }
    }
}
