package cn.mivevex.core.util;

import cn.mivevex.core.utils.MathUtils;

/**
 * Same as {@link MathUtils}, under the name the order detail uses.
 */
public class NumberUtils extends MathUtils {

    /** What a coupon took off: the original price less the price paid. */
    public static double calculateDiscount(double originalPrice, double price) {
        return sub(originalPrice, price);
    }

    /** The grams of a whole order: the grams of one dose times the doses bought. */
    public static double calculateWeight(double weightOfOneDose, int buyNumber) {
        return mul(weightOfOneDose, buyNumber);
    }
}
