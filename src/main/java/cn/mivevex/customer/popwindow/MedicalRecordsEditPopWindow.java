/*
 * Shows a small popup with cancel and add buttons that reports back which list position was being
 * edited. Callers set the delegate and call setEditPosition before showing it. The add button
 * dismisses the popup and passes the stored position to the delegate, while cancel only dismisses.
 * The popup can be shown as a drop-down offset from an anchor view or at the bottom of a parent.
 */
package cn.mivevex.customer.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.customer.R;

public class MedicalRecordsEditPopWindow implements View.OnClickListener{
    private Context mContext;
    private PopupWindow mPop;//弹出的popup
    private PopWindowControlDelegate mControlDelegate;//控制编辑的委托
    /**
     * Stays 0 until setEditPosition is called, so showing without setting it reports position 0 on
     * add.
     */
    private int mEditPosition;//当前编辑的位置

    public interface PopWindowControlDelegate{
        /** 增加恩替卡韦问答，position当前位置 */
        void addEntQuestion(int position);
    }

    public void setPopWindowControlDelegate(PopWindowControlDelegate delegate){
        this.mControlDelegate = delegate;
    }

    public void setEditPosition(int position){
        this.mEditPosition = position;
    }

    public MedicalRecordsEditPopWindow(Context context){
        mContext = context;
        // mContext must already be set here because initView inflates with it; the final true
        // argument makes the window focusable from creation.
        mPop = new PopupWindow(initView(), LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPop.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow外部区域是否可触摸
        mPop.setOutsideTouchable(true);
        // 设置PopupWindow可获得焦点
        mPop.setFocusable(true);
        //设置指定的(.xml)为我的退出框效果
        mPop.setAnimationStyle(R.style.medical_records_edit_window_anim_style);
    }

    //初始化popwindow
    public View initView(){
        View view = View.inflate(mContext, R.layout.popwindow_medical_records, null);
        // Both buttons share this class as listener, and onClick tells them apart by id.
        int[] ids = new int[]{R.id.imgV_cancel, R.id.imgV_add_ent};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    //以tv为锚点弹出窗口在下方
    public void showAsDropDown(View tv){
        if (mPop != null) {
            // The offsets of 100 and 40, converted by dip2px, are negated, moving the popup left
            // and up from the spot where the drop-down would normally open under the anchor.
            mPop.showAsDropDown(tv, -StringUtils.dip2px(mContext, 100),-StringUtils.dip2px(mContext, 40));
        }
    }

    //以父容器为锚点弹出窗口
    public void showAtLocation(View parent) {
        if (mPop != null) {

            mPop.showAtLocation(parent, (Gravity.BOTTOM), 0, 0);
        }
    }

    //处理监听事件
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.imgV_cancel:{
                popDismiss();
                break;
            }
            case R.id.imgV_add_ent:{
                // The popup closes before the delegate is told, and the delegate receives whatever
                // position was last stored.
                popDismiss();
                if (mControlDelegate != null) {
                    mControlDelegate.addEntQuestion(mEditPosition);
                }
                break;
            }
            default:
                break;
        }
    }

    private void popDismiss() {
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
        }
    }
}
