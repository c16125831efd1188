/*
 * Pairs View2's requests (set a category id, load the address list, load a solution by doctor id)
 * with Presenter callbacks that show a solution, show an address list or remove a solution by id.
 * Presenter receives the nested SolutionInfo.Solution and AddressListInfo.AddressList items, not
 * whole responses.
 */
package cn.mivevex.customer.module.message.contract;

import cn.mivevex.customer.module.base.MvpPresenter;
import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.message.m.SolutionInfo;
import cn.mivevex.customer.module.person.m.AddressListInfo;

public interface SolutionDetailContract {
    interface View2 extends MvpPresenter {
        void setCategoryId(int categoryId);

        void loadAddressList();

        void loadSolutionByDoctor(int doctorId);
    }

    interface Presenter extends MvpView {
        void onLoad();

        void showSolutionDetail(SolutionInfo.Solution solution);

        void showAddress(AddressListInfo.AddressList addressList);

        void removeSolution(int solutionId);
    }
}
