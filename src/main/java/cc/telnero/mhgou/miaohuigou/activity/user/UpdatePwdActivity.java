/*
 * Password change for a signed-in user. The save button compares the two new-password entries
 * locally and, only on a match, sends the session token, old password and new password to
 * ChangePasswordPresenter. Replies come back through ChangePasswordView: success closes the
 * screen, failure keeps it open with a toast.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.activity.user.presenter.ChangePasswordPresenter;
import cc.telnero.mhgou.miaohuigou.activity.user.view.ChangePasswordView;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;

/**
 * 修改密码（已登录）：旧密码、新密码和确认新密码，两次新密码一致才提交。
 */
public class UpdatePwdActivity extends BaseMvpActivity<ChangePasswordPresenter> implements ChangePasswordView {

    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.et_pwd_old)
    EditText mEtPwdOld;
    @BindView(R.id.et_pwd_new)
    EditText mEtPwdNew;
    @BindView(R.id.et_pwd_new_confirm)
    EditText mEtPwdNewConfirm;

    @Override
    protected ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    @OnClick(R.id.btn_save)
    public void updatePwd() {
        String newPwd = mEtPwdNew.getText().toString();
        // Exact string comparison: "abc" and "abc " count as different, while two empty entries
        // count as equal and are sent.
        if (newPwd.equals(mEtPwdNewConfirm.getText().toString())) {
            // The token is read from SessionManager at click time, so it reflects the session that
            // is current when save is tapped.
            getPresenter().changePwd(SessionManager.getInstance().getToken(),
                    mEtPwdOld.getText().toString(), newPwd);
        } else {
            // No request is made on a mismatch, so the presenter never sees unequal entries.
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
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
