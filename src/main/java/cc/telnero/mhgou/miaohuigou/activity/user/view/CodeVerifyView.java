/*
 * The two outcomes are separate methods, so an implementation can move on only after onSuccess.
 */
package cc.telnero.mhgou.miaohuigou.activity.user.view;

import cc.telnero.mhgou.miaohuigou.common.BaseView;

/**
 * 短信验证码校验的回调，参数是服务器返回的信息。
 */
public interface CodeVerifyView extends BaseView {

    void onSuccess(String msg);

    void onFailure(String msg);
}
