/*
 * Declares the home-screen Retrofit calls: each POSTs the caller's map as form fields and maps the
 * reply into a model, such as banners, doctor lists, case lists, categories, search hits or one
 * case. Observables send nothing until subscribed. Every path starts with a slash, so it resolves
 * from the host root and any path in the base URL is dropped.
 */
package cn.mivevex.customer.network2;

import cn.mivevex.customer.module.base.BaseData;
import cn.mivevex.customer.module.home.m.BannerListInfo;
import cn.mivevex.customer.module.home.m.CaseListInfo;
import cn.mivevex.customer.module.home.m.CategoryListInfo;
import cn.mivevex.customer.module.home.m.DoctorListInfo;
import cn.mivevex.customer.module.home.m.SearchResultInfo;
import cn.mivevex.customer.module.message.m.CaseInfo;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

//首页接口
public interface HomeService {

    @FormUrlEncoded
    @POST("/open/v1/getBanner")
    Observable<BannerListInfo> getBanner(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/open/v1/getDoctorList")
    Observable<DoctorListInfo> getDoctorList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/open/v1/getDoctorByCid")
    Observable<DoctorListInfo> getDoctorByCid(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/open/v1/getHomeCaseList")
    Observable<CaseListInfo> getHomeCaseList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/open/v1/getCaseListByCid")
    Observable<CaseListInfo> getCaseListByCid(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/open/v1/searchCaseAndDoctor")
    Observable<SearchResultInfo> searchCaseAndDoctor(@FieldMap Map<String, String> params);

    /**
     * Unlike the other calls here, revisit sits under /customer and returns only BaseData, with no
     * payload model.
     */
    @FormUrlEncoded
    @POST("/customer/v1/revisit")
    Observable<BaseData> revisit(@FieldMap Map<String, String> params);

    /**
     * getCaseCategory and getCaseList use the v2 prefix while the rest of this interface uses v1.
     */
    @FormUrlEncoded
    @POST("/open/v2/getCaseCategory")
    Observable<CategoryListInfo> getCaseCategory(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/open/v2/getCaseList")
    Observable<CaseListInfo> getCaseList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/open/v1/getCaseInfo")
    Observable<CaseInfo> getCaseInfo(@FieldMap Map<String, String> params);
}
