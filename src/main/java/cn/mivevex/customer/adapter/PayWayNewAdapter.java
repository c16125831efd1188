/*
 * Shows each payment method as a row whose background is a logo resource looked up from the
 * method's code. A new row is inflated on every call, without recycling.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.Constants.Constants;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.DictionaryInfo;

import java.util.List;

/**
 * 支付方式适配器类
 */
public class PayWayNewAdapter extends AbstractAdapter<DictionaryInfo.DictionaryList> {

    public PayWayNewAdapter(Context ctx, List<DictionaryInfo.DictionaryList> data) {
        super(ctx, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = View.inflate(mContext, R.layout.item_pay_way, null);
        LinearLayout llRoot = (LinearLayout) v.findViewById(R.id.ll_root);
        llRoot.setBackgroundResource(getPayLogoRes(mList.get(position).getCode()));
        return v;
    }

    /**
     * Searches Constants.PAYWAYCODE linearly and relies on PAYWAYLOGO holding the matching logo at
     * the same index. TextUtils.equals treats two nulls as equal. With no match it returns 0,
     * which setBackgroundResource takes as removing the background.
     */
    private int getPayLogoRes(String payType) {
        int res = 0;
        for (int i = 0, len = Constants.PAYWAYCODE.length; i < len; i++) {
            if (TextUtils.equals(payType, Constants.PAYWAYCODE[i])) {
                res = Constants.PAYWAYLOGO[i];
                break;
            }
        }
        return res;
    }
}
