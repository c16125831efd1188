/*
 * Notified when the LoadingDialog shown by ProgressDialogHandler is cancelled.
 */
package com.pelnevel.core.progress;

/**
 * 加载框被取消时回调
 */
public interface ProgressCancelListener {

    void onCancelProgress();
}
