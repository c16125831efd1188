package cn.mivevex.customer.module.home.presenter;

import android.content.Context;

import javax.inject.Inject;

import cn.mivevex.customer.event.CloseRevisitEvent;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.home.presenter.contract.HomeContract;
import cn.mivevex.customer.module.home.m.BannerListInfo;
import cn.mivevex.customer.module.home.m.CaseListInfo;
import cn.mivevex.customer.module.home.m.CategoryListInfo;
import cn.mivevex.customer.module.home.m.DoctorListInfo;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network.ResultSubscriber;
import cn.mivevex.customer.network.RetryCallback;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.mode.BaseMode;
import com.pelnevel.core.util.RxSchedulers;

import java.util.HashMap;

/**
 * 首页类
 */
public class HomeDataPresenter extends BasePresenter<HomeContract.View2> implements HomeContract.Presenter {

    Context context;
    private CloseRevisitEvent revisitEvent;

    @Inject
    public HomeDataPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadTotalRows() {
        ServiceLocator.getHomeService()
            .getCaseList(RequestParams.pageParams(1, 1))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new ResultSubscriber<BaseMode>(new ResultCallback<BaseMode>() {
                @Override
                public void onSuccess(BaseMode result) {
                    if(result.page!=null)
                        view.showPage(result.page.totalRows);
                }

                @Override
                public void onError(String error) {

                }
            }));

    }

    @Override
    public void loadCategories() {
        ServiceLocator.getHomeService()
            .getCaseCategory(new HashMap<String, String>())
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new ResultSubscriber<CategoryListInfo>(new ResultCallback<CategoryListInfo>() {
                @Override
                public void onSuccess(CategoryListInfo result) {
                    view.showCategories(result.data.categoryList);
                }

                @Override
                public void onError(String error) {

                }
            }));
    }

    @Override
    public void loadBanners() {
        ServiceLocator.getHomeService()
            .getBanner(RequestParams.defaultUserParams())
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new ResultSubscriber<BannerListInfo>(new ResultCallback<BannerListInfo>() {
                @Override
                public void onSuccess(BannerListInfo result) {
                    view.showBanners(result.data.bannerList);
                }

                @Override
                public void onError(String error) {

                }
            }));
    }

    @Override
    public void loadDoctors() {
        ServiceLocator.getHomeService()
            .getDoctorList(RequestParams.homeParams())
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new ResultSubscriber<DoctorListInfo>(new ResultCallback<DoctorListInfo>() {
                @Override
                public void onSuccess(DoctorListInfo result) {
                    view.showDoctors(result.data.doctorList);
                }

                @Override
                public void onError(String error) {

                }
            }));
    }

    @Override
    public void loadCases(final int page) {
        ServiceLocator.getHomeService()
            .getHomeCaseList(RequestParams.pageParams(page, 10))
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new ProgressResultSubscriber<CaseListInfo>(context, false, new RetryCallback<CaseListInfo>() {
                @Override
                public void onNetworkUnavailable() {
                    view.finishRefresh();
                }

                @Override
                public void onSuccess(CaseListInfo result) {
                    view.showCaseList(page, result.data.caseList);
                }

                @Override
                public void onError(String error) {
                    view.finishRefresh();
                }
            }));
    }

    public CloseRevisitEvent getRevisitEvent() {
        return revisitEvent;
    }

    public void setRevisitEvent(CloseRevisitEvent revisitEvent) {
        this.revisitEvent = revisitEvent;
    }
}
