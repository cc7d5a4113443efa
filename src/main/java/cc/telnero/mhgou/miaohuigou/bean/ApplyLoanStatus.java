/*
 * There is no setter, so Status is filled only when the object is parsed.
 */
package cc.telnero.mhgou.miaohuigou.bean;

/**
 * 申请状态。Status：0 审核中，1 待放款，2 待履约。
 */
public class ApplyLoanStatus {
    private int Status;

    public int getStatus() {
        return Status;
    }
}
