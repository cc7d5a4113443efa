/*
 * Screen where the user picks a term for a package tied to an existing loan record, agrees to the
 * protocol and submits. onCreate reads the record and apply model from the intent, shows the apply
 * date and asks the presenter for terms. showLoanTimes stores the terms, selects the first, builds
 * the term chooser and requests the agreement text. Submit requests money figures for the chosen
 * term, showMoneyInfo passes them on with submitLoan, and showSuccess opens the repayment screen.
 * refreshDisplay redraws term, price and due date on each selection change, and a local broadcast
 * receiver lives from onCreate to onDestroy.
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
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.common.util.DateUtils;
import cc.telnero.mhgou.common.util.Logger;
import cc.telnero.mhgou.common.widget.ConfirmDialog;
import cc.telnero.mhgou.miaohuigou.activity.MyWebViewActivity;
import cc.telnero.mhgou.miaohuigou.activity.loan.presenter.LoanApplyPresenter;
import cc.telnero.mhgou.miaohuigou.activity.loan.view.LoanView;
import cc.telnero.mhgou.miaohuigou.util.MoneyFormatter;
import cc.telnero.mhgou.miaohuigou.bean.ApplyLoanModel;
import cc.telnero.mhgou.miaohuigou.bean.LoanMoneyInfo;
import cc.telnero.mhgou.miaohuigou.bean.LoanRecord;
import cc.telnero.mhgou.miaohuigou.bean.LoanTime;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.DialogUtils;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;
import cc.telnero.mhgou.miaohuigou.receiver.FinishActivityReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BuyVipActivity extends BaseMvpActivity<LoanApplyPresenter> implements LoanView {
    /**
     * Extra key shared by buildIntent and onCreate; both sides must use it for the apply model to
     * come back out of the intent.
     */
    private static String applyLoanKey = "apply_loan";
    @BindView(R.id.tv_tequan_time)
    TextView mTvTeQuanTime;
    @BindView(R.id.cb_protocol)
    CheckBox mCbProtocol;
    @BindView(R.id.tv_chushouri)
    TextView mTvChuShouRi;
    @BindView(R.id.tv_dao_qi_ri)
    TextView mTvDaoQiRi;
    @BindView(R.id.tv_tequan_price)
    TextView mTvPrice;

    /**
     * Formats only the computed due date; the apply date is formatted through DateUtils instead.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Null until showLoanTimes builds it, so taps on the term row before then do nothing.
     */
    private BottomSheetDialog teQuanTimeDialog;
    private List<LoanTime> loanTimes;
    /**
     * Set to the first term by showLoanTimes and replaced by chooser picks; submit, showMoneyInfo
     * and refreshDisplay all read it.
     */
    private LoanTime selectedLoanTime;
    private ApplyLoanModel applyModel;
    private LoanMoneyInfo moneyInfo;
    //协议内容
    String protocolContent;
    //贷款记录
    LoanRecord loanRecord;
    //总服务费
    double totalCost;

    @Override
    protected LoanApplyPresenter createPresenter() {
        // Delegates to newPresenter, so a subclass can supply another presenter by overriding that
        // method.
        return newPresenter();
    }

    private FinishActivityReceiver finishReceiver;

    /**
     * Both extras are read back in onCreate with getSerializableExtra and cast, and onCreate reads
     * the record's apply time at once, so a record must be supplied.
     */
    public static Intent buildIntent(Context context, LoanRecord loanRecord, ApplyLoanModel applyLoanModel) {
        Intent intent = new Intent(context, BuyVipActivity.class);
        intent.putExtra("loan_records", loanRecord);
        intent.putExtra(applyLoanKey, applyLoanModel);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_vip;
    }

    @Override
    protected void initViews() {
    }

    @OnClick(R.id.tv_user_service_protocol)
    public void openUserServiceProtocol() {
        // Passes protocolContent as set by showAgreement; before that callback the field is still
        // null.
        startActivity(MyWebViewActivity.newIntent(BuyVipActivity.this, "用户服务协议", protocolContent));
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finishReceiver = new FinishActivityReceiver(this);
        // Registered for the "finish_activity" action here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("finish_activity"));
        loanRecord = (LoanRecord) getIntent().getSerializableExtra("loan_records");
        applyModel = (ApplyLoanModel) getIntent().getSerializableExtra(applyLoanKey);

        // The record's apply time is shown as the start date and is parsed again in refreshDisplay
        // as the base of the due date.
        String applyTime = DateUtils.formatDate(loanRecord.getApplyTime());
        mTvChuShouRi.setText(applyTime);
        // First presenter request; the term chooser and the agreement text exist only after
        // showLoanTimes runs.
        getPresenter().loadLoanTimes();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate before the base class tears the activity down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    protected LoanApplyPresenter newPresenter() {
        return new LoanApplyPresenter();
    }

    @OnClick(R.id.ll_tequan_time)
    public void chooseTeQuanTime() {
        if (teQuanTimeDialog != null) {
            teQuanTimeDialog.show();
        }
    }

    public boolean isProtocolChecked() {
        return mCbProtocol.isChecked();
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // selectedLoanTime stays null until showLoanTimes runs.
        if (isProtocolChecked() && selectedLoanTime != null) {
            // Sends the session token, the record's ID and product ID, the chosen term's day count
            // and the apply model's time; showMoneyInfo is the callback that then calls
            // submitLoan.
            getPresenter().loadLoanMoneyInfo(SessionManager.getInstance().getToken(),
                    loanRecord.getID(), loanRecord.getProductID(), selectedLoanTime.getNum(),
                    applyModel.getTime());
        } else {
            Toast.makeText(this, "请检查选项是否选择完整并且已同意协议", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoadingDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        // The dismiss runs 100 ms later through a Handler on the calling thread's looper, not at
        // once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getLoadingDialog().dismiss();
            }
        }, 100);
    }

    @Override
    public void showError() {
        // Errors only close the loading dialog; no message is shown here.
        hideLoading();
    }

    @Override
    public void showLoanTimes(List<LoanTime> loanTimes) {
        this.loanTimes = loanTimes;
        // Preselects the first term; an empty list makes get(0) throw IndexOutOfBoundsException.
        selectedLoanTime = this.loanTimes.get(0);
        refreshDisplay();

        List<String> data = new ArrayList<>();
        for (LoanTime loanTime : this.loanTimes) {
            // Labels are built in list order, so a chooser position maps straight back to the same
            // index in loanTimes; a term with num 14 shows as "14天".
            data.add(loanTime.getNum() + "天");
        }
        teQuanTimeDialog = DialogUtils.createChooseDialog(this, "请选择特权包期限", data, new DialogUtils.ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectedLoanTime = BuyVipActivity.this.loanTimes.get(position);
                refreshDisplay();
                teQuanTimeDialog.dismiss();
            }
        });
        // The agreement is requested only after terms arrive, so the protocol link has no content
        // until then.
        getPresenter().loadAgreement();
    }

    @Override
    public void showMoneyInfo(LoanMoneyInfo moneyInfo) {
        this.moneyInfo = moneyInfo;
        // Interest plus service cost, e.g. 30 + 20 = 50. Kept so showSuccess can write it into the
        // record.
        this.totalCost = moneyInfo.getInterest() + moneyInfo.getServiceCost();
        // Sends the reply's figures, the derived totalCost, and the same term and apply time used
        // for the money request.
        getPresenter().submitLoan(SessionManager.getInstance().getToken(), loanRecord.getID(),
                selectedLoanTime.getNum(), moneyInfo.getMoney(), totalCost,
                moneyInfo.getInterest(), moneyInfo.getServiceCost(), moneyInfo.getBackMoney(), applyModel.getTime());
    }

    @Override
    public void showMessage(String message) {
        // Confirm just dismisses the dialog; cancel does nothing.
        new ConfirmDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(true)
                .setListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                })
                .create().show();
    }

    @Override
    public void showSuccess(String renewId) {
        // Stores the total computed in showMoneyInfo on the record before handing it, with the
        // returned renewId, to the repayment screen.
        loanRecord.setServiceCost(totalCost);
        startActivity(RepaymentActivity.newIntent(0, this, loanRecord, renewId));
    }

    @Override
    public void showFailure(String message) {
        Logger.log(message);
        // Same dialog as showMessage, but the message is logged first.
        new ConfirmDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(true)
                .setListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                })
                .create().show();
    }

    @Override
    public void showAgreement(String protocolContent) {
        this.protocolContent = protocolContent;
    }

    private void refreshDisplay() {
        // Term label and price both come from the selected term, the price being its interest
        // formatted by MoneyFormatter.
        mTvTeQuanTime.setText(selectedLoanTime.getNum() + "天");
        mTvPrice.setText(MoneyFormatter.format(selectedLoanTime.getInterest()) + "元");

        try {
            Date date = DateUtils.parseDate(loanRecord.getApplyTime());
            // Adds the term in milliseconds to the apply time; 24L keeps the product long, e.g. 30
            // days gives 30 × 86,400,000 = 2,592,000,000 ms, above the int maximum of
            // 2,147,483,647.
            Date due_date = new Date(date.getTime() + selectedLoanTime.getNum() * 24L * 60 * 60 * 1000);
            mTvDaoQiRi.setText(dateFormat.format(due_date));
        } catch (ParseException e) {
            // On a parse failure the due date text keeps its previous value and only the stack
            // trace is printed.
            e.printStackTrace();
        }
    }
}
