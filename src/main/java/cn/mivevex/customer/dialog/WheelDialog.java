/*
 * Shows a scrolling wheel over a String array and reports the selected string. The constructor
 * stores the array, the starting index and the callback, then calls init. init builds the views,
 * puts an ArrayWheelAdapter over the array and seeds result. Both a click listener and a change
 * listener write result, so the last tap or scroll decides the value sent when the right button is
 * pressed.
 */
package cn.mivevex.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.view.widget.wheel.OnWheelChangedListener;
import cn.mivevex.customer.view.widget.wheel.OnWheelClickedListener;
import cn.mivevex.customer.view.widget.wheel.WheelView;
import cn.mivevex.customer.view.widget.wheel.adapter.ArrayWheelAdapter;

/**
 * 滚轮对话框
 */
public class WheelDialog extends Dialog implements android.view.View.OnClickListener {
    private String result;
    private int curIndex = 0;
    private String titleString;
    private String[] datas;
    private Button leftButton;
    private Button rightButton;
    private TextView title;
    private WheelView wheelView;
    private Context context;

    /**
     * This type is the nested single-method interface below, not the one in DRDialog.
     */
    private DRDialogOnclickListener mCallback;

    public WheelDialog(Context context, String title, String[] data, int curIndex, DRDialogOnclickListener callback) {
        super(context, R.style.loading_dialog);
        mCallback = callback;
        this.datas = data;
        titleString = title;
        this.curIndex = curIndex;
        this.context = context;
        init(callback);
    }

    public WheelDialog(Context context, String title, String[] data, DRDialogOnclickListener callback) {
        super(context, R.style.loading_dialog);
        mCallback = callback;
        this.datas = data;
        titleString = title;
        this.context = context;
        init(callback);
    }

    private void init(DRDialogOnclickListener callback) {
        setContentView(R.layout.dialog_wheel);
        setCancelable(true);
        title = (TextView) findViewById(R.id.dialog_wheel_title);
        leftButton = (Button) findViewById(R.id.dialog_wheel_leftbutton);
        rightButton = (Button) findViewById(R.id.dialog_wheel_rightbutton);
        wheelView = (WheelView) findViewById(R.id.dialog_wheelview);
        title.setText(titleString);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        wheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, datas));

        // The array must not be empty, and curIndex must be a valid index, or the array access
        // throws. Example: with {"A","B","C"} and curIndex 2, result starts as "C" and the wheel
        // opens on it. An index of 0 needs no setCurrentItem because the wheel starts there.
        if (curIndex != 0) {
            result = datas[curIndex];
            wheelView.setCurrentItem(curIndex);
        } else {
            result = datas[0];
        }
        // Tapping an item sets result without waiting for a scroll change.
        wheelView.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                result = datas[itemIndex];
            }
        });
        // Scrolling updates result as well. Whichever listener fires last sets the value that
        // submit receives.
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                result = datas[newValue];
            }
        });

    }

    @Override
    public void dismiss() {
        if (isShowing())
            super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the right button reports, and it calls mCallback without a null check, so the
        // constructors need a non-null callback. The left button just closes the dialog.
        switch (v.getId()) {
            case R.id.dialog_wheel_rightbutton:
                mCallback.submit(result);
                break;

            default:
                break;
        }
        dismiss();
    }

    /**
     * 弹出框回调
     */
    public interface DRDialogOnclickListener {
        /**
         * Receives the array entry that result held when the right button was pressed.
         */
        public void submit(String value);
    }
}
