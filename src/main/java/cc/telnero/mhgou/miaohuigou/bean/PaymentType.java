/*
 * Holds an integer ID and a name, read through getters; nothing here sets them.
 */
package cc.telnero.mhgou.miaohuigou.bean;

/**
 * 支付方式。
 */
public class PaymentType {
    private int ID;
    private String Name;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
