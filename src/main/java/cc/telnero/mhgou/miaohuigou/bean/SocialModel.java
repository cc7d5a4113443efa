/*
 * Mutable contact entry: name, mobile and the two int IDs are set by app code, while ID has no
 * setter, so it keeps whatever reflective deserialization put there, or 0.
 */
package cc.telnero.mhgou.miaohuigou.bean;

/**
 * 社交认证提交的联系人。
 */
public class SocialModel {
    private String Name;
    private String Mobile;
    private int PropertyID;
    private int ProParamID;
    private int ID;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public int getPropertyID() {
        return PropertyID;
    }

    public void setPropertyID(int PropertyID) {
        this.PropertyID = PropertyID;
    }

    public int getProParamID() {
        return ProParamID;
    }

    public void setProParamID(int ProParamID) {
        this.ProParamID = ProParamID;
    }

    public int getID() {
        return ID;
    }
}
