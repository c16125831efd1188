// Stand-in for Android-PickerView's WheelOptions (com.bigkoo.pickerview.view): up to three wheels side by side
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class WheelOptions {

    /** A wheel came to rest: level is the wheel (0, 1, 2), index its selected item. */
    public interface onScrollFinishListener {
        void onFinish(int level, int index);
    }

    private final LinearLayout mView;
    private final NumberPicker[] mWheels = new NumberPicker[3];
    private final boolean[] mCyclic = new boolean[3];
    private onScrollFinishListener mScrollFinishListener;

    WheelOptions(Context context) {
        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (mScrollFinishListener != null) mScrollFinishListener.onFinish(level, newVal);
            });
            mWheels[i] = wheel;
            mView.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    View getView() {
        return mView;
    }

    public void setOnScrollFinishListener(onScrollFinishListener listener) {
        mScrollFinishListener = listener;
    }

    /** Shown text of a picker item: getPickerViewText() where the item has one, else toString(). */
    static String label(Object item) {
        if (item == null) return "";
        try {
            // This stub takes any public getPickerViewText() method, found by reflection. The
            // library reads that text only from items that implement its IPickerViewData
            // interface.
            Method method = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(method.invoke(item));
        } catch (ReflectiveOperationException e) {
            return item.toString();
        }
    }

    /** Puts the items on the wheel at level, keeping the selection where it still fits; no items hides it. */
    public void setItems(int level, List<?> items) {
        NumberPicker wheel = mWheels[level];
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = label(items.get(i));
        String[] shown = wheel.getDisplayedValues();
        if (wheel.getVisibility() == View.VISIBLE && shown != null && Arrays.equals(shown, labels)) return;
        int value = Math.min(wheel.getValue(), labels.length - 1);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(mCyclic[level]);
        wheel.setVisibility(View.VISIBLE);
    }

    public void setCyclic(int level, boolean cyclic) {
        mCyclic[level] = cyclic;
        mWheels[level].setWrapSelectorWheel(cyclic);
    }

    public void setCurrentItem(int level, int index) {
        NumberPicker wheel = mWheels[level];
        wheel.setValue(Math.max(wheel.getMinValue(), Math.min(index, wheel.getMaxValue())));
    }

    public int getCurrentItem(int level) {
        return mWheels[level].getValue();
    }

    public void setTextSize(float sp) {
        // Below API 29 this stub leaves the text size unchanged, because NumberPicker only has
        // setTextSize from API 29; the library draws its own wheels and applies the size on every
        // Android version.
        if (Build.VERSION.SDK_INT < 29) return;
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, mView.getResources().getDisplayMetrics());
        for (NumberPicker wheel : mWheels) wheel.setTextSize(px);
    }
}
