/*
 * View contract for a notice screen with notice text, success content, failure and message
 * callbacks.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan.view;

import cc.telnero.mhgou.miaohuigou.common.BaseView;

public interface NoticeView extends BaseView {

    void showNotice(String notice);
    void showSuccess(String content);
    void showFailure(String message);
    void showMessage(String message);
}
