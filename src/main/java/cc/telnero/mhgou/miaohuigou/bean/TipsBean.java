/*
 * Four tip text fields with getters only; each is null unless filled reflectively under exactly
 * the same name.
 */
package cc.telnero.mhgou.miaohuigou.bean;

/**
 * 报价页等处的提示文字：流程（CSLC）、返回（FHCX）、签约（CXQY），HTXY 为合同协议。
 */
public class TipsBean {
    private String CSLC;
    private String FHCX;
    private String CXQY;
    private String HTXY;

    public String getCSLC() {
        return CSLC;
    }

    public String getFHCX() {
        return FHCX;
    }

    public String getCXQY() {
        return CXQY;
    }

    public String getHTXY() {
        return HTXY;
    }
}
