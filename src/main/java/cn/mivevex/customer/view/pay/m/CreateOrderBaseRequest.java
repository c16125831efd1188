/*
 * Base of the order-creation requests here: an order type plus a list of coupon ids.
 */
package cn.mivevex.customer.view.pay.m;

import cn.mivevex.customer.mode.BaseEntity;

import java.util.ArrayList;

public class CreateOrderBaseRequest implements BaseEntity {

    public int type;
    public ArrayList<Integer> couponIdList; //        Integer  优惠券列表
}
