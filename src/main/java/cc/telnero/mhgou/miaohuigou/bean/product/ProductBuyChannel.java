/*
 * Purchase channel option as an ID and Name pair, filled only reflectively since there are no
 * setters.
 */
package cc.telnero.mhgou.miaohuigou.bean.product;

/**
 * 购买渠道。
 */
public class ProductBuyChannel {
    private int ID;
    private String Name;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
