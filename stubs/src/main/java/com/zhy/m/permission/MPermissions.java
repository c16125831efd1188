// Stand-in for MPermissions (com.zhy.m.permission): asks Android for runtime permissions and answers through the object's <Class>$$PermissionProxy
package com.zhy.m.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class MPermissions {
    private static final String SUFFIX = "$$PermissionProxy";

    /** Grants at once through the proxy when all are granted already; else asks Android for the missing ones. */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        List<String> denied = findDenied(activity, permissions);
        if (denied.isEmpty()) {
            findProxy(activity).grant(activity, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    /** As for an activity; Android answers to the fragment's onRequestPermissionsResult. */
    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        List<String> denied = findDenied(fragment.getActivity(), permissions);
        if (denied.isEmpty()) {
            findProxy(fragment).grant(fragment, requestCode);
        } else {
            fragment.requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }

    /** True, after the proxy's rationale ran, when the proxy wants one for requestCode and Android advises it. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission, int requestCode) {
        PermissionProxy<Object> proxy = findProxy(activity);
        if (!proxy.needShowRationale(requestCode)) return false;
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            proxy.rationale(activity, requestCode);
            return true;
        }
        return false;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        dispatchResult(activity, requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        dispatchResult(fragment, requestCode, grantResults);
    }

    /** All granted: the proxy's grant; any refused, or none answered (a cancelled request): its denied. */
    private static void dispatchResult(Object target, int requestCode, int[] grantResults) {
        // An empty result, as from a cancelled request, counts as denied in this stub; the library
        // looks only for refused entries and so calls grant.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        PermissionProxy<Object> proxy = findProxy(target);
        if (granted) {
            proxy.grant(target, requestCode);
        } else {
            proxy.denied(target, requestCode);
        }
    }

    private static List<String> findDenied(Context context, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> findProxy(Object target) {
        String name = target.getClass().getName() + SUFFIX;
        try {
            Class<?> proxyClass = Class.forName(name, true, target.getClass().getClassLoader());
            Constructor<?> constructor = proxyClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (PermissionProxy<Object>) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("can not find " + name + " for " + target.getClass().getName(), e);
        }
    }
}
