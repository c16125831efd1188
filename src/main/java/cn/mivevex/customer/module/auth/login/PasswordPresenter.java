/*
 * Checks an account for SplashContract and asks the view to refresh when the check succeeds. The
 * request body comes from RequestParams.shareParams(account), and the stored context goes to the
 * ProgressResultSubscriber that wraps the result callback.
 */
package cn.mivevex.customer.module.auth.login;

import android.content.Context;

import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;
import cn.mivevex.customer.module.auth.contract.SplashContract;
import cn.mivevex.customer.module.base.BasePresenter;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.mode.BaseMode;
import com.pelnevel.core.util.RxUtils;

public class PasswordPresenter extends BasePresenter<SplashContract.View2> implements SplashContract.Presenter {

    Context context;

    public PasswordPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void checkAccount(String account) {
        ServiceLocator.getUserService().checkBindGuider(RequestParams.shareParams(account))
                .compose(RxUtils.applySchedulers())
                .subscribe(new ProgressResultSubscriber<BaseMode>(context, new ResultCallback<BaseMode>() {
                    // The response body is not read; success alone triggers view.refresh.
                    @Override
                    public void onSuccess(BaseMode bindInfo) {
                        // 重新刷新
                        view.refresh();
                    }

                    @Override
                    public void onError(String message) {
                    }
                }));
    }
}
