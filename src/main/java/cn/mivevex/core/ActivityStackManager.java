package cn.mivevex.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.mivevex.customer.app.IDRApplication;

/**
 * The screens of the task: popTo brings a screen back to the top, closing every screen above it.
 */
public class ActivityStackManager {

    private static ActivityStackManager instance;

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * Closes the screens above the last screen of this class and shows it again (the same instance, not a new one);
     * without such a screen in the task, one is started.
     */
    public void popTo(Class<? extends Activity> activityClass) {
        Context context = IDRApplication.getInstance().getApplication();
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
