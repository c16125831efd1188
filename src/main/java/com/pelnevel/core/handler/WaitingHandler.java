package com.pelnevel.core.handler;

import android.content.Context;

import com.pelnevel.core.progress.ProgressCancelListener;
import com.pelnevel.core.progress.ProgressDialogHandler;

/**
 * Shows (message 1) and closes (message 2) a waiting dialog, like {@link ProgressDialogHandler}.
 */
public class WaitingHandler extends ProgressDialogHandler {

    public WaitingHandler(Context context, ProgressCancelListener cancelListener, boolean cancelable) {
        super(context, cancelListener, cancelable);
    }
}
