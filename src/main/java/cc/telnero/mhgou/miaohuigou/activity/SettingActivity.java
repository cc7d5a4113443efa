/*
 * Reads the login state once in initViews to show or hide the password and logout rows, so a login
 * change while the screen is open is not reflected. The click handlers start the password and
 * about screens, and logout clears the session before finishing.
 */
package cc.telnero.mhgou.miaohuigou.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.activity.user.AboutActivity;
import cc.telnero.mhgou.miaohuigou.activity.user.UpdatePwdActivity;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.BaseView;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;

/**
 * 设置界面：修改密码、关于我们、退出登录。修改密码和退出登录只在已登录时显示。
 */
public class SettingActivity extends BaseMvpActivity {

    @BindView(R.id.ll_update_pwd)
    View mLlUpdatePwd;
    @BindView(R.id.btn_logout)
    View mBtnLogout;

    /**
     * This screen makes no requests; the base class still wants a presenter to attach.
     */
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<BaseView>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    @Override
    protected void initViews() {
        // Both rows share one visibility, since changing the password and logging out both need a
        // session.
        int visibility = SessionManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE;
        mLlUpdatePwd.setVisibility(visibility);
        mBtnLogout.setVisibility(visibility);
    }

    @OnClick(R.id.ll_update_pwd)
    public void gotoUpdatePwd() {
        startActivity(new Intent(this, UpdatePwdActivity.class));
    }

    @OnClick(R.id.ll_about)
    public void gotoAbout() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    /**
     * The mine page shows "点击登录" again when it resumes.
     */
    @OnClick(R.id.btn_logout)
    public void logout() {
        // The session is cleared before finish, so the screen below finds no login when it
        // resumes.
        SessionManager.getInstance().clearUserInfo();
        finish();
    }
}
