/*
 * Like the result subscribers but with no code check: every item goes straight to onSuccess, so T
 * need not be a BaseMode. An optional progress dialog is shown on start and hidden on completion
 * or error. Errors reach the callback's onError, and a toast or onNetworkUnavailable follows only
 * when the network is unavailable, so online failures show nothing.
 */
package cn.mivevex.customer.network;

import android.content.Context;

import cn.mivevex.customer.app.IDRApplication;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.progress.ProgressCancelListener;
import com.pelnevel.core.progress.ProgressDialogHandler;
import com.pelnevel.core.util.NetworkUtils;
import com.pelnevel.core.util.ToastUtils;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {
  private ResultCallback<T> listener;
  private ProgressDialogHandler loadingHelper;

  public ProgressSubscriber(Context context, boolean showLoading, ResultCallback<T> listener) {
    this.listener = listener;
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
      // Nulled so a second hide posts nothing.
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
    // Unlike the other subscribers, there is no timeout or server-error toast here.
    if (!NetworkUtils.isNetworkAvailable(IDRApplication.getInstance().getApplication())) {
      if (listener instanceof RetryCallback) {
        ((RetryCallback) listener).onNetworkUnavailable();
      } else {
        ToastUtils.show(IDRApplication.getInstance().getApplication(), "请检查网络");
      }
    }
  }

  @Override public void onNext(T t) {
    if (listener != null) {
      try {
        // Exceptions from onSuccess are printed, not passed to onError.
        listener.onSuccess(t);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onCancelProgress() {
    // Drops later events once the progress is cancelled.
    if (!isUnsubscribed()) {
      unsubscribe();
    }
  }
}
