/*
 * data stays a raw string, so a caller must parse it a second time to reach the token and uid.
 */
package cc.telnero.mhgou.miaohuigou.bean;

/**
 * 登录接口的回复，data 为含 token、uid 的 JSON 文本。
 */
public class LoginBean {
    private int result;
    private String message;
    private String data;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
