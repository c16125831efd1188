/*
 * Static helpers that pass each call straight on to UiHelper, so callers set up a list's divider
 * line or empty message through one class.
 */
package cn.mivevex.customer.util;

import android.view.ViewGroup;

import cn.mivevex.customer.preference.UiHelper;

/**
 * RecyclerView setup, done by {@link UiHelper}.
 */
public class RecyclerViewUtils {

    public static void addDividerLine(ViewGroup view, float leftInset, float rightInset) {
        UiHelper.addDividerLine(view, leftInset, rightInset);
    }

    public static void setDivider(ViewGroup view, int color, float divideHeight, float leftInset, float rightInset) {
        // UiHelper.setupRecyclerView gets the colour and height first, then both insets, with true
        // appended.
        UiHelper.setupRecyclerView(view, color, divideHeight, leftInset, rightInset, true);
    }

    public static void setEmptyMessage(ViewGroup view, String emptyMsg) {
        UiHelper.setEmptyMessage(view, emptyMsg);
    }
}
