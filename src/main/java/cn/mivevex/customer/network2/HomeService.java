package cn.mivevex.customer.network2;

import cn.mivevex.customer.module.base.BaseData;
import cn.mivevex.customer.module.home.m.BannerListInfo;
import cn.mivevex.customer.module.home.m.CaseListInfo;
import cn.mivevex.customer.module.home.m.CategoryListInfo;
import cn.mivevex.customer.module.home.m.DoctorListInfo;
import cn.mivevex.customer.module.home.m.SearchResultInfo;
import cn.mivevex.customer.module.message.m.CaseInfo;

import java.util.Map;

import retrofit2.b.d;
import retrofit2.b.e;
import retrofit2.b.o;

import rx.c_2;

//首页接口
public interface HomeService {

    /**
     * Every call takes its fields as a String map. RequestParams has builders for maps of this
     * shape.
     */
    @e
    @o(a = "/open/v1/getBanner")
    c_2<BannerListInfo> getBanner(@d Map<String, String> params);

    @e
    @o(a = "/open/v1/getDoctorList")
    c_2<DoctorListInfo> getDoctorList(@d Map<String, String> params);

    /**
     * Shares DoctorListInfo with getDoctorList, so both responses are read into the same model.
     */
    @e
    @o(a = "/open/v1/getDoctorByCid")
    c_2<DoctorListInfo> getDoctorByCid(@d Map<String, String> params);

    @e
    @o(a = "/open/v1/getHomeCaseList")
    c_2<CaseListInfo> getHomeCaseList(@d Map<String, String> params);

    @e
    @o(a = "/open/v1/getCaseListByCid")
    c_2<CaseListInfo> getCaseListByCid(@d Map<String, String> params);

    @e
    @o(a = "/open/v1/searchCaseAndDoctor")
    c_2<SearchResultInfo> searchCaseAndDoctor(@d Map<String, String> params);

    /**
     * This is the only home call under /customer/ rather than /open/.
     */
    @e
    @o(a = "/customer/v1/revisit")
    c_2<BaseData> revisit(@d Map<String, String> params);

    /**
     * These two use /open/v2 while the other case calls stay on v1. The version is part of the
     * path.
     */
    @e
    @o(a = "/open/v2/getCaseCategory")
    c_2<CategoryListInfo> getCaseCategory(@d Map<String, String> params);

    @e
    @o(a = "/open/v2/getCaseList")
    c_2<CaseListInfo> getCaseList(@d Map<String, String> params);

    /**
     * Returns CaseInfo from the message module, not a home model.
     */
    @e
    @o(a = "/open/v1/getCaseInfo")
    c_2<CaseInfo> getCaseInfo(@d Map<String, String> params);
}
