/*
 * Confirmation dialog for buying a service. It shows the service name, doctor, price and duration,
 * and reports which of two buttons was pressed. init fills the four text views once, from the
 * strings given to the constructor, and wires both buttons to onClick. The caller supplies a
 * DialogButtonClick through setButtonClickListener, and onClick forwards the click to it and then
 * closes.
 */
package cn.mivevex.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.mivevex.customer.R;

/**
 * 购买服务对话框
 */
public class BuyDialog extends Dialog implements android.view.View.OnClickListener {

    private TextView serviceName;
    private TextView doctorName;
    private TextView servicePrice;
    private TextView serviceTime;
    private Button leftButton;
    private Button rightButton;

    private String serviceNameStr;
    private String doctorNameStr;
    private String servicePriceStr;
    private String serviceTimeStr;
    private DialogButtonClick listener;

    public BuyDialog(Context context, String serviceNameStr, String doctorNameStr, String servicePriceStr, String serviceTimeStr) {
        super(context, R.style.loading_dialog);
        this.serviceNameStr = serviceNameStr;
        this.doctorNameStr = doctorNameStr;
        this.servicePriceStr = servicePriceStr;
        this.serviceTimeStr = serviceTimeStr;
        init();
    }

    /**
     * Leaves all four strings null, so the price and duration views show empty text; the null
     * checks in init cover them.
     */
    public BuyDialog(Context context) {
        super(context, R.style.loading_dialog);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_buy_service);
        serviceName = (TextView) findViewById(R.id.dialog_buy_service_servicename);
        doctorName = (TextView) findViewById(R.id.dialog_buy_service_doctorname);
        servicePrice = (TextView) findViewById(R.id.dialog_buy_service_servicprice);
        serviceTime = (TextView) findViewById(R.id.dialog_buy_service_servicetime);
        leftButton = (Button) findViewById(R.id.dialog_buyservice_leftbutton);
        rightButton = (Button) findViewById(R.id.dialog_buyservice_rightbutton);
        serviceName.setText(serviceNameStr);
        doctorName.setText(doctorNameStr);
        // A null price or duration shows as empty. Otherwise the price gets a leading "￥" and the
        // duration a trailing "天", so "30" shows as "30天".
        servicePrice.setText(servicePriceStr == null ? "" : "￥" + servicePriceStr);
        serviceTime.setText(serviceTimeStr == null ? "" : serviceTimeStr + "天");
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setButtonClickListener(DialogButtonClick listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks do nothing, including closing the dialog, so the dialog
        // stays open.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.dialog_buyservice_leftbutton:
                    listener.leftButtonClick();
                    dismiss();
                    break;

                case R.id.dialog_buyservice_rightbutton:

                    listener.rightButtonClick();
                    dismiss();
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 回调接口
     */
    public interface DialogButtonClick {
        public void leftButtonClick();

        public void rightButtonClick();
    }
}
