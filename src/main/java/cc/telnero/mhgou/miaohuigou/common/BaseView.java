/*
 * Contract that every MVP screen implements: show and hide loading, plus an error hook with a
 * default.
 */
package cc.telnero.mhgou.miaohuigou.common;

/**
 * MVP 中所有界面的基础接口。
 */
public interface BaseView {

    /**
     * 请求开始，显示加载框。
     */
    void showLoadingDialog();

    void showLoading();

    void hideLoading();

    /**
     * 网络请求出错。默认只关闭加载框。
     */
    default void showError() {
        hideLoading();
    }
}
