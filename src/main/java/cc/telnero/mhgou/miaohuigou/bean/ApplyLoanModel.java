/*
 * Plain data holder read through getters only; it is Serializable, so it can be put into an Intent
 * or Bundle.
 */
package cc.telnero.mhgou.miaohuigou.bean;

import java.io.Serializable;

/**
 * 订单的放款信息。
 */
public class ApplyLoanModel implements Serializable {
    private double AdoptMoney;
    private String AdoptBackTime;
    private int Time;

    public double getAdoptMoney() {
        return AdoptMoney;
    }

    public String getAdoptBackTime() {
        return AdoptBackTime;
    }

    public int getTime() {
        return Time;
    }
}
