/*
 * Login screen: login() passes the phone and password text to LoginPresenter, which answers
 * through onSuccess, onFailure or showError. The register and forgot-password links only start
 * those activities and leave this one open underneath. On success the screen notifies listeners
 * with a local broadcast and then closes.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.activity.user.presenter.LoginPresenter;
import cc.telnero.mhgou.miaohuigou.activity.user.view.LoginView;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;

/**
 * 登录界面。登录成功后发出本地广播 "login_succeed"（我的页面据此刷新）并关闭本界面。
 */
public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginView {

    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    @OnClick(R.id.btn_login)
    public void login() {
        // Text is read as typed, with no trimming or empty check here; empty fields are sent as
        // empty strings.
        getPresenter().login(mEtPhone.getText().toString(), mEtPwd.getText().toString());
    }

    @OnClick(R.id.tv_register)
    public void gotoRegister() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @OnClick(R.id.tv_forgot_pwd)
    public void gotoForgotPwd() {
        startActivity(new Intent(this, ForgotPwdActivity.class));
    }

    /**
     * The broadcast is delivered later on the main thread, after LoginPresenter has saved the
     * session, so its receivers read the new session.
     */
    @Override
    public void onSuccess(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("login_succeed"));
        finish();
    }

    @Override
    public void onFailure(String msg) {
        // The screen stays open with the fields as typed, so the user can correct them and retry.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError() {
        // Same network-failure handling as the other screens: the loading indicator goes off
        // first, then a fixed message is shown.
        hideLoading();
        Toast.makeText(this, "连接网络失败", Toast.LENGTH_SHORT).show();
    }
}
