/*
 * A bottom popup list with three items (male, female, cancel) that maps the tapped position to one
 * callback method. Position 0 calls onMaleSelected, 1 calls onFemaleSelected and any other
 * position calls onCancel; with a null callback, taps do nothing.
 */
package cn.mivevex.customer.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevel.core.widget2.PopupSelector;

/**
 * 底部弹出的性别选择：男、女、取消
 */
public class DialogHolder extends PopupSelector {

    public interface GenderPickerCallback {
        void onMaleSelected();

        void onFemaleSelected();

        void onCancel();
    }

    public DialogHolder(Context context, final GenderPickerCallback callback) {
        super(context);
        setItems("男", "女", "取消");
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback == null) {
                    return;
                }
                if (position == 0) {
                    callback.onMaleSelected();
                } else if (position == 1) {
                    callback.onFemaleSelected();
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public boolean isShowing() {
        // Reads the popupWindow field inherited from PopupSelector.
        return popupWindow.isShowing();
    }
}
