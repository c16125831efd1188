/*
 * Provides TextView helpers: a setter that shows null as empty text, and a method that replaces
 * only the top compound drawable and the text color.
 */
package com.pelnevel.core.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * TextView 工具
 */
public class TextViewUtils {

    /**
     * null 显示为空
     */
    public static void setText(TextView textView, CharSequence text) {
        textView.setText(text == null ? "" : text);
    }

    /**
     * 换上方图标和文字颜色
     */
    public static void setDrawableAndColor(Context context, TextView textView, int drawableRes, int colorRes) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        // Reads the current drawables first so the left, right and bottom ones (indexes 0, 2, 3)
        // are passed back unchanged. Index 1 is the top slot being replaced.
        Drawable[] drawables = textView.getCompoundDrawables();
        // The intrinsic-bounds variant sizes the new drawable from its own dimensions, so no
        // setBounds call is needed.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawable, drawables[2], drawables[3]);
        textView.setTextColor(context.getResources().getColor(colorRes));
    }
}
