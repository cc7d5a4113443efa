/*
 * Shows the about text and opens the usage agreement through AboutPresenter. initData requests the
 * about content, which showAboutUs renders from HTML. A tap on the agreement link requests that
 * content, and showAgreement opens it in MyWebViewActivity titled 使用协议.
 */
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
    public void showAboutUs(String content) {
        // Html.fromHtml turns the markup into styled text, so tags in the content are rendered
        // rather than shown as text.
        mTvAbout.setText(Html.fromHtml(content));
    }

    @Override
    public void onFailure(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAgreement(String content) {
        startActivity(MyWebViewActivity.newIntent(this, "使用协议", content));
    }

    /**
     * Network failure: hides the loading indicator before the fixed toast, unlike onFailure, which
     * shows the server message.
     */
    @Override
    public void showError() {
        hideLoading();
        Toast.makeText(this, "连接网络失败", Toast.LENGTH_SHORT).show();
    }
}
