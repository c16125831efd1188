package cn.mivevex.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.WindowManager;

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
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }

    /**
     * 本应用任务栈顶的页面是否是 activityNames 中的一个
     */
    public static boolean isTopActivity(Context context, String[] activityNames) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).getTaskInfo().topActivity;
        if (top == null) {
            return false;
        }
        for (String name : activityNames) {
            if (name.equals(top.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
