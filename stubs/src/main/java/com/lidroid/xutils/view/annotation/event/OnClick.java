// Stand-in for xUtils 2's @OnClick (com.lidroid.xutils.view.annotation.event): ViewUtils.inject makes the method, taking the clicked View, the click listener of the views with these ids
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    /** The ids of the views whose clicks call the method. */
    int[] value();
}
