/*
 * Converts dp to whole pixels and formats amounts with two decimals, rounding half up.
 */
package com.zalvilix.app.util;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Sizes in pixels, and amounts of money in yuan with two decimals ("25.00", "1234.50").
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5, cast to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String formatMoney(double money) {
        // String.valueOf keeps the short decimal, so 2.675 gives "2.68".
        return new BigDecimal(String.valueOf(money)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatPrice(double price) { return formatMoney(price); }

    public static String format(double amount) { return formatMoney(amount); }
}
