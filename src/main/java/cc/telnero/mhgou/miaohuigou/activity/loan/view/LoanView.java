package cc.telnero.mhgou.miaohuigou.activity.loan.view;

import cc.telnero.mhgou.miaohuigou.bean.LoanMoneyInfo;
import cc.telnero.mhgou.miaohuigou.bean.LoanTime;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

import java.util.List;

/**
 * View contract for a loan screen. It covers loan time choices, amount info, and separate agreement,
 * success, failure and message callbacks.
 */
public interface LoanView extends BaseView {

    void showLoanTimes(List<LoanTime> loanTimes);

    void showMoneyInfo(LoanMoneyInfo loanMoneyInfo);

    void showMessage(String message);

    void showAgreement(String content);

    void showSuccess(String renewId);

    void showFailure(String message);
}
