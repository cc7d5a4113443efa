/*
 * Runs the sign-up screen, where the register button is usable only while isFormComplete holds.
 * That check is rerun on every text change in the three fields and on every checkbox toggle.
 * Asking for a code first opens a captcha dialog, and only its success starts a 60-second
 * countdown on the code button, driven by CountdownHandler messages sent one second apart.
 * Registration, fetching the protocol URL and their outcomes go through the presenter and the
 * RegisterView callbacks, which show toasts, dialogs or the protocol web page.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.common.widget.ConfirmDialog;
import cc.telnero.mhgou.miaohuigou.activity.MyWebViewActivity;
import cc.telnero.mhgou.miaohuigou.activity.user.presenter.RegisterPresenter;
import cc.telnero.mhgou.miaohuigou.activity.user.view.RegisterView;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.widget.CaptchaDialog;

import java.lang.ref.WeakReference;

public class RegisterActivity extends BaseMvpActivity<RegisterPresenter> implements TextWatcher, RegisterView {

    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.btn_reg)
    Button mBtnReg;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.et_sms_code)
    EditText mEtSmsCode;
    @BindView(R.id.cb_xieyi)
    CheckBox mCbUserProtocol;
    @BindView(R.id.iv_eye)
    ImageView mIvEye;

    /**
     * Decides which branch toggleState takes next; true means the next tap reveals the password.
     */
    private boolean passwordHidden = true;
    /**
     * Created in initData, and startCountdown posts to it, so a countdown needs initData to have
     * run first.
     */
    private CountdownHandler countdownHandler;
    /**
     * Countdown counter shared by the tick, finish check and reset: each tick shows it and then
     * lowers it, and resetGetCodeButton puts it back to 60.
     */
    int countdownSeconds = 60; // 倒计时秒数
    /**
     * Saved by startCountdown before the first tick overwrites the label, so the reset can restore
     * the label.
     */
    String originalGetCodeText; // 原始的获取验证码文本

    @Override
    protected RegisterPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an 11-character phone field opens the captcha dialog; any other length just
                // shows a toast. The countdown starts only from the dialog's success callback.
                if (mEtPhone.length() == 11) {
                    new CaptchaDialog.Builder(RegisterActivity.this)
                            .setPhone(mEtPhone.getText().toString())
                            .setListener(new CaptchaDialog.CaptchaListener() {
                                @Override
                                public void onSuccess(Dialog dialog) {
                                    startCountdown();
                                }
                            })
                            .setType(1)
                            .create()
                            .show();
                } else {
                    Toast.makeText(RegisterActivity.this, "手机号长度不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // All three fields share this activity as their TextWatcher, so an edit to any of them
        // re-evaluates the register button.
        mEtPwd.addTextChangedListener(this);
        mEtPhone.addTextChangedListener(this);
        mEtSmsCode.addTextChangedListener(this);
        mCbUserProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateRegisterButton();
            }
        });
    }

    @Override
    protected void initData() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
        countdownHandler = new CountdownHandler(this);
    }

    /**
     * Sends the raw field contents without checking them again; the button's enabled state, set
     * from isFormComplete, is the only gate.
     */
    @OnClick(R.id.btn_reg)
    public void register() {
        getPresenter().register(
                mEtPhone.getText().toString(),
                mEtPwd.getText().toString(),
                mEtSmsCode.getText().toString()
        );
    }

    @OnClick(R.id.tv_user_protocol)
    public void getUserProtocol() {
        getPresenter().loadAgreement();
    }

    private void updateRegisterButton() {
        if (isFormComplete()) {
            mBtnReg.setEnabled(true);
        } else {
            mBtnReg.setEnabled(false);
        }
    }

    public boolean isFormComplete() {
        // For example, password "abc123" (6 characters), an 11-digit phone, code "1234" and a
        // ticked box give true; a 3-digit code or an unticked box gives false.
        return mEtPwd.length() >= 6 && mEtPhone.length() == 11 && mEtSmsCode.length() >= 4 && mCbUserProtocol.isChecked();
    }

    protected RegisterPresenter newPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void onRegisterSuccess() {
        Toast.makeText(this, "注册成功,现在登录吧", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onFailure(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAgreement(String userProtocolUrl) {
        startActivity(MyWebViewActivity.newIntent(this, "用户协议", userProtocolUrl));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        updateRegisterButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Switches between plain and masked password display along with the matching eye icon. After
     * each switch the cursor is moved to the end of the text so typing carries on there.
     */
    public void toggleState(View view) {
        if (passwordHidden) {
            mIvEye.setImageResource(R.drawable.ic_eye);
            mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEtPwd.setSelection(mEtPwd.getText().toString().length());
            passwordHidden = false;
        } else {
            mIvEye.setImageResource(R.drawable.ic_eye_off);
            mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEtPwd.setSelection(mEtPwd.getText().toString().length());
            passwordHidden = true;
        }
    }

    /**
     * Disabling the button stops a second countdown from starting while one runs. The label is
     * saved before the first tick replaces it, and the next tick is scheduled one second later.
     */
    public void startCountdown() {
        mTvGetCode.setEnabled(false);
        originalGetCodeText = mTvGetCode.getText().toString();
        tickCountdown();
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Shows the current value and then lowers it: starting from 60, the label reads 60s and the
     * counter becomes 59.
     */
    public void tickCountdown() {
        mTvGetCode.setText(countdownSeconds + "s");
        countdownSeconds--;
    }

    /**
     * Traced run: the labels go 60s, 59s, ... 1s, one second apart. After 1s is shown the counter
     * is 0, so the next message resets the button about 60 seconds after the start.
     */
    public boolean isCountdownFinished() {
        return countdownSeconds <= 0;
    }

    /**
     * Restores the label and the counter so that a later request counts down from 60 again.
     */
    public void resetGetCodeButton() {
        mTvGetCode.setEnabled(true);
        mTvGetCode.setText(originalGetCodeText);
        countdownSeconds = 60;
    }

    @Override
    public void showLoadingDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getLoadingDialog().dismiss();
            }
        }, 100);
    }

    @Override
    public void showError() {
        // Hides the loading dialog (after its 100 ms delay) before showing the failure dialog,
        // whose confirm button only dismisses it.
        hideLoading();
        new ConfirmDialog.MessageDialogBuilder(this)
                .setTitle("请求失败")
                .setMessage("网络连接失败")
                .setCancelable(true)
                .setListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                })
                .create()
                .show();
    }

    /**
     * Static, and holds the activity only through a weak reference, so pending delayed messages do
     * not keep the activity in memory. Once the activity has been collected, a message does
     * nothing and the chain stops.
     */
    private static class CountdownHandler extends Handler {
        private WeakReference<RegisterActivity> activityRef;

        public CountdownHandler(RegisterActivity activity) {
            this.activityRef = new WeakReference<RegisterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegisterActivity activity = activityRef.get();
            if (activity != null) {
                // Each message either ticks and schedules the next one, or, once the counter has
                // reached zero, restores the button and sends no further message.
                if (!activity.isCountdownFinished()) {
                    activity.tickCountdown();
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    activity.resetGetCodeButton();
                }
            }
        }
    }
}
