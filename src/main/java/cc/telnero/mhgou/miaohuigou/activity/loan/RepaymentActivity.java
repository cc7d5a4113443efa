/*
 * Takes payment for a loan record. The amount is the record's back money for pay type 1 and its
 * service cost for any other type. onCreate shows the amount and asks the presenter for payment
 * types. showPaymentTypes picks the first type, builds the picker and then requests service info,
 * and showServiceInfo fills in the account details. Confirming submits at once for type ID 3 and
 * otherwise asks for a transfer remark first. showResult then opens either the success screen or a
 * payment web view, broadcasts "finish_activity" and closes.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.common.widget.ConfirmDialog;
import cc.telnero.mhgou.miaohuigou.activity.MyWebViewActivity;
import cc.telnero.mhgou.miaohuigou.activity.loan.presenter.RepayPresenter;
import cc.telnero.mhgou.miaohuigou.activity.loan.view.PaymentTypeView;
import cc.telnero.mhgou.miaohuigou.util.MoneyFormatter;
import cc.telnero.mhgou.miaohuigou.bean.LoanRecord;
import cc.telnero.mhgou.miaohuigou.bean.PaymentType;
import cc.telnero.mhgou.miaohuigou.bean.ServiceBean;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.DialogUtils;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;
import cc.telnero.mhgou.miaohuigou.widget.PaymentConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class RepaymentActivity extends BaseMvpActivity<RepayPresenter> implements
        PaymentTypeView {

    /**
     * Extra key shared by newIntent and onCreate for the pay type.
     */
    private static String typeKey = "type";

    String renewId;

    LoanRecord loanRecord;

    private List<PaymentType> paymentTypes;
    private BottomSheetDialog pickerDialog;

    private PaymentType selectedPaymentType;

    @BindView(R.id.ll_pay_info)
    LinearLayout mLlPayInfo;
    @BindView(R.id.tv_need_pay_money)
    TextView mTvNeedPayMoney;
    @BindView(R.id.tv_pay_money_mark)
    TextView mTvPayMoneyMark;
    @BindView(R.id.tv_pay_type)
    TextView mTvPayType;
    @BindView(R.id.tv_official_account)
    TextView mTvOfficialAccount;
    @BindView(R.id.tv_pay_money)
    TextView mTvPayMoney;

    /**
     * Raw amount sent with the repayment, filled in confirmPayment and read later inside the
     * confirmation dialog's listener.
     */
    String payAmount;

    private ServiceBean serviceBean;

    /**
     * 1 selects the back money; any other value selects the service cost, both here and in
     * confirmPayment.
     */
    private int payType = 1;
    @Override
    protected RepayPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regret_to_payment;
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
        loanRecord = (LoanRecord) getIntent().getSerializableExtra("loan_records");
        renewId = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        // Falls back to type 1 when the extra is absent.
        payType = getIntent().getIntExtra(typeKey, 1);
        // This local shadows the payAmount field and holds only the formatted display text with
        // the unit.
        String payAmount = MoneyFormatter.format(loanRecord.getBackM()) + "元";
        if (payType != 1) {
            payAmount = MoneyFormatter.format(loanRecord.getServiceCost()) + "元";
        }
        mTvPayMoney.setText(payAmount);
        mTvNeedPayMoney.setText(payAmount);
        // First request of the chain; its answer arrives in showPaymentTypes.
        getPresenter().loadPaymentTypes(SessionManager.getInstance().getToken());
    }

    @Override
    public void showLoadingDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getLoadingDialog().dismiss();
            }
        }, 100);
    }

    /**
     * "loan_records" is the key RecycleRecordDetailsActivity also uses. renewId travels under
     * EXTRA_TEXT and is passed to submitRepayment as it is.
     */
    public static Intent newIntent(int payType, Context context, LoanRecord loanRecord, String renewId) {
        Intent intent = new Intent(context, RepaymentActivity.class);
        intent.putExtra(typeKey, payType);
        intent.putExtra("loan_records", loanRecord);
        intent.putExtra(Intent.EXTRA_TEXT, renewId);
        return intent;
    }

    @Override
    public void showError() {
        hideLoading();
        // On a failed request the loading dialog is hidden and a single-button dialog closes the
        // screen on confirm.
        new ConfirmDialog.MessageDialogBuilder(this)
                .setTitle("连接失败")
                .setMessage("连接网络失败")
                .setSingleButton(true)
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

    @OnClick(R.id.ll_choose_pay_type)
    public void choosePayType() {
        // pickerDialog is built in showPaymentTypes, so early taps do nothing.
        if (pickerDialog != null) {
            pickerDialog.show();
        }
    }

    @OnClick(R.id.ll_copy_account)
    public void copyOfficialAccount() {
        // Copies whatever the account view currently shows, which is the account from serviceBean
        // only once showServiceInfo has run for type ID 1 or 2.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            cmb.setPrimaryClip(ClipData.newPlainText("copy", mTvOfficialAccount.getText().toString()));
            Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "复制失败", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_confirm)
    public void confirmPayment() {
        // Null until showPaymentTypes has run, so early taps do nothing.
        if (selectedPaymentType == null) {
            return;
        }
        // Unlike the display in onCreate, this is the plain string of the number with no
        // formatting or unit.
        payAmount = loanRecord.getBackM() + "";
        if (payType !=1) {
            payAmount = loanRecord.getServiceCost() + "";
        }
        // Type ID 3 submits immediately with a fixed remark; every other ID first asks the user to
        // confirm the transfer and enter a remark.
        if (selectedPaymentType.getID() == 3) {
            getPresenter().submitRepayment(payType,
                    SessionManager.getInstance().getToken(),
                    renewId, payAmount,
                    selectedPaymentType.getID() + "", "线上支付");
        } else {
            new PaymentConfirmDialog.Builder(RepaymentActivity.this)
                    .setTitle(selectedPaymentType.getName() + "还款确认")
                    .setContent("请确认您已经转账成功")
                    .setHint("请输入转账备注")
                    .setListener(new PaymentConfirmDialog.PaymentListener() {
                        @Override
                        public void onConfirm(Dialog dialog, String remark) {
                            dialog.dismiss();
                            // Reads selectedPaymentType and payAmount when the user confirms, not
                            // when the dialog was built.
                            getPresenter().submitRepayment(payType,
                                    SessionManager.getInstance().getToken(),
                                    renewId, payAmount,
                                    selectedPaymentType.getID() + "", remark);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    protected RepayPresenter newPresenter() {
        return new RepayPresenter();
    }

    @Override
    public void showPaymentTypes(List<PaymentType> paymentTypes) {
        this.paymentTypes = paymentTypes;
        // The list must hold at least one type, because the first one becomes the default
        // selection.
        selectedPaymentType = this.paymentTypes.get(0);
        List<String> types = new ArrayList<>();
        for (PaymentType tmpType : this.paymentTypes) {
            types.add(tmpType.getName());
        }
        pickerDialog = DialogUtils.createChooseDialog(this, "请选择支付方式", types, new DialogUtils.ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same list that produced the names, so the picked row
                // and the stored type line up.
                selectedPaymentType = RepaymentActivity.this.paymentTypes.get(position);
                updatePayInfo();
                pickerDialog.dismiss();
            }
        });
        // Asked for only after a type is selected, so the updatePayInfo call in showServiceInfo
        // always has a non-null selectedPaymentType.
        getPresenter().loadServiceInfo(SessionManager.getInstance().getToken());
    }

    private void updatePayInfo() {
        if (selectedPaymentType.getID() == 3) {//线下支付才显示
            // For type ID 3 the account block is hidden. For IDs 1 and 2 it shows a placeholder
            // label that is replaced by the account from serviceBean once that has loaded. Other
            // IDs leave the views unchanged.
            mLlPayInfo.setVisibility(View.GONE);
            mTvPayType.setText(selectedPaymentType.getName());
        } else {
            if (selectedPaymentType.getID() == 1) {
                mLlPayInfo.setVisibility(View.VISIBLE);
                mTvOfficialAccount.setText("支付宝账号");
                mTvPayType.setText(selectedPaymentType.getName());
                if (serviceBean != null) {
                    mTvOfficialAccount.setText(serviceBean.getGFZFBZH());
                    mTvPayMoneyMark.setText(serviceBean.getRemarkGS());
                }
            }
            if (selectedPaymentType.getID() == 2) {
                mTvPayType.setText(selectedPaymentType.getName());
                mTvOfficialAccount.setText("微信账号");
                mLlPayInfo.setVisibility(View.VISIBLE);
                if (serviceBean != null) {
                    mTvOfficialAccount.setText(serviceBean.getGFWXZH());
                    mTvPayMoneyMark.setText(serviceBean.getRemarkGS());
                }
            }
        }
    }

    @Override
    public void showServiceInfo(ServiceBean serviceBean) {
        // Kept so that later picks in the picker can show the account without another request.
        this.serviceBean = serviceBean;
        updatePayInfo();
    }

    @Override
    public void showResult(String message, String payUrl) {
        // A payUrl without "http" is treated as a finished payment: the message is shown as a
        // toast and the success screen opens. Otherwise payUrl opens in a web view with 51 passed
        // along.
        if (payUrl == null || !payUrl.contains("http")) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(RepaymentActivity.this, OrderSucceedActivity.class));
            // Any screen registered for this action, such as RecycleRecordDetailsActivity, closes
            // as well.
            LocalBroadcastManager.getInstance(RepaymentActivity.this).sendBroadcast(new Intent("finish_activity"));
            finish();
        } else {
            startActivity(MyWebViewActivity.newIntent(this, "线上支付", payUrl, 51));
            LocalBroadcastManager.getInstance(RepaymentActivity.this).sendBroadcast(new Intent("finish_activity"));
            finish();
        }
    }

    @Override
    public void showMessage(String msg) {
        // Only shows a toast; the screen stays open.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
