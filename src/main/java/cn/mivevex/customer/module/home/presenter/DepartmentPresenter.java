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
    private int categoryId;


    @Inject
    public DepartmentPresenter(Context context) {
        this.context = context;
    }

    public void loadCategories(final int categoryId) {
        ServiceLocator.getHomeService()
                .getCaseCategory(RequestParams.parentIdParams(categoryId))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber<CategoryListInfo>(context, new ResultCallback<CategoryListInfo>() {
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
    public void loadCases(int page, boolean shouldProgress) {
        loadCasePage(categoryId,page,shouldProgress);
    }

    public void loadCasePage(final int categoryId, final int page, boolean shouldProgress) {
        this.categoryId = categoryId;
        ServiceLocator.getHomeService()
                .getCaseListByCid(RequestParams.pagedCategoryParams(page, 10,this.categoryId))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber<CaseListInfo>(context, shouldProgress, new ResultCallback<CaseListInfo>() {
                    @Override
                    public void onSuccess(CaseListInfo result) {
                        if(page==1&&(result.data.caseList==null||result.data.caseList.isEmpty())){
                            loadDoctors(categoryId);
                        }
                        view.showCaseList(page, result.data.caseList);
                    }

                    @Override
                    public void onError(String error) {
                        if(page==1){
                            loadDoctors(categoryId);
                        }
                        view.showCaseList(page, null);
                    }
                }));
    }

    @Override
    public void loadDoctors(int categoryId) {
        ServiceLocator.getHomeService()
                .getDoctorByCid(RequestParams.categoryParams(categoryId))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber<DoctorListInfo>(context, new ResultCallback<DoctorListInfo>() {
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
