/*
 * One message as an ID, title, body and posting time; AddDateTime is the string as received, not a
 * parsed date.
 */
package cc.telnero.mhgou.miaohuigou.bean;

/**
 * 我的消息。
 */
public class MyMessage {
    private int ID;
    private String Title;
    private String Content;
    private String AddDateTime;

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getAddDateTime() {
        return AddDateTime;
    }
}
