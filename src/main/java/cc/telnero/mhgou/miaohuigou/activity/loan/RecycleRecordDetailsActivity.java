/*
 * Shows one loan record passed in under the "loan_records" extra and offers the actions its status
 * allows. onCreate reads the record and sets the button states once, and onResume refills every
 * text view from the same record each time the screen returns. Cancelling, the undo screen and the
 * contract link are chosen by status code. Contract requests go through the presenter and come
 * back in showSuccess. A local receiver for "finish_activity" lives from onCreate to onDestroy, so
 * a screen that sends that broadcast, such as RepaymentActivity after a payment, closes this one
 * too.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.common.util.DateUtils;
import cc.telnero.mhgou.common.widget.ConfirmDialog;
import cc.telnero.mhgou.miaohuigou.activity.MyWebViewActivity;
import cc.telnero.mhgou.miaohuigou.activity.loan.presenter.LoanDetailPresenter;
import cc.telnero.mhgou.miaohuigou.activity.loan.view.NoticeView;
import cc.telnero.mhgou.miaohuigou.activity.user.ServiceActivity;
import cc.telnero.mhgou.miaohuigou.util.MoneyFormatter;
import cc.telnero.mhgou.miaohuigou.bean.LoanRecord;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;
import cc.telnero.mhgou.miaohuigou.receiver.FinishActivityReceiver;

public class RecycleRecordDetailsActivity extends BaseMvpActivity<LoanDetailPresenter> implements
        NoticeView {

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired on the
     * same instance.
     */
    private FinishActivityReceiver finishReceiver;

    @BindView(R.id.tv_tijiao_time)
    TextView mTvTiJiaoTime;
    @BindView(R.id.tv_dailvyue_time)
    TextView mTvDaiLvYueTime;
    @BindView(R.id.tv_gujia)
    TextView mTvGuJia;
    @BindView(R.id.tv_dingjin_yufukuan)
    TextView mTvDingJinYuFuKuan;
    @BindView(R.id.tv_lvyueqi)
    TextView mTvLvYuQiDay;
    @BindView(R.id.tv_yuqi_days)
    TextView mTvYuQiDay;
    @BindView(R.id.tv_yuqi_money)
    TextView mTvYuQiMoney;
    @BindView(R.id.tv_shenqing_date)
    TextView mTvShengQingDate;
    @BindView(R.id.tv_order_no)
    TextView mTvOrderNo;
    @BindView(R.id.tv_product_info)
    TextView mTvProductInfo;
    @BindView(R.id.btn_regret)
    Button mBtnRegret;
    @BindView(R.id.tv_loan_status)
    TextView mTvLoanStatus;
    @BindView(R.id.btn_send_mobile)
    Button mBtnSendMobile;
    @BindView(R.id.tv_read_protocol)
    TextView mTvReadProtocol;

    /**
     * Set once in onCreate from the intent, then dereferenced by onResume, the button logic and
     * the click handlers, so the activity cannot run without the extra.
     */
    LoanRecord loanRecord;

    @Override
    protected LoanDetailPresenter createPresenter() {
        // Goes through the protected newPresenter so that a subclass can supply a different
        // presenter.
        return newPresenter();
    }

    public static Intent newIntent(Context context, LoanRecord loanRecord) {
        Intent intent = new Intent(context, RecycleRecordDetailsActivity.class);
        // The key must match the getSerializableExtra call in onCreate, which means LoanRecord
        // travels as a Serializable.
        intent.putExtra("loan_records", loanRecord);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishReceiver = new FinishActivityReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter("finish_activity"));
        loanRecord = (LoanRecord) getIntent().getSerializableExtra("loan_records");
        // Runs only here, so the enabled state and label of the buttons follow the record as it
        // was at launch and are not refreshed in onResume.
        updateButtonState();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    protected LoanDetailPresenter newPresenter() {
        return new LoanDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycle_record_details;
    }

    @Override
    protected void initViews() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        super.onResume();
        // Everything below is redone on every resume from loanRecord, which this screen never
        // changes after onCreate.
        mTvDaiLvYueTime.setText(loanRecord.getBackTime());
        mTvTiJiaoTime.setText(loanRecord.getApplyTime());
        mTvGuJia.setText(MoneyFormatter.format(loanRecord.getApplyMoney()) + "元");
        mTvDingJinYuFuKuan.setText(MoneyFormatter.format(loanRecord.getAdoptMoney()) + "元");
        mTvLvYuQiDay.setText(loanRecord.getApplyDay() + "天");
        mTvYuQiDay.setText(loanRecord.getYQDay() + "天");
        String moneyFormat = MoneyFormatter.format(loanRecord.getYQMoney());
        // Adds a leading zero when the formatted amount starts with the point, e.g. ".5" becomes
        // "0.5" before the unit is appended.
        if (moneyFormat.indexOf(".") == 0){
            moneyFormat = "0" + moneyFormat;
        }
        mTvYuQiMoney.setText(moneyFormat + "元");
        mTvShengQingDate.setText(DateUtils.formatDate(loanRecord.getApplyTime()));
        mTvOrderNo.setText(loanRecord.getTradeNo());
        mTvProductInfo.setText(TextUtils.isEmpty(loanRecord.getProductInfo()) ?
                "暂无产品信息" : loanRecord.getProductInfo());
        mTvLoanStatus.setText(getStatusText(loanRecord.getLoanStatus()));

        // Statuses 1 to 3 match the guard in readProtocol, so the link is shown exactly when
        // tapping it sends a request; this code only ever shows the link and never hides it.
        int loanStatus = loanRecord.getLoanStatus();
        if (loanStatus == 1
                || loanStatus == 2
                || loanStatus == 3) {

            mTvReadProtocol.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Unlike showNotice, this closes the screen after the toast.
        finish();
    }

    @Override
    public void showNotice(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the contract page returned for readProtocol in a web view.
     */
    @Override
    public void showSuccess(String content) {
        startActivity(MyWebViewActivity.newIntent(this, "手机合同", content));

    }

    @Override
    public void showFailure(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * getStatus only decides the label of the regret button, while getLoanStatus decides enabling.
     * Loan status 1, 3 or higher disables both buttons, so for example status 2 stays enabled and
     * leads to the undo screen, and status 4 is disabled.
     */
    private void updateButtonState() {
        if (loanRecord.getStatus() == 0) {
            mBtnRegret.setText("撤销");
        }
        if (loanRecord.getLoanStatus() > 2 || loanRecord.getLoanStatus() == 1) {
            mBtnRegret.setEnabled(false);
            mBtnSendMobile.setEnabled(false);
        }
    }

    @OnClick(R.id.btn_regret)
    public void regret() {
        // Only status 0 (confirm and cancel) and status 2 (undo screen) act; any other status does
        // nothing here.
        if (loanRecord.getLoanStatus() == 0) {
            showRegretDialog();
        } else if (loanRecord.getLoanStatus() == 2) {
            startActivity(UndoActivity.newIntent(this, loanRecord));
        }
    }

    private void showRegretDialog() {
        new ConfirmDialog.MessageDialogBuilder(this)
                .setTitle("取消订单")
                .setMessage("是否取消当前订单？")
                .setConfirmText("是")
                .setCancelText("否")
                .setListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // The cancel request carries the session token and the record ID as a
                        // string.
                        getPresenter().cancelLoan(SessionManager.getInstance().getToken(), String.valueOf(loanRecord.getID()));
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @OnClick(R.id.btn_send_mobile)
    public void sendMobile() {
        startActivity(new Intent(this, ServiceActivity.class));
    }

    @Override
    public void showLoadingDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        // Dismissal is delayed by 100 ms through a Handler bound to the calling thread's looper.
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
    }

    /**
     * Maps the codes 0 to 5 to display labels; any other value, negative ones included, gets the
     * default label.
     */
    String getStatusText(int status) {
        String loanStatus;
        switch (status) {
            case 0:
                loanStatus = "申请中";
                break;
            case 1:
                loanStatus = "待放款";
                break;
            case 2:
                loanStatus = "待履约";
                break;
            case 3:
                loanStatus = "已履约";
                break;
            case 4:
                loanStatus = "已取消";
                break;
            case 5:
                loanStatus = "已拒绝";
                break;
            default:
                loanStatus = "未知";
                break;
        }
        return loanStatus;
    }

    /**
     * The View parameter gives it a click-handler signature. The status guard repeats the one in
     * onResume, and the contract the presenter loads is delivered to showSuccess.
     */
    public void readProtocol(View view) {
        int loanStatus = loanRecord.getLoanStatus();
        if (loanStatus == 1
                || loanStatus == 2
                || loanStatus == 3) {
            getPresenter().loadLoanContract(SessionManager.getInstance().getToken(), loanRecord.getID());
        }

    }
}
