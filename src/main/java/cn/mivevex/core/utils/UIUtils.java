package cn.mivevex.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.EditText;

import com.pelnevel.core.utils.KeyboardUtils;

/**
 * 界面工具
 */
public class UIUtils {

    /**
     * 设置窗口透明度（弹窗时变暗），context 不是 Activity 时不处理
     */
    public static void windowAlpha(Context context, float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }

    /**
     * 弹出软键盘，输入到 editText
     */
    public static void showInputKeyboard(EditText editText) {
        KeyboardUtils.showSoftInput(editText);
    }
}
