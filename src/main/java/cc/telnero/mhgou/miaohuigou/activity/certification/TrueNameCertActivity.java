/*
 * Collects a real name and ID number, prefilled from the user info the presenter loads, and passes
 * them on to IDCardCertActivity. initData requests the user info with the session token, and
 * showUserInfo writes it into both fields. next checks both fields before moving on and closing
 * this page.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.activity.home.presenter.UserInfoPresenter;
import cc.telnero.mhgou.miaohuigou.activity.home.view.UserView;
import cc.telnero.mhgou.miaohuigou.bean.UserInfo;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;

/**
 * 实名认证页面: takes the real name and ID number (filled in with the ones the server already holds),
 * then hands them to the ID card and face check, which compares them with the card and submits them.
 */
public class TrueNameCertActivity extends BaseMvpActivity<UserInfoPresenter> implements UserView {
    @BindView(R.id.et_true_name)
    EditText mEtTrueName;
    @BindView(R.id.et_card_no)
    EditText mEtCardNo;

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_true_name_cert;
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    /**
     * Loads with the stored token each time initData runs; errors come back through showError as a
     * toast.
     */
    @Override
    protected void initData() {
        getPresenter().loadUserInfo(SessionManager.getInstance().getToken());
    }

    /**
     * After real name the server holds the name and ID number; they stay empty before it.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        mEtTrueName.setText(userInfo.getTrueName());
        mEtCardNo.setText(userInfo.getCardNo());
    }

    @Override
    public void showError(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.btn_next)
    public void next() {
        // The trimmed values are both checked and passed on, so surrounding spaces never reach the
        // next page.
        String name = mEtTrueName.getText().toString().trim();
        String cardNo = mEtCardNo.getText().toString().trim();
        if (name.length() == 0 || cardNo.length() == 0) {
            Toast.makeText(this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
            return;
        }
        // finish removes this page from the back stack, so Back from the ID card page does not
        // return here.
        startActivity(IDCardCertActivity.createIntent(this, name, cardNo));
        finish();
    }
}
