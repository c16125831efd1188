/*
 * Reads the app's own package info for its version code and name, giving 0 and an empty string
 * when the package can't be found, and looks through the app's tasks for a given activity class.
 */
package cn.mivevex.customer.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 应用信息：版本号、某个页面是否已经打开
 */
public class AppUtils {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no extra details, since only the version fields are read from the
            // result.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * 本应用的任务栈里是否已有 className 这个页面（在栈底或栈顶）
     */
    public static boolean isActivityLunch(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // getAppTasks lists only this app's own tasks, so activities of other apps never match.
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            // Only each task's base and top activities are compared, so an activity in the middle
            // of a task is not found.
            if (isClass(info.baseActivity, className) || isClass(info.topActivity, className)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isClass(ComponentName component, String className) {
        return component != null && className.equals(component.getClassName());
    }
}
