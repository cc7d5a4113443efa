/*
 * Gson maps a server reply onto these fields by exact name, so renaming a field breaks its
 * mapping; isSuccess turns the numeric result into a boolean.
 */
package cc.telnero.mhgou.miaohuigou.bean;

import java.util.List;

/**
 * 服务器的通用回复。result 为 1 表示成功；data 为文本（需要时其中是 JSON）；list 为认证列表。
 */
public class ResponseMsg {
    private int result;
    private String message;
    private String data;
    private List<CertBean> list;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public List<CertBean> getList() {
        return list;
    }

    /**
     * Any other result counts as failure, including 0 when the key is absent.
     */
    public boolean isSuccess() {
        return result == 1;
    }
}
