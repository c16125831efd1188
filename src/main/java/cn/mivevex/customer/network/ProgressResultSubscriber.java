/*
 * Wraps a ResultCallback for Rx requests with an optional progress dialog driven by a
 * ProgressDialogHandler: onStart posts message 1, and onCompleted or onError posts message 2. Each
 * item is cast to BaseMode and its code decides between onSuccess and a toast plus onError; stream
 * errors pick a toast by network state and exception type.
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

public class ProgressResultSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {

  private ResultCallback<T> listener;
  private ProgressDialogHandler loadingHelper;

  public ProgressResultSubscriber(Context context, ResultCallback<T> listener) {
    // Shows the progress dialog by default.
    this(context, true, listener);
  }

  public ProgressResultSubscriber(Context context, boolean showLoading, ResultCallback<T> listener) {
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
      // Cleared after posting so the handler is used for at most one hide.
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
    // Printed first, before the dialog is hidden and the callback runs.
    e.printStackTrace();
    hideLoading();
    if (listener != null) {
      try {
        listener.onError(e.getMessage());
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    // Offline wins over the exception type: a timeout seen with no network still gets the offline
    // handling.
    if (!NetworkUtils.isNetworkAvailable(IDRApplication.getInstance().getApplication())) {
      if (listener instanceof RetryCallback) {
        ((RetryCallback) listener).onNetworkUnavailable();
      } else {
        ToastUtils.show(IDRApplication.getInstance().getApplication(), "请检查网络");
      }
    } else if (e instanceof TimeoutException) {
      // Only a TimeoutException picks the time-out text; every other online error gets the
      // bad-server text.
      ToastUtils.show(IDRApplication.getInstance().getApplication(), R.string.R_string_time_out_server);
    } else {
      ToastUtils.show(IDRApplication.getInstance().getApplication(), R.string.R_string_bad_server);
    }
  }

  @Override public void onNext(T t) {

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
      // Failure code: the server's msg is toasted and also passed to onError.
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
    // Unsubscribing drops any later events from the request.
    if (!isUnsubscribed()) {
      unsubscribe();
    }
  }
}
