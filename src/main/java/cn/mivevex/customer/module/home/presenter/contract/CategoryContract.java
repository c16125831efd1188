/*
 * Contract for one flat category load: loadCategories takes no argument, and its result reaches
 * the view as a List of CategoryList nodes.
 */
package cn.mivevex.customer.module.home.presenter.contract;

import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.home.m.CategoryListInfo;

import java.util.List;

public interface CategoryContract {

    interface View2 extends MvpView {
        void showCategories(List<CategoryListInfo.CategoryList> data);
    }

    interface Presenter extends cn.mivevex.customer.module.base.Presenter<View2> {
        void loadCategories();
    }
}
