/*
 * Relationship option as an ID and Name pair with getters only, so both stay 0 and null unless
 * filled reflectively.
 */
package cc.telnero.mhgou.miaohuigou.bean;

/**
 * 联系人关系。
 */
public class RelationShip {
    private int ID;
    private String Name;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
