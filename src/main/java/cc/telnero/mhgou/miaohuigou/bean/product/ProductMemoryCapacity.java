/*
 * Capacity option as an ID and Name pair, filled only reflectively since there are no setters.
 */
package cc.telnero.mhgou.miaohuigou.bean.product;

/**
 * 手机容量。
 */
public class ProductMemoryCapacity {
    private int ID;
    private String Name;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
