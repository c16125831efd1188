/*
 * Small window and activity helpers: dimming a screen through its window alpha, checking whether
 * the foreground activity's class name is in a list, and opening the soft keyboard through
 * KeyboardUtils.
 */
package cn.mivevex.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.WindowManager;
import android.widget.EditText;

import com.pelnevel.core.utils.KeyboardUtils;

import java.util.List;

/**
 * 界面工具
 */
public class UIUtils {

    /**
     * 设置窗口透明度（弹窗时变暗），context 不是 Activity 时不处理
     */
    public static void windowAlpha(Context context, float alpha) {
        if (context instanceof Activity) {
            // The attributes are changed and then set back, because setAttributes is what makes
            // the window apply them. For example, 0.5 dims the window and 1 restores it.
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }

    /**
     * 最前面的页面是否为 activityNames 中的一个
     */
    public static boolean isTopActivity(Context context, String[] activityNames) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is asked for, and its top activity is compared by full class
        // name, so activityNames must hold fully qualified names.
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        String top = tasks.get(0).topActivity.getClassName();
        for (String name : activityNames) {
            if (top.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 弹出软键盘，输入到 editText
     */
    public static void showInputKeyboard(EditText editText) {
        KeyboardUtils.showSoftInput(editText);
    }
}
