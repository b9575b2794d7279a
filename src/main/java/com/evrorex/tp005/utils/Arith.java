/*
 * Exact decimal addition and multiplication of doubles, so prices add up without binary rounding.
 */
package com.evrorex.tp005.utils;

import java.math.BigDecimal;

public class Arith {
    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
