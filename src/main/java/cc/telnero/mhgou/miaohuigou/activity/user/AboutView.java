/*
 * Callbacks AboutActivity gets from its presenter, each carrying content or an error message as a
 * string.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import cc.telnero.mhgou.miaohuigou.common.BaseView;

/**
 * 关于我们界面的回调：关于我们的内容、使用协议的内容和失败信息。
 */
public interface AboutView extends BaseView{

    void showAboutUs(String content);

    void onFailure(String msg);

    void showAgreement(String content);
}
