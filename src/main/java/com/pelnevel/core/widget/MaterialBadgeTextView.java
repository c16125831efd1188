/*
 * Unread-count badge: a centred TextView with white text on a GradientDrawable background, with
 * horizontal padding only. setBadgeCount is the one method that turns a number into the shown
 * text.
 */
package com.pelnevel.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 红色圆角背景的未读数角标，超过 99 显示 99+
 */
public class MaterialBadgeTextView extends AppCompatTextView {

    public MaterialBadgeTextView(Context context) {
        this(context, null);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFE53935);
        background.setCornerRadius(100);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // Density turns 4 dp into pixels, for example 4 × 2.0 gives 8 px on the left and right,
        // while top and bottom padding stay 0.
        int padding = (int) (getResources().getDisplayMetrics().density * 4);
        setPadding(padding, 0, padding, 0);
    }

    public void setBadgeCount(int count) {
        // Only counts above 99 are capped. 99, zero and negative numbers are shown as they are.
        setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
