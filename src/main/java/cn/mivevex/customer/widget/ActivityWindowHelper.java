package cn.mivevex.customer.widget;

import android.app.Activity;
import android.view.WindowManager;

import cn.mivevex.customer.R;

/**
 * Window setup shared by every activity, done before setContentView.
 */
public class ActivityWindowHelper {

    /**
     * The app's grey page background behind every screen.
     */
    public static void setupWindow(Activity activity) {
        activity.getWindow().setBackgroundDrawableResource(R.color.app_bg);
    }

    /**
     * The keyboard starts hidden and resizes the content (the chat panel switcher needs resize).
     */
    public static void setupInput(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
