package cn.mivevex.customer.adapter;

import android.content.Context;

import cn.mivevex.customer.mode.OrderDetailPayedActionInfo;

import java.util.List;

/**
 * Same as {@link OrderDetailPayedActionAdapter} (the buttons of a paid order), under the name the
 * newer order screens use.
 */
public class OrderActionAdapter extends OrderDetailPayedActionAdapter {

    public OrderActionAdapter(Context ctx, List<OrderDetailPayedActionInfo> data) {
        super(ctx, data);
    }
}
