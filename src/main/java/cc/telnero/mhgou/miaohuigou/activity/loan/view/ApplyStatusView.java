/*
 * View contract for an apply-status screen: a status object paired with a reply string, plus a
 * separate message callback.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan.view;

import cc.telnero.mhgou.miaohuigou.bean.ApplyLoanStatus;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

public interface ApplyStatusView extends BaseView {

    /**
     * 显示辅助信息
     */
    void showMessage(String msg);

    void showStatus(String reply, ApplyLoanStatus status);
}
