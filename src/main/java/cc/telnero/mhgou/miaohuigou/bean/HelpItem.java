/*
 * Read-only pair; HelpCenterActivity shows Title in the list and sends ID when an item is tapped.
 */
package cc.telnero.mhgou.miaohuigou.bean;

/**
 * 帮助中心的分类，ID 为 getPageContent 的页面 id。
 */
public class HelpItem {
    private int ID;
    private String Title;

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }
}
