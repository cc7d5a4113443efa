/*
 * Read-only holder of seven String fields with getters only, so each stays null unless filled
 * reflectively under that exact field name, for example by a JSON mapper.
 */
package cc.telnero.mhgou.miaohuigou.bean;

/**
 * 客服信息，以及官方收款帐号和还款备注格式。
 */
public class ServiceBean {
    private String WeChat;
    private String Tel;
    private String QQ;
    private String WeChatQR;
    private String GFZFBZH;
    private String GFWXZH;
    private String RemarkGS;

    public String getWeChat() {
        return WeChat;
    }

    public String getTel() {
        return Tel;
    }

    public String getQQ() {
        return QQ;
    }

    public String getWeChatQR() {
        return WeChatQR;
    }

    public String getGFZFBZH() {
        return GFZFBZH;
    }

    public String getGFWXZH() {
        return GFWXZH;
    }

    public String getRemarkGS() {
        return RemarkGS;
    }
}
