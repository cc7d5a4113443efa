/*
 * Read-only pair of a day count and its Interest value, both fixed once parsed.
 */
package cc.telnero.mhgou.miaohuigou.bean;

/**
 * 特权包期限。Num 为天数。
 */
public class LoanTime {
    private int Num;
    private double Interest;

    public int getNum() {
        return Num;
    }

    public double getInterest() {
        return Interest;
    }
}
