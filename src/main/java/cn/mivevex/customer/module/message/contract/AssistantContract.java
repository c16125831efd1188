/*
 * Pairs requests for the assistant list and for creating a group, in View2 (an MvpPresenter), with
 * callbacks that show the list, the created group or a load error, in Presenter (an MvpView).
 */
package cn.mivevex.customer.module.message.contract;

import cn.mivevex.customer.module.base.MvpPresenter;
import cn.mivevex.customer.module.base.MvpView;
import cn.mivevex.customer.module.message.m.AssistantListInfo;
import cn.mivevex.customer.module.message.m.CreateGroupInfo;

public interface AssistantContract {
    interface View2 extends MvpPresenter {
        void loadAssistants();

        void createGroup(int assistantId, int doctorId, int caseId, int type);
    }

    interface Presenter extends MvpView {
        void showAssistants(AssistantListInfo infos);

        void showGroup(CreateGroupInfo.Group group);

        /**
         * Reports that the assistant list could not be loaded.
         */
        void showLoadError();
    }
}
