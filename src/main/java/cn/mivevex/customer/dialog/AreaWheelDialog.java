/*
 * Shows a scrolling wheel of Area.Crovince entries and reports the chosen entry's name and code.
 * The constructor stores the list, the starting index and the callback, then calls init. init
 * builds the views, seeds result from the starting index, and registers a change listener that
 * keeps result in step with the wheel. onClick sends result to the callback only for the right
 * button. Any button then closes the dialog.
 */
package cn.mivevex.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.Area;
import cn.mivevex.customer.view.widget.wheel.OnWheelChangedListener;
import cn.mivevex.customer.view.widget.wheel.WheelView;
import cn.mivevex.core.widget.wheel.adapter.WheelViewAdapter;

import java.util.List;

/**
 * 滚轮对话框
 */
public class AreaWheelDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * The entry to report on submit. It is overwritten on every wheel change, so it always matches
     * the last position scrolled to.
     */
    private Area.Crovince result;//选中的结果
    private int curIndex = 0;
    private String titleString;
    private List<Area.Crovince> datas;
    private Button leftButton;
    private Button rightButton;
    private TextView title;
    private WheelView wheelView;
    private Context context;
    private TextView tv;

    public AreaWheelDialog(Context context, String title, List<Area.Crovince> data, int curIndex, AreaDialogOnclickListener callback) {
        super(context, R.style.loading_dialog);
        this.datas = data;
        this.titleString = title;
        this.curIndex = curIndex;
        this.context = context;
        mCallback = callback;
        init();
    }

    /**
     * This form leaves curIndex at 0 and mCallback null. Until setOnDialogClickListener is called,
     * the right button closes the dialog without reporting.
     */
    public AreaWheelDialog(Context context, String title, List<Area.Crovince> data) {
        super(context, R.style.loading_dialog);
        this.datas = data;
        this.titleString = title;
        this.context = context;
        init();
    }

    private AreaDialogOnclickListener mCallback;

    public void setOnDialogClickListener(AreaDialogOnclickListener callback) {
        mCallback = callback;
    }

    private void init() {
        setContentView(R.layout.dialog_wheel);
        setCancelable(true);
        title = (TextView) findViewById(R.id.dialog_wheel_title);
        leftButton = (Button) findViewById(R.id.dialog_wheel_leftbutton);
        rightButton = (Button) findViewById(R.id.dialog_wheel_rightbutton);
        wheelView = (WheelView) findViewById(R.id.dialog_wheelview);
        title.setText(titleString);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        wheelView.setViewAdapter(new MyWheelAdapter());
        // datas must hold at least one entry, and curIndex must be within it, or the get throws.
        // Both branches end with result = datas.get(curIndex); only a non-zero index needs
        // setCurrentItem, since the wheel starts at 0. Example: curIndex 3 selects the fourth
        // entry and scrolls the wheel to it.
        if (curIndex != 0) {
            result = datas.get(curIndex);
            wheelView.setCurrentItem(curIndex);
        } else {
            result = datas.get(0);
        }
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                result = datas.get(newValue);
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
        // Only the right button reaches submit. The left button and any other id fall through to
        // dismiss, and cancle() is not called here.
        switch (v.getId()) {
            case R.id.dialog_wheel_rightbutton:
                if (mCallback != null) {
                    mCallback.submit(result.getName(), result.getCode());
                }
                break;

            default:
                break;
        }
        // Runs for every click, including submit. The isShowing guard in dismiss makes a repeated
        // call harmless.
        dismiss();
    }

    /**
     * 弹出框回调
     */
    public interface AreaDialogOnclickListener {
        public void submit(String value, String id);

        public void cancle();
    }

    /**
     * 适配器
     */
    class MyWheelAdapter implements WheelViewAdapter {

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // Reuses convertView when the wheel offers one. Only new TextViews get the size (in
            // pixels, from a dimension resource), single-line mode and gray colour; reused ones
            // keep those settings and just get new text.
            TextView tv;
            if (convertView == null) {
                tv = new TextView(context);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.add_address_text_size));
                tv.setSingleLine(true);
                tv.setTextColor(context.getResources().getColor(R.color.text_gray));
            } else
                tv = (TextView) convertView;
            tv.setText(datas.get(index).getName());
            return tv;
        }

        @Override
        public int getItemsCount() {
            return datas.size();
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            return null;
        }

        /**
         * Observers are not kept, so the wheel gets no change notice from this adapter. The list
         * should not change while the dialog is open.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

    }

    private AreaDialogOnItemClickListener itemClickCallback;

    public void setOnItemClickListener(AreaDialogOnItemClickListener listener) {
        this.itemClickCallback = listener;
    }

    public interface AreaDialogOnItemClickListener {
        public void onItemClick(String id);
    }
}
