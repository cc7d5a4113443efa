/*
 * View contract for a loan-record screen that receives tips, a list of LoanRecord entries and
 * message text.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan.view;

import cc.telnero.mhgou.miaohuigou.bean.LoanRecord;
import cc.telnero.mhgou.miaohuigou.bean.TipsBean;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

import java.util.List;

public interface LoanRecordView extends BaseView {

    void showTips(TipsBean tips);

    void showRecords(List<LoanRecord> list);

    void showMessage(String message);
}
