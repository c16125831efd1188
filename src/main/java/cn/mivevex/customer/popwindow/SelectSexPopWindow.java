/*
 * Offers male, female or cancel in a full-width popup anchored at the bottom centre of a parent
 * view, reporting the choice through Callback. The host window is dimmed to 0.4 alpha in the
 * constructor rather than when shown. The dismiss listener set alongside it brings alpha back to
 * 1.0. Each tap calls the matching callback method when a callback is present, then closes the
 * popup.
 */
package cn.mivevex.customer.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.mivevex.core.utils.UIUtils;
import cn.mivevex.customer.R;

/**
 * 选择性别
 */
public class SelectSexPopWindow implements View.OnClickListener {

    private Callback callback;

    private PopupWindow pop;

    public interface Callback{
        void selectMale();//男
        void selectFemale();//女
        void selectCancel();//取消
    }

    public SelectSexPopWindow(Context context, Callback callback) {
        this.callback=callback;

        View view= View.inflate(context,R.layout.popwindow_select_sex,null);

        TextView selectMale= (TextView) view.findViewById(R.id.select_male);//男
        TextView selectFemale= (TextView) view.findViewById(R.id.select_female);//女
        TextView selectCancel= (TextView) view.findViewById(R.id.select_cancel);//取消

        selectMale.setOnClickListener(this);
        selectFemale.setOnClickListener(this);
        selectCancel.setOnClickListener(this);

        pop = new PopupWindow(view,context.getResources().getDisplayMetrics().widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        // The zero-alpha colour drawable supplies a background while leaving the inflated layout's
        // appearance unchanged.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        pop.setBackgroundDrawable(cd);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        //设置指定的(.xml)为我的退出框效果
        pop.setAnimationStyle(R.style.window_anim_style);

        // Because this runs at construction, creating the window without calling showPopupWindow
        // would leave the host dimmed with nothing to dismiss.
        UIUtils.windowAlpha(context, 0.4f);//popwindow弹出时窗口变暗

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                UIUtils.windowAlpha(context, 1.0f);//popwindow消失后窗口变亮
            }
        });
    }

    public void showPopupWindow(View parent){
        pop.showAtLocation(parent, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_cancel:
                if(callback != null){
                    callback.selectCancel();
                }
                break;
            case R.id.select_male:
                if(callback != null){
                    callback.selectMale();
                }
                break;
            case R.id.select_female:
                if(callback != null){
                    callback.selectFemale();
                }
                break;
        }
        // Dismissal follows the switch for every tapped view, so the callback always runs while
        // the popup is still open, just before it closes and brightness is restored.
        pop.dismiss();
    }
}
