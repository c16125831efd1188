/*
 * Loads the assistant list and creates consultation groups through the message service, and passes
 * the results to the view held by BasePresenter. Each request goes through
 * RxSchedulers.applySchedulers() and is subscribed with a ProgressResultSubscriber built from the
 * stored Context. Success callbacks hand data to the view, and the onError callbacks leave the
 * view unchanged. The two methods share no state and can be called in any order.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.message.m.AssistantListInfo;
import cn.mivevex.customer.module.message.m.CreateGroupInfo;
import cn.mivevex.customer.module.message.contract.AssistantContract;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network.RetryCallback;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.RxSchedulers;

import java.util.HashMap;

public class AssistantPresenter extends BasePresenter<AssistantContract.Presenter> implements AssistantContract.View2 {

    private Context context;

    public AssistantPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadAssistants() {
        // Sends an empty parameter map and passes the whole AssistantListInfo to
        // view.showAssistants on success. The callback is a RetryCallback, so a missing network is
        // reported separately through showLoadError.
        ServiceLocator.getMessageService().getAssistantList(new HashMap<String, String>()).compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, new RetryCallback<AssistantListInfo>() {
                    @Override
                    public void onSuccess(AssistantListInfo assistantListInfo) {
                        view.showAssistants(assistantListInfo);
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }

                    // RetryCallback's extra hook for when no network is available; here it calls
                    // view.showLoadError.
                    @Override
                    public void onNetworkUnavailable() {
                        view.showLoadError();
                    }
                }));
    }

    @Override
    public void createGroup(final int assistantId, final int doctorId, final int caseId, int type) {
        // All four arguments go into consultParams unchanged. Unlike CasePresenter.createGroup,
        // the caller chooses the case id and type here.
        ServiceLocator.getMessageService().createGroup(RequestParams.consultParams(assistantId, doctorId, caseId, type))
                .compose(RxSchedulers.applySchedulers()).subscribe(new ProgressResultSubscriber(context, new ResultCallback<CreateGroupInfo>() {
            @Override
            public void onSuccess(CreateGroupInfo info) {
                // view.showGroup gets only the group, and it is skipped when the response or its
                // data block is null.
                if (info != null && info.data != null) {
                    view.showGroup(info.data.group);
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        }));


    }
}
