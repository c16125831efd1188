// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview): pick one item on each of up to three wheels
package com.bigkoo.pickerview;

import android.content.Context;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelOptions;

import java.util.ArrayList;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private ArrayList<T> mOptions1;
    private ArrayList<ArrayList<T>> mOptions2;
    private ArrayList<ArrayList<ArrayList<T>>> mOptions3;
    private boolean mLinkage;
    private OnOptionsSelectListener mSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
    }

    /**
     * Linked: wheel 2 shows options2[wheel 1] and wheel 3 options3[wheel 1][wheel 2].
     * Not linked: wheel 2 shows options2[0] and wheel 3 options3[0][0].
     */
    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
                          ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
        mLinkage = linkage;
        wheelOptions.setItems(0, options1);
        updateLowerWheels();
    }

    /** One wheel only. */
    public void setPicker(ArrayList<T> options1) {
        setPicker(options1, null, null, false);
    }

    private void updateLowerWheels() {
        int i1 = mLinkage ? wheelOptions.getCurrentItem(0) : 0;
        wheelOptions.setItems(1, mOptions2 != null && i1 < mOptions2.size() ? mOptions2.get(i1) : null);
        int i2 = mLinkage ? wheelOptions.getCurrentItem(1) : 0;
        ArrayList<ArrayList<T>> third = mOptions3 != null && i1 < mOptions3.size() ? mOptions3.get(i1) : null;
        wheelOptions.setItems(2, third != null && i2 < third.size() ? third.get(i2) : null);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheelOptions.setCyclic(0, cyclic1);
        wheelOptions.setCyclic(1, cyclic2);
        wheelOptions.setCyclic(2, cyclic3);
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheelOptions.setCurrentItem(0, option1);
        if (mLinkage) updateLowerWheels();
        wheelOptions.setCurrentItem(1, option2);
        if (mLinkage) updateLowerWheels();
        wheelOptions.setCurrentItem(2, option3);
    }

    public void setTextSize(float size) {
        wheelOptions.setTextSize(size);
    }

    /** Told whenever a wheel comes to rest (linked wheels below it are updated first). */
    public void setOnScrollFinishListener(final WheelOptions.onScrollFinishListener listener) {
        wheelOptions.setOnScrollFinishListener((level, index) -> {
            if (mLinkage) updateLowerWheels();
            if (listener != null) listener.onFinish(level, index);
        });
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mSelectListener = listener;
    }

    @Override
    protected void onConfirm() {
        if (mSelectListener != null) {
            mSelectListener.onOptionsSelect(wheelOptions.getCurrentItem(0), wheelOptions.getCurrentItem(1),
                    wheelOptions.getCurrentItem(2));
        }
    }
}
