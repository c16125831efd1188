/*
 * Lets the user pick a payment channel from two rows and hands the channel id to the listener
 * passed in, then closes. The last choice also stays readable through getPayWay.
 */
package cn.mivevex.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.mivevex.customer.R;

public class ChoosePayWayDialog extends Dialog implements android.view.View.OnClickListener {

    private TextView zhifubao;
    private TextView baidu;


    /**
     * Holds "alipay" or "bfb" after a row is tapped. It stays "" until the first tap.
     */
    String channelStr = "";

    public ChoosePayWayDialog(Context context, onItemClick listener) {
        super(context, R.style.loading_dialog);
        this.listener = listener;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_choose_buyway);
        zhifubao = (TextView) findViewById(R.id.zhifubao);
        baidu = (TextView) findViewById(R.id.baiduqianbao);
        zhifubao.setOnClickListener(this);
        baidu.setOnClickListener(this);
    }

    private onItemClick listener;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.zhifubao:
                channelStr = "alipay";
                break;
            case R.id.baiduqianbao:
                channelStr = "bfb";
                break;
            default:
                break;
        }
        // listener comes from the constructor and is called without a null check, so it must not
        // be null. A click on any other view passes the current channelStr, which may still be "".
        listener.onClick(channelStr);
        dismiss();
    }

    public String getPayWay() {
        return channelStr;
    }

    public interface onItemClick {
        public void onClick(String channel);
    }
}
