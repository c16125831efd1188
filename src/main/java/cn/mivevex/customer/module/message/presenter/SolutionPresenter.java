package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.message.m.SolutionInfo;
import cn.mivevex.customer.module.message.contract.SolutionContract;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.RxSchedulers;

/**
 * Fetches the solution for a group through the message service and hands the full SolutionInfo to
 * view.showSolution. On error the view is left as it was.
 */
public class SolutionPresenter extends BasePresenter<SolutionContract.Presenter> implements SolutionContract.View2 {

    private Context context;

    public SolutionPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadSolution(int groupId) {
        // solutionParams is built from the group id alone. The progress subscriber uses the
        // Context passed to the constructor.
        ServiceLocator.getMessageService().getSolutionInfo(RequestParams.solutionParams(groupId)).compose(RxSchedulers.applySchedulers())
                .subscribe(new ProgressResultSubscriber(context, new ResultCallback<SolutionInfo>() {
                    @Override
                    public void onSuccess(SolutionInfo solutionInfo) {

                        view.showSolution(solutionInfo);
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                }));
    }
}
