/*
 * Fetches the user's coupons through the shared UserManager from CustomerManagerControl and hands
 * the list to a callback. It also counts coupons that have not yet expired and works out the price
 * after a coupon is applied. A failed fetch reaches the callback as null rather than as an empty
 * list.
 */
package cn.mivevex.customer.manager.viewmanager;

import android.content.Context;

import cn.mivevex.core.utils.MathUtils;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.manager.netmanager.UserManager;
import cn.mivevex.customer.mode.CouponsInfo;

import java.util.ArrayList;
import java.util.List;

public class CouponManager {
    private Context mContext;
    private UserManager userManager;

    public CouponManager(Context context) {
        mContext = context;
        userManager = CustomerManagerControl.getUserManager();
    }

    /**获取优惠券列表*/
    public void getCoupons(final afterGetCouponsListener callback) {
        userManager.getCoupons(mContext, CouponsInfo.class, new ManagerDataListener() {
            @Override
            public void onSuccess(Object data) {
                // Casts the parsed result to CouponsInfo and passes data.couponList through
                // unchanged.
                ArrayList<CouponsInfo.Coupons> couponsList = ((CouponsInfo) data).data.couponList;
                callback.afterGetCoupons(couponsList);
            }

            @Override
            public void onError(String error) {
                // null is the only signal of failure, so the callback must check for it before
                // using the list.
                callback.afterGetCoupons(null);
            }
        });
    }

    /**获取可用优惠券数量*/
    public int getCanUseCouponsNumber(List<CouponsInfo.Coupons> data){
        int count = 0;
        // Both a null and an empty list give a count of zero.
        if (data == null || data.size() == 0) {
            return count;
        } else {
            // A coupon counts as usable when its end time is strictly later than
            // System.currentTimeMillis. The two values are compared directly as epoch
            // milliseconds.
            for(int i = 0;i < data.size();i ++){
                CouponsInfo.Coupons coupons = data.get(i);
                //将可用的优惠券筛选出来
                if (coupons.getEndTime() > System.currentTimeMillis()) {
                    count ++;
                }
            }
        }
        return count;
    }

    /**选择优惠券后的价格*/
    public double getPriceAfterChooseCoupon(double totalPrice, CouponsInfo.Coupons coupon) {
        // baseNum is subtracted from the total, with 0.01 as the floor. A total of 20 with a
        // coupon of 30 returns 0.01, and a total of 50 with a coupon of 30 returns 20 through
        // MathUtils.sub.
        double price = coupon.getBaseNum();
        if (price >= totalPrice) {
            return 0.01;
        }
        return MathUtils.sub(totalPrice, price);
    }


    public interface afterGetCouponsListener {
        void afterGetCoupons(ArrayList<CouponsInfo.Coupons> coupons);
    }
}
