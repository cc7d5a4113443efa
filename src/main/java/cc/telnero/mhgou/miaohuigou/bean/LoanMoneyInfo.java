/*
 * Read-only amounts and day counts for one order. Money values are doubles, so sums built from
 * them can carry binary rounding; for example, 0.1 + 0.2 gives 0.30000000000000004.
 */
package cc.telnero.mhgou.miaohuigou.bean;

/**
 * 订单的费用信息。
 */
public class LoanMoneyInfo {
    private double BackMoney;
    private int TotalDays;
    private int SYDays;
    private double Interest;
    private double ServiceCost;
    private double Money;

    public double getBackMoney() {
        return BackMoney;
    }

    public int getTotalDays() {
        return TotalDays;
    }

    public int getSYDays() {
        return SYDays;
    }

    public double getInterest() {
        return Interest;
    }

    public double getServiceCost() {
        return ServiceCost;
    }

    public double getMoney() {
        return Money;
    }
}
