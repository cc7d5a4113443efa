/*
 * Locale.US pins the dot decimal separator whatever the device locale, and %.2f rounds to two
 * places, so 1234.567 gives 1234.57 and 12.3 gives 12.30.
 */
package cc.telnero.mhgou.miaohuigou.util;

import java.util.Locale;

/**
 * 金额显示：两位小数，不分组，小于 1 的金额保留前导 0（0.50）。
 */
public class MoneyFormatter {

    private MoneyFormatter() {
    }

    public static String format(double money) {
        return String.format(Locale.US, "%.2f", money);
    }
}
