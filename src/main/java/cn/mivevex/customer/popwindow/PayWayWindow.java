/*
 * Lets the user pick a payment method from the list held by IDRApplication and submit it. initView
 * loads that list into a PayWayAdapter. The getters use the adapter's checked position as an index
 * into the same list and return the chosen entry's code or name, or an empty string when the
 * position is -1. Submit only notifies the OnSubmit listener, so the caller reads the getters and
 * decides whether to dismiss; the back button dismisses directly.
 */
package cn.mivevex.customer.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.core.popuowindow.BasePopupWindow;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.PayWayAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.mode.DictionaryInfo;

import java.util.ArrayList;

/**
 * 选择付款方式
 */
public class PayWayWindow extends BasePopupWindow implements AdapterView.OnItemClickListener,View.OnClickListener{

    private ImageView back;

    private ListView lv;

    private PayWayAdapter adapter;

    private ArrayList<DictionaryInfo.DictionaryList> payWays;

    private TextView submit;

    private OnSubmit listener;//提交点击监听

    public PayWayWindow(Context context) {
        super(context);
    }

    public View initView() {
        View view = View.inflate(mContext, R.layout.popupwindio_pay_way, null);
        back = (ImageView) view.findViewById(R.id.cancle);
        lv = (ListView) view.findViewById(R.id.lv);
        submit = (TextView) view.findViewById(R.id.submit);

        // The getters index payWays with the adapter's check position, so the adapter and this
        // field must hold the list in the same order.
        payWays=IDRApplication.getInstance().getPayWays();

        adapter = new PayWayAdapter(mContext,payWays);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(this);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        return view;
    }

    /**
     * 获取支付方式标识
     */
    public String getPayWayChannel(){
        // Needs initView to have run, since adapter is assigned there. A position of -1 means
        // nothing is checked and yields an empty string; otherwise, for example, position 1
        // returns the code of the second entry.
        return (adapter.getCheckPosition()==-1?"":payWays.get(adapter.getCheckPosition()).getCode());
    }

    /**
     * 获取支付方式中文名称
     */
    public String getPayWayChannelName(){
        return (adapter.getCheckPosition()==-1?"":payWays.get(adapter.getCheckPosition()).getName());
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancle ://返回
                popupWindow.dismiss();
                break;
            case R.id.submit ://提交
                // Submitting does not close the popup; the listener is expected to call dismiss
                // when done.
                if(listener!=null){
                    listener.submit();
                }
                break;
        }
    }

    /**
     * 设置点击提交方法
     */
    public void setOnSubmit(OnSubmit listener){
        this.listener=listener;
    }

    /**
     * 提交接口
     */
    public interface OnSubmit{
        void submit();
    }

    @Override
    public void dismiss() {
        // Dismiss is skipped when the window does not exist or is already hidden, so repeated
        // calls are harmless.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


}
