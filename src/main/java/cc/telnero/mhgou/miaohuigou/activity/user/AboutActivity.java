package cc.telnero.mhgou.miaohuigou.activity.user;

import android.graphics.Color;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.activity.MyWebViewActivity;
import cc.telnero.mhgou.miaohuigou.activity.user.presenter.AboutPresenter;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;

/**
 * 关于我们：显示关于我们的内容（页面 17），点“使用协议”打开使用协议（页面 18）。
 * AboutPresenter 的回调名与含义不同：showToast 是关于我们的内容，showWarningToast 是使用协议的内容，
 * showSuccessToast 是失败信息。
 */
public class AboutActivity extends BaseMvpActivity<AboutPresenter> implements AboutView {

    @BindView(R.id.tv_about)
    TextView mTvAbout;

    @Override
    protected AboutPresenter createPresenter() {
        return new AboutPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    @Override
    protected void initData() {
        getPresenter().loadAboutUs();
    }

    @OnClick(R.id.tv_user_agreement)
    public void showUserAgreement() {
        getPresenter().loadUserAgreement();
    }

    @Override
    public void showToast(String msg) {
        mTvAbout.setText(Html.fromHtml(msg));
    }

    @Override
    public void showSuccessToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showWarningToast(String msg) {
        startActivity(MyWebViewActivity.newIntent(this, "使用协议", msg));
    }

    @Override
    public void showError() {
        hideLoading();
        Toast.makeText(this, "连接网络失败", Toast.LENGTH_SHORT).show();
    }
}
