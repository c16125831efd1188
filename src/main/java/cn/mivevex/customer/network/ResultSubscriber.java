/*
 * Routes Rx request results to a ResultCallback without any progress dialog. onNext casts each
 * item to BaseMode and sends successes to onSuccess and failures to a toast and onError; onError
 * forwards the message, then chooses a toast or onNetworkUnavailable by network state and
 * exception type.
 */
package cn.mivevex.customer.network;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.mode.BaseMode;
import com.pelnevel.core.util.NetworkUtils;
import com.pelnevel.core.util.ToastUtils;

import java.util.concurrent.TimeoutException;

import rx.Subscriber;

public class ResultSubscriber<T> extends Subscriber<T> {
  private ResultCallback<T> listener;

  public ResultSubscriber(ResultCallback<T> listener) {
    this.listener = listener;
  }

  @Override
  public void onStart() {
    // Only the default start behaviour; there is no loading state to set up.
    super.onStart();
  }

  /**
   * Nothing to do on completion, as there is no dialog to hide.
   */
  @Override
  public void onCompleted() {
  }

  @Override public void onError(Throwable e) {
    if (listener != null) {
      try {
        listener.onError(e.getMessage());
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    // Offline is checked first, so a RetryCallback handles it instead of the toast.
    if (!NetworkUtils.isNetworkAvailable(IDRApplication.getInstance().getApplication())) {
      if (listener instanceof RetryCallback) {
        ((RetryCallback) listener).onNetworkUnavailable();
      } else {
        ToastUtils.show(IDRApplication.getInstance().getApplication(), "请检查网络");
      }
    } else if (e instanceof TimeoutException) {
      ToastUtils.show(IDRApplication.getInstance().getApplication(), R.string.R_string_time_out_server);
    } else {
      ToastUtils.show(IDRApplication.getInstance().getApplication(), R.string.R_string_bad_server);
    }
  }

  @Override public void onNext(T t) {

    // A T that is not a BaseMode fails here with a ClassCastException.
    BaseMode mode = (BaseMode) t;
    if (NetworkUtils.isSuccess(mode.code)) {
      if (listener != null) {
        try {
          listener.onSuccess(t);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else {
      ToastUtils.show(IDRApplication.getInstance().getApplication(), mode.msg);
      if (listener != null) {
        try {
          listener.onError(mode.msg);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
