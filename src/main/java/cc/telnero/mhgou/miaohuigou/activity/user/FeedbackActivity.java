/*
 * Sends the typed feedback with the session token through FeedbackPresenter and reports the
 * result. Success closes the page; a server refusal leaves the text in place for another try.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.activity.user.presenter.FeedbackPresenter;
import cc.telnero.mhgou.miaohuigou.activity.user.view.FeedbackView;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;

/**
 * 意见反馈：提交后显示服务器的回复并关闭界面。
 */
public class FeedbackActivity extends BaseMvpActivity<FeedbackPresenter> implements FeedbackView {

    @BindView(R.id.et_feedback)
    EditText mEtFeedback;

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    @OnClick(R.id.btn_submit)
    public void submitFeedback() {
        // The text is sent as typed, without trimming, together with the current session token.
        getPresenter().submitFeedback(SessionManager.getInstance().getToken(),
                mEtFeedback.getText().toString());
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

    /**
     * Network failure: hides the loading indicator, then shows a fixed connection-failed toast;
     * the page stays open.
     */
    @Override
    public void showError() {
        hideLoading();
        Toast.makeText(this, "连接网络失败", Toast.LENGTH_SHORT).show();
    }
}
