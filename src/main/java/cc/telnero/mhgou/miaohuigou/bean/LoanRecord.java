/*
 * One order record, read-only except BackM and ServiceCost, whose setters let those two amounts be
 * replaced after parsing. It is Serializable, so a record can travel in an Intent to another
 * screen.
 */
package cc.telnero.mhgou.miaohuigou.bean;

import java.io.Serializable;

/**
 * 回收记录（订单）。LoanStatus 为订单状态 0~5。
 */
public class LoanRecord implements Serializable {
    private int ID;
    private int ProductID;
    private int ApplyDay;
    /**
     * Money fields are doubles, so values that are summed or compared for equality may differ in
     * the last digits.
     */
    private double ApplyMoney;
    private double AdoptMoney;
    /**
     * Times are kept as the strings received, not as parsed dates.
     */
    private String ApplyTime;
    private String BackTime;
    private int YQDay;
    private double YQMoney;
    private String TradeNo;
    private String ProductInfo;
    private int LoanStatus;
    /**
     * A separate int from LoanStatus; nothing in this class relates the two.
     */
    private int Status;
    private double BackM;
    private double ServiceCost;

    public int getID() {
        return ID;
    }

    public int getProductID() {
        return ProductID;
    }

    public int getApplyDay() {
        return ApplyDay;
    }

    public double getApplyMoney() {
        return ApplyMoney;
    }

    public double getAdoptMoney() {
        return AdoptMoney;
    }

    public String getApplyTime() {
        return ApplyTime;
    }

    public String getBackTime() {
        return BackTime;
    }

    public int getYQDay() {
        return YQDay;
    }

    public double getYQMoney() {
        return YQMoney;
    }

    public String getTradeNo() {
        return TradeNo;
    }

    public String getProductInfo() {
        return ProductInfo;
    }

    public int getLoanStatus() {
        return LoanStatus;
    }

    public int getStatus() {
        return Status;
    }

    public double getBackM() {
        return BackM;
    }

    public void setBackM(double BackM) {
        this.BackM = BackM;
    }

    public double getServiceCost() {
        return ServiceCost;
    }

    public void setServiceCost(double ServiceCost) {
        this.ServiceCost = ServiceCost;
    }
}
