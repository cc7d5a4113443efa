/*
 * Update prompt data with getters only; IsForce is an int, so an absent value reads as 0, which
 * means not forced.
 */
package cc.telnero.mhgou.miaohuigou.bean;

/**
 * 版本更新信息。Content 为 HTML，IsForce 为 1 表示强制更新，Url 为下载页面。
 */
public class UpdateInfo {
    private String Title;
    private String Content;
    private int IsForce;
    private String Url;

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public int getIsForce() {
        return IsForce;
    }

    public String getUrl() {
        return Url;
    }
}
