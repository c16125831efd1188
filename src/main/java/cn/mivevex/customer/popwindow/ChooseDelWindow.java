/*
 * Shows a delete-or-cancel popup on top of BasePopupWindow. initView inflates the layout and
 * routes both buttons to this class. onClick always closes the popup, and only the delete button
 * goes on to notify the registered ChooseDelListener.
 */
package cn.mivevex.customer.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.mivevex.core.popuowindow.BasePopupWindow;
import cn.mivevex.customer.R;

public class ChooseDelWindow extends BasePopupWindow implements View.OnClickListener {

    private ChooseDelListener mChooseDelListener;

    private TextView del;
    private TextView cancle;

    public ChooseDelWindow(Context context) {
        super(context);
        // popupWindow is inherited from BasePopupWindow, so the exit/enter animation is applied
        // only when the base constructor has already created it.
        if (popupWindow != null) {
            popupWindow.setAnimationStyle(R.style.del_pop_window_anim_style);
        }
    }

    public void setChooseDelListener(ChooseDelListener listener) {
        this.mChooseDelListener = listener;
    }

    public View initView() {
        View view = View.inflate(mContext, R.layout.popwindow_choose_del, null);
        del = (TextView) view.findViewById(R.id.tv_del);
        cancle = (TextView) view.findViewById(R.id.tv_cancle);
        del.setOnClickListener(this);
        cancle.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_del:
                // The popup closes before the callback runs, so doDelAction sees it dismissed;
                // with no listener set, delete behaves like cancel.
                popupWindow.dismiss();
                if (mChooseDelListener != null) {
                    mChooseDelListener.doDelAction();
                }
                break;
            case R.id.tv_cancle:
                popupWindow.dismiss();
                break;
        }
    }

    public interface ChooseDelListener{
        void doDelAction();
    }
}
