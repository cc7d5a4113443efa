/*
 * Shows the state of the user's loan application after an order. onCreate requests the status with
 * the session token. The presenter's callbacks then fill the title and content views, hide the
 * loading dialog, or show a failure prompt. A button opens the recycle records screen and closes
 * this one.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.common.widget.ConfirmDialog;
import cc.telnero.mhgou.miaohuigou.activity.loan.presenter.ApplyLoanStatusPresenter;
import cc.telnero.mhgou.miaohuigou.activity.loan.view.ApplyStatusView;
import cc.telnero.mhgou.miaohuigou.bean.ApplyLoanStatus;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;

public class OrderSucceedActivity extends BaseMvpActivity<ApplyLoanStatusPresenter> implements ApplyStatusView {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    @Override
    protected ApplyLoanStatusPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_succeed;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The token is read from the SessionManager singleton once at creation; nothing here
        // reloads the status later.
        getPresenter().loadApplyLoanStatus(SessionManager.getInstance().getToken());
    }

    @OnClick(R.id.btn_recycle_records)
    public void gotoRecycleRecords() {
        startActivity(new Intent(this, RecycleRecordActivity.class));
        // finish removes this screen, so Back from the records screen does not return here.
        finish();
    }

    @Override
    public void showLoadingDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        // new Handler() binds to the calling thread's Looper, and the dismissal runs there 100 ms
        // later rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getLoadingDialog().dismiss();
            }
        }, 100);
    }

    @Override
    public void showError() {
        hideLoading();
        new ConfirmDialog.MessageDialogBuilder(this)
                .setTitle("连接失败")
                .setMessage("连接网络失败")
                .setCancelable(true)
                .setListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                })
                .create().show();
    }

    @Override
    public void showMessage(String message) {
        // The message text is not displayed; this callback only hides the loading dialog.
        hideLoading();
    }

    @Override
    public void showStatus(String message, ApplyLoanStatus status) {
        String title = "暂无信息";
        // Each line replaces title only when its code matches, so codes 0, 1 and 2 each pick one
        // label and any other code keeps the default. For example, status 1 gives the second
        // label. The message is used as the content text unchanged.
        title = status.getStatus() == 0 ? "审核中" : title;
        title = status.getStatus() == 1 ? "待放款" : title;
        title = status.getStatus() == 2 ? "待履约" : title;
        mTvTitle.setText(title);
        mTvContent.setText(message);
    }

    /**
     * createPresenter delegates here, so a subclass can override this protected method to supply
     * another presenter.
     */
    protected ApplyLoanStatusPresenter newPresenter() {
        return new ApplyLoanStatusPresenter();
    }

}
