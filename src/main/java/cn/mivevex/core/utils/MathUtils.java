/*
 * Each operation turns both doubles into BigDecimal through their shortest decimal string, works
 * exactly, and turns the result back into a double. So add(0.1, 0.2) gives 0.3 rather than
 * 0.30000000000000004.
 */
package cn.mivevex.core.utils;

import java.math.BigDecimal;

/**
 * 金额、重量的加减乘，按十进制算，避免 0.1 + 0.2 这类浮点误差
 */
public class MathUtils {

    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * For example, mul(1.1, 3) works out 1.1 × 3.0 = 3.30 and gives 3.3, where plain double
     * multiplication gives 3.3000000000000003.
     */
    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
