package cc.telnero.mhgou.miaohuigou.activity.loan.view;

import cc.telnero.mhgou.miaohuigou.bean.CertBean;
import cc.telnero.mhgou.miaohuigou.bean.CertState;
import cc.telnero.mhgou.miaohuigou.bean.TipsBean;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

import java.util.List;

public interface CertView extends BaseView {

    /**
     * Unlike the plain loading call, this one also takes a refresh flag.
     */
    void showLoading(String message, boolean refresh);

    void showCertState(CertState state);

    void showTips(TipsBean tips);

    /**
     * Takes two CertBean lists, the second passed as upload.
     */
    void showCerts(List<CertBean> list, List<CertBean> upload);

    void showMessage(String message);

    void showNotice(String notice);

    void showFailure(String message);
}
