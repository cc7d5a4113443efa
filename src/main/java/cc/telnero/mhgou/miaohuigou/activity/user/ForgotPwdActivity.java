/*
 * Runs the first step of password recovery: getting an SMS code through a captcha dialog and
 * checking it with CodeVerifyPresenter. getCode opens the dialog only for an 11-character phone.
 * verifyCode stores the phone and code, then asks the presenter to check them. onSuccess passes
 * those same stored values to ResetPwdActivity and closes this page.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.activity.user.presenter.CodeVerifyPresenter;
import cc.telnero.mhgou.miaohuigou.activity.user.view.CodeVerifyView;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.widget.CaptchaDialog;

/**
 * 忘记密码第一步：图形验证码（类型 2）换取短信验证码，校验通过后进入 ResetPwdActivity 设置新密码。
 */
public class ForgotPwdActivity extends BaseMvpActivity<CodeVerifyPresenter> implements CodeVerifyView {

    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_sms_code)
    EditText mEtSmsCode;

    /**
     * The phone and code that were sent to verifyCode; ResetPwdActivity gets these.
     */
    private String phoneNum;
    private String smsCode;

    @Override
    protected CodeVerifyPresenter createPresenter() {
        return new CodeVerifyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_pwd;
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    /**
     * The captcha dialog itself tells the user when the SMS code has been sent.
     */
    @OnClick(R.id.tv_get_code)
    public void getCode() {
        // length() counts characters, so input of exactly 11 opens the dialog; shorter or longer
        // input gets a toast instead.
        if (mEtPhone.length() == 11) {
            new CaptchaDialog.Builder(this)
                    .setPhone(mEtPhone.getText().toString())
                    .setType(2)
                    .create()
                    .show();
        } else {
            Toast.makeText(this, "手机号长度不正确", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_next)
    public void verifyCode() {
        // Stored in fields rather than read again in onSuccess, so edits made while the request
        // runs do not change what ResetPwdActivity receives.
        phoneNum = mEtPhone.getText().toString();
        smsCode = mEtSmsCode.getText().toString();
        getPresenter().verifyCode(phoneNum, smsCode);
    }

    /**
     * msg is not shown here; the next page starts right away.
     */
    @Override
    public void onSuccess(String msg) {
        startActivity(ResetPwdActivity.createIntent(this, phoneNum, smsCode));
        finish();
    }

    @Override
    public void onFailure(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError() {
        hideLoading();
        Toast.makeText(this, "连接网络失败", Toast.LENGTH_SHORT).show();
    }
}
