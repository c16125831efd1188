package cn.mivevex.customer.module.home.presenter;

import android.content.Context;

import javax.inject.Inject;

import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.home.presenter.contract.CaseCategoryContract;
import cn.mivevex.customer.module.home.m.CaseListInfo;
import cn.mivevex.customer.module.home.m.CategoryListInfo;
import cn.mivevex.customer.module.home.m.DoctorListInfo;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.RxSchedulers;

/**
 * 部门类
 */
public class DepartmentPresenter extends BasePresenter<CaseCategoryContract.View2> implements CaseCategoryContract.Presenter {

    Context context;
    private int page;


    @Inject
    public DepartmentPresenter(Context context) {
        this.context = context;
    }

    public void loadCategories(final int categoryId) {
        ServiceLocator.getHomeService()
                .getCategoryList(RequestParams.parentIdParams(categoryId))
                .a(RxSchedulers.applySchedulers())
                .b(new ProgressResultSubscriber<CategoryListInfo>(context, new ResultCallback<CategoryListInfo>() {
                    @Override
                    public void onSuccess(CategoryListInfo result) {
                        view.showCategories(result);
                    }

                    @Override
                    public void onError(String error) {

                    }
                }));
    }

    @Override
    public void loadCases(int categoryId, boolean shouldProgress) {
        loadCasePage(categoryId,page,shouldProgress);
    }

    public void loadCasePage(final int categoryId, final int page, boolean shouldProgress) {
        this.page = page;
        ServiceLocator.getHomeService()
                .getCategoryCaseList(RequestParams.pagedCategoryParams(categoryId, 10,this.page))
                .a(RxSchedulers.applySchedulers())
                .b(new ProgressResultSubscriber<CaseListInfo>(context, shouldProgress, new ResultCallback<CaseListInfo>() {
                    @Override
                    public void onSuccess(CaseListInfo result) {
                        if(categoryId==1&&(result.data.caseList==null||result.data.caseList.isEmpty())){
                            loadDoctors(page);
                        }
                        view.showCaseList(categoryId, result.data.caseList);
                    }

                    @Override
                    public void onError(String error) {

                    }
                }));
    }

    @Override
    public void loadDoctors(int categoryId) {
        ServiceLocator.getHomeService()
                .getCategoryDoctorList(RequestParams.categoryParams(categoryId))
                .a(RxSchedulers.applySchedulers())
                .b(new ProgressResultSubscriber<DoctorListInfo>(context, new ResultCallback<DoctorListInfo>() {
                    @Override
                    public void onSuccess(DoctorListInfo result) {
                        view.showDoctors(result.data.doctorList);
                    }

                    @Override
                    public void onError(String error) {

                    }
                }));
    }


}
