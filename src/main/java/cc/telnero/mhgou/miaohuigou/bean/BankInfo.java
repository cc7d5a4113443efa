/*
 * ID and Name pair for one bank, read-only once parsed.
 */
package cc.telnero.mhgou.miaohuigou.bean;

/**
 * 银行。
 */
public class BankInfo {
    private int ID;
    private String Name;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
