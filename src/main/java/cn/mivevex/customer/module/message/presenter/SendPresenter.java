/*
 * Sends a reply for a group through the home service's revisit endpoint, with the trimmed content
 * and summary flag. It calls view.onComplete once the server accepts the reply.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import cn.mivevex.customer.module.base.BaseData;
import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.message.contract.ActionContract;
import cn.mivevex.customer.network.ProgressResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.RxSchedulers;

public class SendPresenter extends BasePresenter<ActionContract.Presenter> implements ActionContract.View2 {

    private Context context;

    public SendPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void sendReply(int groupId, String trimContent, int summary) {
        // All three arguments go into revisitParams unchanged. On success the BaseData body is
        // ignored and only completion is reported.
        ServiceLocator.getHomeService().revisit(RequestParams.revisitParams(groupId, trimContent, summary))
                .compose(RxSchedulers.applySchedulers()).subscribe(new ProgressResultSubscriber(context, new ResultCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData baseData) {
                view.onComplete();
            }

            @Override
            public void onError(String errorMsg) {

            }
        }));
    }
}
