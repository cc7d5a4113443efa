/*
 * Shows one open loan record and lets the user buy a VIP or end the order. The screen is filled
 * first from the record passed in, then from presenter responses. onCreate shows provisional
 * values and starts the load, and each view callback stores its result and requests the next. The
 * stored applyLoanModel gates both buttons. A local broadcast receiver lives from onCreate to
 * onDestroy, and failures bring up either a retry dialog or a single-button notice.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.common.util.DateUtils;
import cc.telnero.mhgou.common.widget.ConfirmDialog;
import cc.telnero.mhgou.miaohuigou.activity.loan.presenter.LoanPresenter;
import cc.telnero.mhgou.miaohuigou.activity.loan.view.ApplyLoanView;
import cc.telnero.mhgou.miaohuigou.util.MoneyFormatter;
import cc.telnero.mhgou.miaohuigou.bean.ApplyLoanModel;
import cc.telnero.mhgou.miaohuigou.bean.LoanMoneyInfo;
import cc.telnero.mhgou.miaohuigou.bean.LoanRecord;
import cc.telnero.mhgou.miaohuigou.bean.TipsBean;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;
import cc.telnero.mhgou.miaohuigou.receiver.FinishActivityReceiver;
import cc.telnero.mhgou.miaohuigou.widget.TestView;
import cc.telnero.mhgou.miaohuigou.widget.TipsDialog;

/**
 * Shows an open loan record's amount, latest date and remaining days, and offers buying a VIP or
 * ending the order. Data arrives in a chain: showApplyLoan, then showMoneyInfo, then showTips.
 */
public class UndoActivity extends BaseMvpActivity<LoanPresenter> implements ApplyLoanView {
    @BindView(R.id.tv_dingjin_yufukuan)
    TextView mTvDingJinYuFuKuan;
    @BindView(R.id.tv_latest_send_day)
    TextView mTvLatestSendDay;
    @BindView(R.id.tv_display_day)
    TextView mTvDisplayDay;
    @BindView(R.id.tv_circle_progress)
    TestView mTvProgress;
    @BindView(R.id.btn_buy_vip)
    Button mBtnBuyVip;


    /**
     * Read from the launch intent in onCreate. showMoneyInfo later overwrites its backM, which
     * endOrder then sends.
     */
    LoanRecord loanRecord;
    /**
     * Set only by showTips, so it stays null until the tips load returns.
     */
    String tips;
    /**
     * Null until showApplyLoan runs; buyVip and endOrder do nothing while it is null.
     */
    private ApplyLoanModel applyLoanModel;
    private FinishActivityReceiver finishReceiver;

    /**
     * Overriding newPresenter changes the presenter created here.
     */
    @Override
    protected LoanPresenter createPresenter() {
        return newPresenter();
    }

    public static Intent newIntent(Context context, LoanRecord loanRecord) {
        Intent intent = new Intent(context, UndoActivity.class);
        // The key must match the one onCreate reads, so launches should go through this method.
        intent.putExtra("loan_records", loanRecord);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_undo;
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
        // Views are read right after this call, so they must already be bound by the time it
        // returns.
        super.onCreate(savedInstanceState);

        finishReceiver = new FinishActivityReceiver(this);
        // Registered here and unregistered in onDestroy, so both calls must keep using the same
        // receiver instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("finish_activity"));
        // A launch without this extra leaves loanRecord null, and the lines below then throw.
        loanRecord = (LoanRecord) getIntent().getSerializableExtra("loan_records");


        // The raw amount and back time shown here last only until showApplyLoan replaces them with
        // the formatted amount and the model's back time.
        mTvDingJinYuFuKuan.setText(loanRecord.getAdoptMoney() + "");
        mTvLatestSendDay.setText(DateUtils.formatDate(loanRecord.getBackTime()));

        getPresenter().loadApplyLoan(SessionManager.getInstance().getToken(), loanRecord.getID());
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    protected LoanPresenter newPresenter() {
        return new LoanPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.iv_tips)
    public void showTips() {
        new TipsDialog.Builder(this)
                .setTitle("温馨提示")
                .setContent(tips)
                .create().show();
    }

    @OnClick(R.id.btn_buy_vip)
    public void buyVip() {
        if (applyLoanModel != null) {
            startActivity(BuyVipActivity.buildIntent(this, loanRecord,applyLoanModel));
        }
    }

    @OnClick(R.id.btn_end_order)
    public void endOrder() {
        if (applyLoanModel == null) {
            return;
        }
        // Sends backM as last set on the record. Before showMoneyInfo has run, this is whatever
        // value the record carried in the intent.
        getPresenter().submitBackMoney(SessionManager.getInstance().getToken(), loanRecord.getID(), applyLoanModel.getAdoptMoney()
                , loanRecord.getBackM());
    }

    @Override
    public void showLoadingDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        // Dismissal is delayed by 100 ms. A new Handler binds to the calling thread's looper, so
        // this must run on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getLoadingDialog().dismiss();
            }
        }, 100);

    }

    @Override
    public void showError() {
        // Dismissed at once rather than through hideLoading, so the loader is gone before the
        // retry dialog opens.
        getLoadingDialog().dismiss();
        new ConfirmDialog.MessageDialogBuilder(this).setTitle("网络连接失败")
                .setMessage("抱歉，网络连接失败，是否尝试重新连接?")
                .setCancelText("不了")
                .setConfirmText("重试")
                .setListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        //再请求一次
                        // Retrying restarts the whole chain from loadApplyLoan.
                        getPresenter().loadApplyLoan(SessionManager.getInstance().getToken(), loanRecord.getID());
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        // Declining the retry closes this activity.
                        finish();
                    }
                }).create().show();
    }


    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void showResult(String message, String renewId) {
        // Forwards the renew id to RepaymentActivity along with the current record.
        startActivity(RepaymentActivity.newIntent(1, this, loanRecord, renewId));
    }

    @Override
    public void showFailure(String errorMessage) {
        new ConfirmDialog.MessageDialogBuilder(this).setTitle("提示").setMessage(errorMessage)
                .setSingleButton(true)
                .setListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Only the confirm button closes this notice; onCancel leaves it open.
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                }).create().show();
    }

    @Override
    public void showTips(TipsBean tipsBean) {
        // Overloads the click handler of the same name. This one only stores the text, which the
        // click handler later shows.
        tips = tipsBean.getFHCX();
    }

    @Override
    public void showMoneyInfo(LoanMoneyInfo loanMoneyInfo) {
        // Stored on the record so that endOrder sends the amount returned here.
        loanRecord.setBackM(loanMoneyInfo.getBackMoney());
        getPresenter().loadTips();
        refreshDays(loanMoneyInfo);
    }

    private void refreshDays(LoanMoneyInfo loanMoneyInfo) {
        final int totalDays = loanMoneyInfo.getTotalDays();
        final int syDays = loanMoneyInfo.getSYDays();

        // A negative remaining count disables the VIP button, and nothing in this class enables it
        // again.
        if (syDays < 0) {//过期了
            mBtnBuyVip.setEnabled(false);
        }
        mTvDisplayDay.setText(String.valueOf(syDays));

        // Runs 500 ms later. Example: totalDays 30 and syDays 10 pass 30 and 20, the days already
        // elapsed; with syDays -2 the second argument becomes 32, above the total.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvProgress.animateProgress(totalDays, totalDays - syDays);
            }
        }, 500);

    }


    @Override
    public void showApplyLoan(ApplyLoanModel model) {
        this.applyLoanModel = model;
        // Replaces the provisional date and amount set in onCreate.
        mTvLatestSendDay.setText(DateUtils.formatDate(model.getAdoptBackTime()));
        mTvDingJinYuFuKuan.setText(MoneyFormatter.format(loanRecord.getAdoptMoney()));


        //查询天数
        getPresenter().loadMoneyInfo(SessionManager.getInstance().getToken(), loanRecord.getID(),
                loanRecord.getProductID(), loanRecord.getApplyDay());
    }
}
