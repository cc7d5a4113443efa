package cc.telnero.mhgou.miaohuigou.widget.callback;

/**
 * 图片验证码校验的回调，全部在主线程调用。
 */
public interface CaptchaCallback {
    /** 请求发出前 */
    void onRequestStart();

    /** 校验通过，服务器已发出短信验证码 */
    void onVerifySuccess(String msg);

    /** 校验未通过，msg 为服务器的说明 */
    void onVerifyFailed(String msg);

    /** 请求结束（成功、失败或网络错误之后） */
    void onRequestEnd();

    /** 网络错误 */
    void onNetworkError();
}
