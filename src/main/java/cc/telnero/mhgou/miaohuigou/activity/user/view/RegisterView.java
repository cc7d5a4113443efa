/*
 * onRegisterSuccess carries no message, unlike onFailure, so any success text comes from the
 * implementation.
 */
package cc.telnero.mhgou.miaohuigou.activity.user.view;

import cc.telnero.mhgou.miaohuigou.common.BaseView;

/**
 * 注册界面的回调：注册成功、失败信息和用户协议内容。
 */
public interface RegisterView extends BaseView {

    void onRegisterSuccess();

    void onFailure(String msg);

    /**
     * @param content 用户协议页面的内容（网址或 HTML 文本）
     */
    void showAgreement(String content);
}
