/*
 * Collects bank-card details for verification and submits them. Data loads as a chain through the
 * presenter. onCreate asks for the user, and showUserInfo fills in the name, ID number and phone
 * before asking for provinces. showProvinces builds the area picker and asks for banks, showBanks
 * builds the bank picker and asks for a saved card, and showBankCard prefills the form from that
 * card. certModel gathers every value from these callbacks and the pickers, and commitInfo sends
 * it once isFormComplete passes.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.activity.MyWebViewActivity;
import cc.telnero.mhgou.miaohuigou.activity.certification.presenter.BankCertPresenter;
import cc.telnero.mhgou.miaohuigou.activity.certification.view.PersonalInfoView;
import cc.telnero.mhgou.miaohuigou.bean.BankCardInfo;
import cc.telnero.mhgou.miaohuigou.bean.BankCertModel;
import cc.telnero.mhgou.miaohuigou.bean.BankInfo;
import cc.telnero.mhgou.miaohuigou.bean.ProvinceInfo;
import cc.telnero.mhgou.miaohuigou.bean.UserInfo;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.DialogUtils;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;
import cc.telnero.mhgou.miaohuigou.widget.AreaDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡认证页面
 */

public class BankCertActivity extends BaseMvpActivity<BankCertPresenter> implements PersonalInfoView {

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_id_num)
    TextView mTvIdNum;
    @BindView(R.id.et_bank_name)
    EditText mEtBankName;
    @BindView(R.id.et_bank_card_num)
    TextView mEtBankCardNum;
    @BindView(R.id.et_phone_num)
    TextView mEtPhoneNum;

    /**
     * Kept so that the bank picker's click handler can map a row position back to its BankInfo.
     */
    private List<BankInfo> bankList;

    /**
     * Both pickers stay null until their callbacks run. The click handlers check for null, so taps
     * before then do nothing.
     */
    private AreaDialog areaPicker;
    BottomSheetDialog bankDialog;

    /**
     * Each flag is set either by a picker choice or by the prefill in showBankCard.
     */
    private boolean bankSelected = false;
    private boolean areaSelected = false;

    @BindView(R.id.tv_kaihu_shengshi)
    TextView mTvKaiHuArea;
    @BindView(R.id.tv_kaihu_bank)
    TextView mTvKaiHuBank;

    /**
     * One model lasts for the life of the screen, and later setters overwrite earlier ones. A
     * picker choice made after the prefill therefore replaces the saved card's bank or area.
     */
    private BankCertModel certModel = new BankCertModel();

    @Override
    protected BankCertPresenter createPresenter() {
        return createBankPresenter();
    }

    /**
     * Validates the form. Both pickers must be set (or prefilled), with bank name over 2, phone
     * over 6 and card over 10 characters. For example, an 11-character card number passes and a
     * 10-character one fails. Lengths count untrimmed text.
     */
    public boolean isFormComplete() {

        return areaSelected
                && bankSelected
                && mEtBankName.length() > 2
                && mEtPhoneNum.length() > 6
                && mEtBankCardNum.length() > 10;
    }

    protected BankCertPresenter createBankPresenter() {
        return new BankCertPresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_cert;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter().loadUserInfo(SessionManager.getInstance().getToken());
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    @OnClick(R.id.btn_submit)
    public void commitInfo() {
        if (isFormComplete()) {
            // Only the phone number is trimmed; the bank name and card number are sent exactly as
            // typed.
            certModel.setOpenBankName(mEtBankName.getText().toString());
            certModel.setMobile(mEtPhoneNum.getText().toString().trim());
            certModel.setBankNo(mEtBankCardNum.getText().toString());

            getPresenter().submitBankCert(SessionManager.getInstance().getToken(), certModel);
        } else {
            Toast.makeText(this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tv_kaihu_bank)
    public void chooseBank() {
        if (bankDialog != null) {
            bankDialog.show();
        }
    }

    @OnClick(R.id.tv_kaihu_shengshi)
    public void chooseBankArea() {
        if (areaPicker != null) {
            areaPicker.show();
        }
    }

    @Override
    public void showLoadingDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        // The dismissal waits 200 ms on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getLoadingDialog().dismiss();
            }
        }, 200);
    }

    @Override
    public void showError() {
        // A failed load only hides the dialog, and no later step of the chain is requested from
        // here.
        hideLoading();
    }

    @Override
    public void showProvinces(List<ProvinceInfo> list) {
        // Picking an area stores all three ids and the address text in the model and marks the
        // area as chosen.
        areaPicker = new AreaDialog.Builder(this, list)
                .setOnAreaSelectedListener(new AreaDialog.OnAreaSelectedListener() {
                    @Override
                    public void onAreaSelected(String address, int provinceId, int cityId, int disId, Dialog dialog) {
                        dialog.dismiss();

                        certModel.setProvinceID(provinceId);
                        certModel.setCityID(cityId);
                        certModel.setDisID(disId);
                        certModel.setAddress(address);
                        mTvKaiHuArea.setText(address);
                        areaSelected = true;
                    }
                })
                .create();
        // Banks are requested only after the area picker exists, which keeps the chain in order.
        getPresenter().loadBankList();
    }

    @Override
    public void showBanks(List<BankInfo> banks) {
        bankList = banks;

        List<String> bankNames = new ArrayList<>();

        // Names are added in the same order as bankList, so a position in the dialog indexes both
        // lists.
        for (BankInfo bankInfo : bankList) {
            bankNames.add(bankInfo.getName());
        }
        bankDialog = DialogUtils.createChooseDialog(this, "请选择银行", bankNames, new DialogUtils.ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BankInfo bankInfo = bankList.get(position);
                mTvKaiHuBank.setText(bankInfo.getName());

                certModel.setBankID(bankInfo.getID());
                certModel.setBankName(bankInfo.getName());
                bankDialog.dismiss();
                bankSelected = true;
            }
        });

        getPresenter().loadBankCard(SessionManager.getInstance().getToken());
    }

    /**
     * Name and ID number go into the model here and cannot be edited on this screen. The phone is
     * only a prefill and is read back from its field on submit.
     */
    @Override
    public void showUserInfo(UserInfo info) {
        mTvName.setText(info.getTrueName());
        mTvIdNum.setText(info.getCardNo());
        certModel.setName(info.getTrueName());
        certModel.setCardno(info.getCardNo());

        mEtPhoneNum.setText(info.getMobile());
        getPresenter().loadProvinces();
    }

    @Override
    public void showBankCertSuccess(String url, String message) {
        // On success the returned URL opens in the web view and this form closes.
        startActivity(MyWebViewActivity.newIntent(this, "银行卡认证", url, 17));
        finish();
    }

    @Override
    public void showBankCertFailure(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showBankCard(BankCardInfo bankCard) {
        // The prefill counts as a choice for both pickers, so a saved card alone satisfies the
        // picker part of isFormComplete.
        mEtBankName.setText(bankCard.getOpenBankName());

        certModel.setBankID(bankCard.getBankID());
        certModel.setBankName(bankCard.getBankName());
        mTvKaiHuBank.setText(bankCard.getBankName());
        bankSelected = true;

        certModel.setProvinceID(bankCard.getProvinceID());
        certModel.setCityID(bankCard.getCityID());
        certModel.setDisID(bankCard.getDisID());
        areaSelected = true;

        // The area text joins province, city and district with no separator, skipping a null city
        // or district. For example, province "A" with no city and district "C" gives "AC".
        String area = bankCard.getProName();

        if (bankCard.getCityName() != null) {
            area += bankCard.getCityName();
        }

        if (bankCard.getDisName() != null) {
            area += bankCard.getDisName();
        }

        mTvKaiHuArea.setText(area);
        certModel.setAddress(area);

        mEtBankCardNum.setText(bankCard.getBankNo());
    }
}
