/*
 * Shared base of the order temp infos: the order type, the coupons list and a goods tag, all
 * public and unchecked.
 */
package cn.mivevex.customer.view.pay.m;

import cn.mivevex.customer.mode.BaseEntity;
import cn.mivevex.customer.mode.CouponsInfo;

import java.util.ArrayList;

public class CreateOrderBaseTempInfo implements BaseEntity {

    public int orderType;
    public ArrayList<CouponsInfo.Coupons> couponsList;
    public int orderGoodsTag;
}
