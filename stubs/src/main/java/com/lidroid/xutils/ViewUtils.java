// Stand-in for xUtils 2's ViewUtils (com.lidroid.xutils): sets @ViewInject fields to the views found by id and makes @OnClick methods the views' click listeners
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    private interface Finder {
        View find(int id);
    }

    /** Injects the activity's own fields and methods from its content view. */
    public static void inject(Activity activity) {
        injectObject(activity, activity::findViewById);
    }

    /** Injects the handler's fields and methods from the views under view (a fragment's, dialog's or holder's view). */
    public static void inject(Object handler, View view) {
        injectObject(handler, view::findViewById);
    }

    /**
     * Walks the handler's class and its superclasses, up to the framework's own classes (android.*, java.*),
     * superclasses first, so a subclass's @OnClick for the same id wins. Ids not found in the views are skipped.
     */
    private static void injectObject(final Object handler, Finder finder) {
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> type = handler.getClass(); type != null && !isFrameworkClass(type); type = type.getSuperclass()) {
            chain.add(0, type);
        }
        for (Class<?> type : chain) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) continue;
                View view = finder.find(viewInject.value());
                if (view == null) continue;
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("cannot set " + type.getName() + "." + field.getName()
                            + " to a " + view.getClass().getName(), e);
                }
            }
            for (final Method method : type.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) continue;
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = finder.find(id);
                    if (view == null) continue;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            invoke(method, handler, v);
                        }
                    });
                }
            }
        }
    }

    private static void invoke(Method method, Object handler, View view) {
        try {
            method.invoke(handler, view);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")
                || name.startsWith("javax.");
    }
}
