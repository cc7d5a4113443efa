/*
 * Read-only once filled; the success flag is read through isAuthSucceed, the only getter not named
 * after its field.
 */
package cc.telnero.mhgou.miaohuigou.bean;

/**
 * 身份证与人脸识别 SDK 返回的结果：success 表示识别是否成功，其余为证件上的姓名、号码和三张照片的地址。
 */
public class FaceModel {
    /**
     * Defaults to false, so a result whose flag was never set reads as a failed check.
     */
    private boolean success;
    private String id_name;
    private String id_no;
    private String url_frontcard;
    private String url_backcard;
    private String url_photoliving;

    public boolean isAuthSucceed() {
        return success;
    }

    public String getId_name() {
        return id_name;
    }

    public String getId_no() {
        return id_no;
    }

    public String getUrl_frontcard() {
        return url_frontcard;
    }

    public String getUrl_backcard() {
        return url_backcard;
    }

    public String getUrl_photoliving() {
        return url_photoliving;
    }
}
