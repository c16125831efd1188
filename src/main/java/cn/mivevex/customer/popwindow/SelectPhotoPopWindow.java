/*
 * Shows a bottom popup offering camera, album or cancel and reports the choice through
 * SelectPhotoItemClickListener. The constructor builds a full-width, focusable window that can be
 * touched outside, and it already dims the host window to 0.4 alpha. The popup should therefore be
 * shown right after it is constructed. The dismiss listener restores alpha 1.0. Every click
 * notifies the listener when one is set and then dismisses the popup.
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

public class SelectPhotoPopWindow implements View.OnClickListener{
    private SelectPhotoItemClickListener listener;

    private PopupWindow pop;

    public interface SelectPhotoItemClickListener{
        void selectCamera();
        void selectPhoto();
        void selectCancel();
    }

    public SelectPhotoPopWindow(Context context, SelectPhotoItemClickListener listener) {
        this.listener=listener;

        View view= View.inflate(context,R.layout.popwindow_select_photo,null);

        TextView selectCamera= (TextView) view.findViewById(R.id.select_camera);//相机
        TextView selectPhoto= (TextView) view.findViewById(R.id.select_photo);//相册
        TextView selectCancel= (TextView) view.findViewById(R.id.select_cancel);//取消

        selectCamera.setOnClickListener(this);
        selectPhoto.setOnClickListener(this);
        selectCancel.setOnClickListener(this);

        pop = new PopupWindow(view,context.getResources().getDisplayMetrics().widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        // A fully transparent colour (alpha 0) gives the window a background drawable without
        // changing the layout's own look.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        pop.setBackgroundDrawable(cd);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        //设置指定的(.xml)为我的退出框效果
        pop.setAnimationStyle(R.style.window_anim_style);

        // Dimming happens at construction, not in showPopupWindow, so an instance should be
        // created only when it is about to be shown.
        UIUtils.windowAlpha(context, 0.4f);//popwindow弹出时窗口变暗

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                UIUtils.windowAlpha(context, 1.0f);//popwindow消失后窗口变亮
            }
        });
    }

    public void showPopupWindow(View parent){
        pop.showAtLocation(parent,Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_photo :
                if(listener!=null){
                    listener.selectPhoto();
                }
                break;
            case R.id.select_camera :
                if(listener!=null){
                    listener.selectCamera();
                }
                break;
            case R.id.select_cancel :
                if(listener!=null){
                    listener.selectCancel();
                }
                break;
        }
        // Runs after every branch, so the popup closes once the listener has been called, and the
        // dismiss listener then restores the window brightness.
        pop.dismiss();
    }
}
