/*
 * Shows a case together with its doctor, opens a group for that case and loads the weekly value,
 * reporting each result to the view. loadCase and loadDoctor form a chain: the case response is
 * stored in caseInfo, and its doctorId drives the doctor request. The doctor callback then shows
 * the stored case together with the fetched doctor. createGroup also reads caseInfo, so it only
 * does anything after a case has loaded.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import cn.mivevex.customer.module.base.BaseData;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.message.m.CaseInfo;
import cn.mivevex.customer.module.message.m.CreateGroupInfo;
import cn.mivevex.customer.module.message.m.DoctorDetailInfo;
import cn.mivevex.customer.module.message.contract.ProfileContract;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.RxSchedulers;

import java.util.HashMap;

public class CasePresenter extends BasePresenter<ProfileContract.Presenter> implements ProfileContract.View2 {

    Context context;
    /**
     * Set only in loadCase's success callback. It is read later by loadDoctor's callback and by
     * createGroup, and it stays null until the first case arrives.
     */
    private CaseInfo caseInfo;
    public CasePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadCase(int caseId) {
        ServiceLocator.getHomeService().getCaseInfo(RequestParams.caseParams(caseId)).compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, new ResultCallback<CaseInfo>() {
                    @Override
                    public void onSuccess(CaseInfo caseInfo) {
                        // The field must be stored before loadDoctor is started, because the
                        // doctor callback reads it to build the combined view.
                        CasePresenter.this.caseInfo = caseInfo;
                        // Chains the doctor request from the case's doctorId, so one loadCase call
                        // produces two network calls.
                        loadDoctor(caseInfo.data.iCase.doctorId);
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                }));
    }

    @Override
    public void loadDoctor(int doctorId) {
        ServiceLocator.getMessageService().getDoctor(RequestParams.idParams(doctorId)).compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, new ResultCallback<DoctorDetailInfo>() {
                    @Override
                    public void onSuccess(DoctorDetailInfo doctorDetailInfo) {
                        // Uses whatever caseInfo is stored when the response arrives. If
                        // loadDoctor is called directly before any case has loaded, that value is
                        // null.
                        view.showCaseDoctor(caseInfo, doctorDetailInfo.data.doctor);

                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                }));
    }

    @Override
    public void createGroup() {
        // Does nothing until a case has loaded. The assistant and doctor come from the case; the
        // treatType and groupChannel sent are fixed at 1 and 1.
        if (caseInfo != null) {
            int assistantId = caseInfo.data.iCase.assistantId;
            int doctorId = caseInfo.data.iCase.doctorId;
            ServiceLocator.getMessageService().createGroup(RequestParams.consultParams(assistantId, doctorId, 1, 1))
                    .compose(RxSchedulers.applySchedulers()).subscribe(new ProgressResultSubscriber(context, new ResultCallback<CreateGroupInfo>() {
                @Override
                public void onSuccess(CreateGroupInfo info) {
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

    @Override
    public void loadWeekly() {
        // Calls isDisablePay with an empty map, but only the weekly field of the response is used.
        // The view is updated only when both data and weekly are non-null.
        ServiceLocator.getUserService().isDisablePay(new HashMap<String, String>()).compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, new ResultCallback<BaseData>() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        if (baseData.data != null && baseData.data.weekly != null) {
                            view.showWeekly(baseData.data.weekly);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                }));
    }
}
