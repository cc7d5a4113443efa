/*
 * Read-only user profile of five String fields and an int Sex; an absent Sex reads as 0, which
 * matches neither 1 nor 2.
 */
package cc.telnero.mhgou.miaohuigou.bean;

/**
 * 用户资料。Sex：1 男，2 女。
 */
public class UserInfo {
    private String NickName;
    private int Sex;
    private String HeadImg;
    private String TrueName;
    private String CardNo;
    private String Mobile;

    public String getNickName() {
        return NickName;
    }

    public int getSex() {
        return Sex;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public String getTrueName() {
        return TrueName;
    }

    public String getCardNo() {
        return CardNo;
    }

    public String getMobile() {
        return Mobile;
    }
}
