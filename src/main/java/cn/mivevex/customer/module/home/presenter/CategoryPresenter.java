package cn.mivevex.customer.module.home.presenter;

import android.content.Context;

import javax.inject.Inject;

import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.home.presenter.contract.CategoryContract;
import cn.mivevex.customer.module.home.m.CategoryListInfo;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分类类
 */
public class CategoryPresenter extends BasePresenter<CategoryContract.View2> implements CategoryContract.Presenter {

    private Context context;

    @Inject
    public CategoryPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadCategories() {
        ServiceLocator.getHomeService()
            .getCaseCategory(new HashMap<String, String>())
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new ProgressResultSubscriber<CategoryListInfo>(context, new ResultCallback<CategoryListInfo>() {
                    @Override
                    public void onSuccess(CategoryListInfo result) {
                        List<CategoryListInfo.CategoryList> list = new ArrayList<>();

                        CategoryListInfo.CategoryList all = new CategoryListInfo().new CategoryList();
                        all.name = "全部";
                        all.id = -1;

                        list.add(all);
                        list.addAll(result.data.categoryList);
                        list.addAll(result.data.commonCategory);

                        view.showCategories(list);
                    }

                    @Override
                    public void onError(String error) {

                    }
                }));
    }
}
