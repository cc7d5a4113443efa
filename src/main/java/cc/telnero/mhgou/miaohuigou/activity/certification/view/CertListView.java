/*
 * Callbacks for the certification list page: the item lists and the overall state, their load
 * failures, the mobile item's page URL, and the outcomes of the two task submissions. Each failure
 * method takes a message to show.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification.view;

import cc.telnero.mhgou.miaohuigou.bean.CertBean;
import cc.telnero.mhgou.miaohuigou.bean.CertState;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

import java.util.List;

/**
 * 认证列表页面的回调
 */
public interface CertListView extends BaseView {
    /**
     * Required items (isCert 1) first, then the optional ones.
     */
    void showCertList(List<CertBean> mustList, List<CertBean> choiceList);

    /**
     * The combined certification state, loaded separately from the list; its failure goes to
     * showCertStateFailure.
     */
    void showCertState(CertState state);

    /**
     * The cert list failed to load.
     */
    void showMessage(String message);

    /**
     * The cert state failed to load.
     */
    void showCertStateFailure(String message);

    /**
     * The page URL of the "mobile" item.
     */
    void showMobileCertUrl(String url);

    /**
     * submitTask (taobao) succeeded / failed.
     */
    void showSubmitTaskSuccess(String message);

    void showSubmitTaskFailure(String message);

    /**
     * confirmTask (alipay) succeeded / failed.
     */
    void showConfirmTaskSuccess(String message);

    void showConfirmTaskFailure(String message);
}
