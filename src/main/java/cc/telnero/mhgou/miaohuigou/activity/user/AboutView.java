package cc.telnero.mhgou.miaohuigou.activity.user;

import cc.telnero.mhgou.miaohuigou.common.BaseView;

/**
 * Callbacks a presenter uses to show short feedback messages.
 */
public interface AboutView extends BaseView{

    void showToast(String msg);

    void showSuccessToast(String msg);

    void showWarningToast(String msg);
}
