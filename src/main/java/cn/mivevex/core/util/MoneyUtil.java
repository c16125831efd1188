package cn.mivevex.core.util;

import cn.mivevex.core.utils.MathUtils;

import java.math.BigDecimal;

/**
 * Same as {@link MathUtils}, under the name the pay screens use, with subtract and rounding.
 */
public class MoneyUtil extends MathUtils {

    public static double subtract(double v1, double v2) {
        return sub(v1, v2);
    }

    /** Rounded half up to the given number of decimals, e.g. round(12.345, 2) is 12.35. */
    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
