package cn.mivevex.customer.view.order.presenter;

import android.content.Context;

import cn.mivevex.customer.manager.viewmanager.OrderManager;
import cn.mivevex.customer.mode.OrderDetailPayedActionInfo;

import java.util.ArrayList;

/**
 * Same as {@link OrderManager} (an order's state text, its description and the buttons of a paid
 * order), under the names the order detail uses.
 */
public class OrderStatusHelper extends OrderManager {

    public static String getStatusText(int orderState) {
        return getDurgOrderStatus(orderState);
    }

    public static String getStatusDescription(int orderType, int orderState, int expressState) {
        return getOrderActionDes(orderType, orderState, expressState);
    }

    public ArrayList<OrderDetailPayedActionInfo> getPayedActions(int orderType, int orderState, int solutionId, int expressState,
                                                                 int expressRecordId, int customerId, int doctor) {
        return createOrderDetailPayedList(orderType, orderState, solutionId, expressState, expressRecordId, customerId, doctor);
    }

    public void handleAction(Context context, OrderDetailPayedActionInfo action) {
        setOnItemClickPayedAction(context, action);
    }
}
