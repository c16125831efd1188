/*
 * Subscriber that can show a progress dialog while a request runs and routes results to a
 * ResultCallback. onStart posts message 1 to a ProgressDialogHandler and onCompleted or onError
 * posts message 2, while onNext treats each item as a BaseMode, passing successes to onSuccess and
 * failures to a toast and onError. onCancelProgress unsubscribes, after which no more events
 * arrive.
 */
package cn.mivevex.customer.network;

import android.content.Context;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.mode.BaseMode;
import com.pelnevel.core.progress.ProgressCancelListener;
import com.pelnevel.core.progress.ProgressDialogHandler;
import com.pelnevel.core.util.NetworkUtils;
import com.pelnevel.core.util.ToastUtils;

import java.util.concurrent.TimeoutException;

import rx.Subscriber;

public class LoadingResultSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {

  private ResultCallback<T> listener;
  private ProgressDialogHandler loadingHelper;

  public LoadingResultSubscriber(Context context, boolean showLoading, ResultCallback<T> listener) {
    this.listener = listener;
    // Without showLoading the handler stays null and every loading step does nothing.
    if (showLoading) loadingHelper = new ProgressDialogHandler(context, this, false);
  }

  private void showLoading() {
    if (loadingHelper != null) {
      loadingHelper.obtainMessage(1).sendToTarget();
    }
  }

  private void hideLoading() {
    if (loadingHelper != null) {
      loadingHelper.obtainMessage(2).sendToTarget();
      // Cleared after posting, so any later hide call posts nothing.
      loadingHelper = null;
    }
  }

  @Override
  public void onStart() {
    showLoading();
  }

  @Override
  public void onCompleted() {
    hideLoading();
  }

  @Override public void onError(Throwable e) {
    hideLoading();
    if (listener != null) {
      try {
        listener.onError(e.getMessage());
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    // Network state is checked when the error arrives; when offline, a RetryCallback gets
    // onNetworkUnavailable in place of the toast, after its onError.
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

    // T must be a BaseMode, or this cast throws.
    BaseMode mode = (BaseMode) t;
    if (NetworkUtils.isSuccess(mode.code)) {
      if (listener != null) {
        try {
          // Callback exceptions are printed and swallowed so they never reach onError.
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

  @Override
  public void onCancelProgress() {
    if (!isUnsubscribed()) {
      unsubscribe();
    }
  }
}
