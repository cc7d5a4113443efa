/*
 * Collects residence, employer, education, marriage and profession details into a UserModel and
 * submits them through ProfileInfoPresenter. Lookup data loads as a chain: onCreate requests
 * professions, showProfessions builds that picker and requests provinces, showProvinces stores
 * them and requests educations, and showEducations builds the education picker and then the
 * marriage picker. Each picker callback writes ids into userModel and sets a selection flag.
 * submitInfo sends the model only when every text field is non-empty and all five flags are set. A
 * network error offers a retry that restarts the chain from professions, and declining it closes
 * the screen.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.common.util.Logger;
import cc.telnero.mhgou.common.widget.ConfirmDialog;
import cc.telnero.mhgou.miaohuigou.activity.certification.presenter.ProfileInfoPresenter;
import cc.telnero.mhgou.miaohuigou.activity.certification.view.WorkInfoView;
import cc.telnero.mhgou.miaohuigou.bean.EducationInfo;
import cc.telnero.mhgou.miaohuigou.bean.ProfessionInfo;
import cc.telnero.mhgou.miaohuigou.bean.ProvinceInfo;
import cc.telnero.mhgou.miaohuigou.bean.UserModel;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.DialogUtils;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;
import cc.telnero.mhgou.miaohuigou.widget.AreaDialog;

import java.util.ArrayList;
import java.util.List;

public class MemberInfoActivity extends BaseMvpActivity<ProfileInfoPresenter> implements WorkInfoView {

    @BindView(R.id.et_live_address)
    EditText mEtLiveAddress;
    @BindView(R.id.et_live_time)
    EditText mEtLiveTime;
    @BindView(R.id.tv_marriage)
    TextView mTvMarriage;
    @BindView(R.id.tv_education)
    TextView mTvEducation;
    @BindView(R.id.tv_live_area)
    TextView mTvLiveArea;
    @BindView(R.id.ll_choose_education)
    LinearLayout mLlChooseEducation;
    @BindView(R.id.et_company_name)
    EditText mEtCompanyName;
    @BindView(R.id.tv_company_area)
    TextView mTvCompanyArea;
    @BindView(R.id.et_company_address)
    EditText mEtCompanyAddress;
    @BindView(R.id.et_company_phone)
    EditText mEtCompanyPhone;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Kept because the picker callbacks map the tapped position back to an entry here to get its
     * id.
     */
    private List<EducationInfo> educationList;
    private List<ProfessionInfo> professionList;
    private List<ProvinceInfo> provinceList;

    /**
     * Each flag is set only by its picker callback and is never cleared, and isFormComplete
     * requires all five.
     */
    private boolean educationSelected = false;
    private boolean marriageSelected = false;
    private boolean liveAreaSelected = false;
    private boolean professionSelected = false;
    private boolean companyAreaSelected = false;


    /**
     * Filled piece by piece by the picker callbacks; the typed text fields are copied in only at
     * submit time.
     */
    UserModel userModel = new UserModel();
    /**
     * These stay null until their lists load, so the click handlers check for null before calling
     * show.
     */
    BottomSheetDialog educationDialog;
    BottomSheetDialog marriageDialog;
    @BindView(R.id.tv_profession)
    TextView mTvProfession;
    BottomSheetDialog professionDialog;

    @Override
    protected ProfileInfoPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_info;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the load chain; the provinces and educations are requested only from the earlier
        // callbacks.
        getPresenter().loadProfessionList();
    }

    @OnClick(R.id.ll_choose_education)
    public void chooseEducationInfo() {
        // Null until its list has loaded, so early taps do nothing.
        if (educationDialog != null) {
            educationDialog.show();
        }
    }

    @OnClick(R.id.ll_live_area)
    public void chooseLiveArea() {
        // Provinces arrive second in the chain, and until then a tap on this row does nothing.
        if (provinceList == null) {
            return;
        }
        AreaDialog.Builder builder = new AreaDialog.Builder(this,provinceList);
        builder.setOnAreaSelectedListener(new AreaDialog.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(String text, int pid, int cid, int ctid, Dialog dialog) {
                // The JT ids hold the living area, while the company picker writes the separate GZ
                // ids.
                userModel.setJTProvinceID(pid);
                userModel.setJTCityID(cid);
                userModel.setJTDisID(ctid);
                mTvLiveArea.setText(text);
                liveAreaSelected = true;
                Logger.log("pid:" + pid + ",cid:" + cid + ",ctid:" + ctid);
                dialog.dismiss();
            }
        });
        // A new dialog is built on every tap, so it does not open on the previous choice.
        builder.create().show();
    }

    @OnClick(R.id.ll_company_area)
    public void chooseCompanyArea() {
        if (provinceList == null) {
            return;
        }
        AreaDialog.Builder builder = new AreaDialog.Builder(this,provinceList);
        builder.setOnAreaSelectedListener(new AreaDialog.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(String text, int pid, int cid, int ctid, Dialog dialog) {
                userModel.setGZProvinceID(pid);
                userModel.setGZCityID(cid);
                userModel.setGZDisID(ctid);
                mTvCompanyArea.setText(text);
                companyAreaSelected = true;
                Logger.log("pid:" + pid + ",cid:" + cid + ",ctid:" + ctid);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @OnClick(R.id.btn_submit)
    public void submitInfo() {
        if(isFormComplete()){
            // Copied only after the completeness check, so edits made after using the pickers are
            // still sent.
            userModel.setJTAddress(mEtLiveAddress.getText().toString());
            userModel.setJjtime(mEtLiveTime.getText().toString());
            userModel.setCompanyName(mEtCompanyName.getText().toString());
            userModel.setGZAddress(mEtCompanyAddress.getText().toString());
            userModel.setCompanyMobile(mEtCompanyPhone.getText().toString());
            getPresenter().submitProfile(userModel,SessionManager.getInstance().getToken());
        }else {
            Toast.makeText(this, "请将信息填写完整", Toast.LENGTH_SHORT).show();

        }
    }

    private boolean isFormComplete() {
        // True only when all five text fields have length above zero and all five flags are set;
        // for example, an empty company phone makes it false, and the user gets the "fill in
        // everything" toast.
        return !(mEtLiveAddress.length() == 0 || mEtCompanyAddress.length() == 0||mEtCompanyPhone.length() == 0 ||
                mEtLiveTime.length() == 0 || mEtCompanyName.length() == 0 || !educationSelected || !marriageSelected
                || !liveAreaSelected || !professionSelected || !companyAreaSelected
                );
    }

    @OnClick(R.id.ll_marriage)
    public void chooseMarriageStatus() {
        // The marriage picker is built at the end of the load chain, so taps before the educations
        // arrive are ignored.
        if (marriageDialog != null) {
            marriageDialog.show();
        }
    }

    @OnClick(R.id.ll_choose_profession)
    public void chooseProfession() {
        if (professionDialog != null) {
            professionDialog.show();
        }
    }



    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }
    protected ProfileInfoPresenter newPresenter() {
        return new ProfileInfoPresenter();
    }

    @Override
    public void showLoadingDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        // Hides rather than dismisses the loading dialog, while showError uses dismiss.
        getLoadingDialog().hide();
    }

    @Override
    public void showError() {
        getLoadingDialog().dismiss();
        new ConfirmDialog.MessageDialogBuilder(this)
                .setTitle("网络连接失败").setMessage("抱歉，网络连接失败，是否尝试重新连接?")
                .setCancelText("不了").setConfirmText("重试").setListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                // A retry restarts the whole chain from professions, whichever step failed, and
                // rebuilds every picker.
                getPresenter().loadProfessionList();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                // Declining the retry closes the screen, because the pickers cannot work without
                // the lists.
                finish();
            }
        }).create().show();
    }

    @Override
    public void showProfessions(List<ProfessionInfo> professions) {
        // Stored in a field because the click callback below reads from it by position after this
        // method returns.
        professionList = professions;
        List<String> items = new ArrayList<>();
        for (ProfessionInfo professionInfo : professions) {
            items.add(professionInfo.getName());
        }
        professionDialog = DialogUtils.createChooseDialog(this, "请选择职业", items, new DialogUtils.ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ProfessionInfo professionInfo = professionList.get(position);
                mTvProfession.setText(professionInfo.getName());
                professionSelected = true;
                userModel.setOccupationID(professionInfo.getID());
                professionDialog.dismiss();
            }
        });
        // Provinces are requested only after the profession picker exists.
        getPresenter().loadProvinceList();
    }

    @Override
    public void showProvinces(List<ProvinceInfo> provinces) {
        this.provinceList = provinces;
        // Educations are requested only after provinces have arrived.
        getPresenter().loadEducationList();
    }

    /**
     * 选择学历列表
     */
    @Override
    public void showEducations(List<EducationInfo> educations) {
        this.educationList = educations;
        List<String> educationStrings = new ArrayList<>();
        for (EducationInfo educationInfo : educationList) {
            educationStrings.add(educationInfo.getName());
        }
        educationDialog = DialogUtils.createChooseDialog(this, "请选择学历", educationStrings, new DialogUtils.ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                EducationInfo info = educationList.get(position);
                mTvEducation.setText(info.getName());
                userModel.setEducationID(info.getID());
                educationSelected = true;
                educationDialog.dismiss();
            }
        });
        // Built last, so marriageDialog existing means the whole chain has completed.
        initMarriageDialog();
    }


    private void initMarriageDialog() {
        List<String> items = new ArrayList<>();
        items.add("未婚");
        items.add("已婚");
         marriageDialog = DialogUtils.createChooseDialog(this, "请选择婚姻状况", items, new DialogUtils.ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 shows 未婚 and any other position shows 已婚, and the same position, 0 or
                // 1, is stored as the marriage value.
                if (position == 0) {
                    mTvMarriage.setText("未婚");
                } else {
                    mTvMarriage.setText("已婚");
                }
                userModel.setMarriage(position);
                marriageSelected = true;
                marriageDialog.dismiss();
            }
        });
    }

    @Override
    public void showProfileSuccess(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        // The screen closes only on success.
        finish();
    }

    @Override
    public void showProfileFailure(String s) {
        // On failure the screen stays open, and all entries and selections are kept for another
        // submit.
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }
}
