/*
 * Lets the user set a new password for the phone number and SMS code passed in the starting
 * Intent. createIntent packs both into extras, and initData reads them back and closes the screen
 * if the code is missing. The done button is enabled once both password fields hold at least six
 * characters. A tap then checks that the two match before the presenter receives the phone,
 * password and code. Outcomes come back through the ResetPasswordView callbacks as a dialog or
 * toasts.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.common.widget.ConfirmDialog;
import cc.telnero.mhgou.miaohuigou.activity.user.presenter.ResetPasswordPresenter;
import cc.telnero.mhgou.miaohuigou.activity.user.view.ResetPasswordView;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;

public class ResetPwdActivity extends BaseMvpActivity<ResetPasswordPresenter> implements TextWatcher, ResetPasswordView {
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.et_pwd_confirm)
    EditText mEtPwdConfirm;
    @BindView(R.id.btn_done)
    Button mBtnDone;

    private String smsCode;
    private String phoneNum;

    @Override
    protected ResetPasswordPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    /**
     * The extra keys written here are the ones initData reads; renaming one side alone makes
     * initData see a null code and close the screen.
     */
    public static Intent createIntent(Context context, String phoneNum, String code) {
        Intent intent = new Intent(context, ResetPwdActivity.class);
        intent.putExtra("phone_num", phoneNum);
        intent.putExtra("sms_code", code);
        return intent;
    }

    @Override
    protected void initViews() {
        mEtPwd.addTextChangedListener(this);
        mEtPwdConfirm.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        smsCode = getIntent().getStringExtra("sms_code");
        phoneNum = getIntent().getStringExtra("phone_num");
        // A null or empty code counts as an invalid start. finish() does not return, so the status
        // bar line below still runs. The phone number is not checked at all.
        if (TextUtils.isEmpty(smsCode)) {
            Toast.makeText(this, "非法启动", Toast.LENGTH_SHORT).show();
            finish();
        }
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    @OnClick(R.id.btn_done)
    public void resetPassword() {
        // The entries must match as typed, which is how the password is sent.
        if (passwordsMatch()) {
            getPresenter()
                    .resetPassword(
                            phoneNum,
                            mEtPwd.getText().toString(),
                            smsCode);
        } else {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Exact, case-sensitive comparison of the two fields' text.
     */
    private boolean passwordsMatch() {
        String pwd = mEtPwd.getText().toString();
        String pwdConfirm = mEtPwdConfirm.getText().toString();
        return pwd.equals(pwdConfirm);
    }

    private void updateSubmitButton() {
        // Only the lengths are checked here, so "123456" and "654321" enable the button; the
        // mismatch is caught on tap by passwordsMatch.
        if (mEtPwd.length() >= 6 && mEtPwdConfirm.length() >= 6) {
            mBtnDone.setEnabled(true);
        } else {
            mBtnDone.setEnabled(false);
        }
    }

    protected ResetPasswordPresenter newPresenter() {
        return new ResetPasswordPresenter();
    }

    @Override
    public void onSuccess(String msg) {
        // Confirm closes the screen; cancel only dismisses the dialog and leaves the user on this
        // screen.
        new ConfirmDialog.MessageDialogBuilder(this)
                .setTitle("重置成功")
                .setMessage(msg)
                .setCancelable(true)
                .setListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        ResetPwdActivity.this.finish();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onFailure(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        updateSubmitButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void showLoadingDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        // Dismissal waits 100 ms and is posted on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getLoadingDialog().dismiss();
            }
        }, 100);
    }

    @Override
    public void showError() {
        // Hides the loading dialog before showing the toast.
        hideLoading();
        Toast.makeText(this, "连接网络失败", Toast.LENGTH_SHORT).show();
    }
}
