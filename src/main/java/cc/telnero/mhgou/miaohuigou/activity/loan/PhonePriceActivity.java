/*
 * Shows the phone chosen for a loan order with its formatted price and three tip texts, and
 * submits the order only when every required certification is done and the user accepts the
 * contract. Loading runs as a chain of presenter callbacks: the tips reply requests cert state,
 * the cert state reply requests the cert list, and the list reply requests the agreement, with
 * each reply stored in a field. getMoney reads those fields: it folds the cert state into the
 * required-cert list, then either sends the user to the cert list or opens the contract dialog,
 * whose agree button submits selectedProduct. The submit reply leads to the bank-card page or the
 * order-success page, and this screen closes.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.common.widget.ConfirmDialog;
import cc.telnero.mhgou.miaohuigou.activity.MyWebViewActivity;
import cc.telnero.mhgou.miaohuigou.activity.certification.AllCertListActivity;
import cc.telnero.mhgou.miaohuigou.activity.certification.BankCertActivity;
import cc.telnero.mhgou.miaohuigou.activity.loan.presenter.CertPresenter;
import cc.telnero.mhgou.miaohuigou.activity.loan.view.CertView;
import cc.telnero.mhgou.miaohuigou.bean.CertBean;
import cc.telnero.mhgou.miaohuigou.bean.CertState;
import cc.telnero.mhgou.miaohuigou.bean.ProductModel;
import cc.telnero.mhgou.miaohuigou.bean.TipsBean;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;
import cc.telnero.mhgou.miaohuigou.util.MoneyFormatter;
import cc.telnero.mhgou.miaohuigou.widget.ProtocolDialog;

import java.io.Serializable;
import java.util.List;

public class PhonePriceActivity extends BaseMvpActivity<CertPresenter> implements CertView {

    /**
     * Assigned by PhonePriceActivity_ViewBinding; the three tip views get their text in showTips,
     * and the name and price views get theirs in refreshPhoneInfo.
     */
    @BindView(R.id.tv_liu_cheng)
    TextView mTvLiuCheng;
    @BindView(R.id.tv_fan_hui)
    TextView mTvFanHui;
    @BindView(R.id.tv_qian_yue)
    TextView mTvQianYue;
    @BindView(R.id.tv_phone_name)
    TextView mTvPhoneName;
    @BindView(R.id.tv_phone_price)
    TextView mTvPhonePrice;

    /**
     * Product that is shown and submitted; it comes from the launching intent or from
     * ChoosePhoneActivity's result, and stays null if neither supplied one.
     */
    private ProductModel selectedProduct;
    /**
     * Latest cert statuses from showCertState; while it is null, allCertsPassed returns false.
     */
    private CertState certState;
    /**
     * Holds only the required certs from showCerts, since the optional list is dropped;
     * applyCertStatus rewrites the status on these same objects.
     */
    private List<CertBean> certList;
    /**
     * Contract text from showContract, opened by the policy link in the contract dialog; null
     * until that reply arrives.
     */
    private String contractContent;
    /**
     * Agreement body shown inside the contract dialog, set from the tips reply.
     */
    String agreement;

    @Override
    protected CertPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_quotes;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes cert state each time the screen comes to the front, for example after
        // finishing a cert page, so getMoney checks current data; this reruns the chain from
        // showCertState onward. On first launch it runs alongside the chain that loadTips starts
        // in onCreate.
        getPresenter().loadCertState(SessionManager.getInstance().getToken());
    }

    @Override
    protected void initData() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);

        //绑定商品的信息
        if (getIntent() != null) {
            // The cast needs the extra to be a ProductModel; a missing extra leaves the field
            // null, and refreshPhoneInfo then changes nothing.
            selectedProduct = (ProductModel) getIntent().getSerializableExtra("product");
            refreshPhoneInfo();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the callback chain: showTips asks for cert state, and so on down to showContract.
        getPresenter().loadTips();
    }

    /**
     * Accepts any Serializable under the key that initData reads back, so callers must pass a
     * ProductModel or the cast there fails.
     */
    public static <T extends Serializable> Intent newIntent(Context context, T serializable) {
        Intent intent = new Intent(context, PhonePriceActivity.class);
        intent.putExtra("product", serializable);
        return intent;
    }

    @OnClick(R.id.tv_choose_phone)
    public void choosePhone() {
        Intent intent = new Intent(this, ChoosePhoneActivity.class);
        // Request code 100 is the one onActivityResult checks before it takes the returned
        // product.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code keeps the current product.
        if (resultCode == RESULT_OK && requestCode == 100) {
            //重新赋值,设置页面操作
            selectedProduct = (ProductModel) data.getSerializableExtra("product");
            refreshPhoneInfo();
        }
    }

    private void refreshPhoneInfo() {
        // The null guard covers a launch without a product; the views then keep their layout text.
        if (selectedProduct != null) {
            mTvPhoneName.setText(selectedProduct.getModel());
            mTvPhonePrice.setText(MoneyFormatter.format(selectedProduct.getMoney()));
        }
    }

    @OnClick(R.id.btn_get_money)
    public void getMoney() {
        // Also false while the cert state or list has not loaded yet, so an early tap leads to the
        // cert list even if every cert is done.
        if (!allCertsPassed()) {
            Toast.makeText(this, "必备认证必须得完成", Toast.LENGTH_SHORT).show();
            // 跳转到所有认证列表中
            Intent intent = new Intent(this, AllCertListActivity.class);
            intent.putExtra("is_from_get_money_page", 1);
            startActivity(intent);
        } else {
            //弹唱框
            new ProtocolDialog.Builder(this)
                    .setTitle("示例商城《手机合同》")
                    .setPolicyText("《手机合同》")
                    .setContent(agreement)
                    .setListener(new ProtocolDialog.ProtocolListener() {
                        @Override
                        public void onAgree(Dialog dialog) {
                            dialog.dismiss();
                            // Submits whatever selectedProduct holds at tap time; the reply
                            // arrives in showSubmitResult.
                            getPresenter().submitProductInfo(SessionManager.getInstance().getToken(), selectedProduct);
                        }

                        @Override
                        public void onDisagree(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onPolicyClick(Dialog dialog) {
                            // Opens contractContent, which is still null if showContract has not
                            // run; the dialog stays open behind the new page.
                            startActivity(MyWebViewActivity.newIntent(PhonePriceActivity.this, "手机合同", contractContent));
                        }
                    })
                    .setConfirmText("同意")
                    .setCancelText("不同意")
                    .create().show();
        }
    }

    @Override
    public void showTips(TipsBean bean) {
        // Fills the three tip texts and keeps the agreement for the contract dialog before it
        // requests cert state.
        mTvLiuCheng.setText(bean.getCSLC());
        mTvFanHui.setText(bean.getFHCX());
        mTvQianYue.setText(bean.getCXQY());
        agreement = bean.getHTXY();

        // Next link of the chain; its reply lands in showCertState.
        getPresenter().loadCertState(SessionManager.getInstance().getToken());
    }

    @Override
    public void showSubmitResult(String message, boolean needBankCard) {
        if (needBankCard) {
            // Bank card needed: the dialog cannot be cancelled, so its single confirm button is
            // the only way out; it opens BankCertActivity and closes this page.
            Dialog dialog = new ConfirmDialog.MessageDialogBuilder(this)
                    .setTitle("提示")
                    .setMessage(message)
                    .setSingleButton(true)
                    .setListener(new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            startActivity(new Intent(PhonePriceActivity.this, BankCertActivity.class));
                            finish();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                        }
                    }).create();
            dialog.setCancelable(false);
            dialog.show();
        } else {
            // No bank card needed: the message is toasted and the success page replaces this one.
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, OrderSucceedActivity.class));
            finish();
        }
    }

    @Override
    public void showMessage(String message) {
        // The same message shows as a toast and in a dialog; confirming the dialog closes this
        // page.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // 提示框
        Dialog dialog = new ConfirmDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(message)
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
                }).create();
        dialog.show();
    }

    @Override
    public void showNotice(String notice) {

    }

    @Override
    public void showCertState(CertState certState) {
        // Stored before the next request so that allCertsPassed can pair it with the list once the
        // list arrives.
        this.certState = certState;
        getPresenter().loadCertList(SessionManager.getInstance().getToken());
    }

    @Override
    public void showCerts(List<CertBean> mustList, List<CertBean> choiceList) {
        // Only the required list is kept, so optional certs never block getMoney.
        this.certList = mustList;
        getPresenter().loadAgreement();
    }

    @Override
    public void showContract(String content) {
        // Last step of the chain: the contract page the contract link in the getMoney dialog opens.
        contractContent = content;
    }

    // 所有的认证必须得完成
    private boolean allCertsPassed() {
        // Both must be loaded, or the result is false. Each required cert first takes its status
        // from certState by code, and that status must equal 1: with bank status 1 and card status
        // 0, the loop returns false at card. An empty required list with both loaded returns true.
        if (certState != null && certList != null) {
            for (CertBean certBean : certList) {
                applyCertStatus(certBean, certState);
                if (certBean.getIsTiJiao() != 1) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Copies the status that matches the cert's code from certState into the item, changing the
     * entry in certList itself; a code not listed here leaves the item's status as it was.
     */
    public void applyCertStatus(CertBean item, CertState certState) {
        String code = item.getCode();
        switch (code) {
            case "alipay": {
                item.setIsTiJiao(certState.getAliPayStatus());
                break;
            }
            case "bank": {
                item.setIsTiJiao(certState.getBankStatus());
                break;
            }
            case "card": {
                item.setIsTiJiao(certState.getCardStatus());
                break;
            }
            case "credit": {
                item.setIsTiJiao(certState.getCreditStatus());
                break;
            }
            case "learnnet": {
                item.setIsTiJiao(certState.getLearnNetStatus());
                break;
            }
            case "memberinfo": {
                item.setIsTiJiao(certState.getMemberInfoStatus());
                break;
            }
            case "mobile": {
                item.setIsTiJiao(certState.getMobileStatus());
                break;
            }
            case "sesameletter": {
                item.setIsTiJiao(certState.getSesameLetterStatus());
                break;
            }
            case "taobao": {
                item.setIsTiJiao(certState.getTaoBaoStatus());
                break;
            }
            case "social": {
                item.setIsTiJiao(certState.getSocialStatus());
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Presenter factory called by createPresenter; being protected, a subclass can override it to
     * supply another presenter.
     */
    protected CertPresenter newPresenter() {
        return new CertPresenter();
    }

    @Override
    public void showLoadingDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        // Hides the loading dialog half a second later through a Handler bound to the calling
        // thread's looper; hide keeps the dialog so showLoadingDialog can show it again.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getLoadingDialog().hide();
            }
        }, 500);
    }

    @Override
    public void showError() {
        hideLoading();
        Dialog dialog = new ConfirmDialog.MessageDialogBuilder(this)
                .setTitle("网络连接失败")
                .setMessage("抱歉，网络连接失败，是否尝试重新连接?")
                .setCancelText("不了")
                .setConfirmText("重试")
                .setListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // Retry restarts the whole chain from tips, not just the request that
                        // failed.
                        getPresenter().loadTips();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        // Declining closes the page.
                        finish();
                    }
                }).create();
        dialog.show();
    }
}
