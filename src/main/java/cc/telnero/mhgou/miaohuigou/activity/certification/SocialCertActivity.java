/*
 * Collects two contacts for the contact certification step and submits them with QQ and WeChat
 * through SocialInfoPresenter. onCreate asks for the family relations; showFamilyRelations builds
 * the family chooser and then requests the other relation list, whose callback builds the second
 * chooser, so the two lists load in sequence. Picking an item fills the matching SocialModel with
 * a property id and the relation's id and sets its selected flag. submitInfo checks both flags and
 * four text fields, copies names and phones into the models and sends them. The success callbacks
 * close the page.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.activity.certification.presenter.SocialInfoPresenter;
import cc.telnero.mhgou.miaohuigou.activity.certification.view.ContactView;
import cc.telnero.mhgou.miaohuigou.bean.RelationShip;
import cc.telnero.mhgou.miaohuigou.bean.SocialModel;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.DialogUtils;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人认证页面: one family contact and one other contact (relation, name, phone), plus QQ and
 * WeChat, sent together with submitContactInfo.
 */
public class SocialCertActivity extends BaseMvpActivity<SocialInfoPresenter> implements ContactView {
    @BindView(R.id.tv_family_relation)
    TextView mTvFamilyRelation;
    @BindView(R.id.et_family_name)
    EditText mEtFamilyName;
    @BindView(R.id.et_family_phone)
    EditText mEtFamilyPhone;
    @BindView(R.id.tv_contact_relation)
    TextView mTvContactRelation;
    @BindView(R.id.et_contact_name)
    EditText mEtContactName;
    @BindView(R.id.et_contact_phone)
    EditText mEtContactPhone;
    @BindView(R.id.et_qq)
    EditText mEtQQ;
    @BindView(R.id.et_wechat)
    EditText mEtWeChat;

    /**
     * propertyid of each relation list, sent as the contact's proid.
     */
    private static final int FAMILY_PROPERTY_ID = 3;
    private static final int CONTACT_PROPERTY_ID = 4;

    /**
     * Kept so the dialog click handlers can map a clicked position back to a RelationShip;
     * getNames passes names to the dialog in the same order.
     */
    private List<RelationShip> familyRelations;
    private List<RelationShip> contactRelations;
    /**
     * Filled in two stages: relation ids on dialog selection, then name and mobile in submitInfo.
     * The same objects are reused, so a second submit overwrites them.
     */
    private SocialModel familyModel = new SocialModel();
    private SocialModel contactModel = new SocialModel();
    /**
     * Set only when an item of the matching dialog is picked and never reset, so a relation picked
     * once stays chosen.
     */
    private boolean familySelected = false;
    private boolean contactSelected = false;
    /**
     * Null until the matching relation list arrives; created once per showFamilyRelations or
     * showContactRelations call.
     */
    BottomSheetDialog familyDialog;
    BottomSheetDialog contactDialog;

    @Override
    protected SocialInfoPresenter createPresenter() {
        return new SocialInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_social_cert;
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Loads the family relations, then showFamilyRelations loads the other list.
        super.onCreate(savedInstanceState);
        getPresenter().loadFamilyRelations();
    }

    /**
     * Shows the dialog built by showFamilyRelations; its item handler fills familyModel and sets
     * familySelected.
     */
    @OnClick(R.id.ll_family_relation)
    public void chooseFamilyRelation() {
        familyDialog.show();
    }

    @OnClick(R.id.ll_contact_relation)
    public void chooseContactRelation() {
        contactDialog.show();
    }

    @OnClick(R.id.btn_submit)
    public void submitInfo() {
        // Both relations and the four name and phone fields are required, while QQ and WeChat may
        // be empty. Length is checked on the raw text, before trimming.
        if (!familySelected || !contactSelected || mEtFamilyName.length() == 0 || mEtFamilyPhone.length() == 0
                || mEtContactName.length() == 0 || mEtContactPhone.length() == 0) {
            Toast.makeText(this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
            return;
        }
        familyModel.setName(mEtFamilyName.getText().toString().trim());
        familyModel.setMobile(mEtFamilyPhone.getText().toString().trim());
        contactModel.setName(mEtContactName.getText().toString().trim());
        contactModel.setMobile(mEtContactPhone.getText().toString().trim());
        // Family first, then the other contact; submitContactInfo receives the list in this order.
        List<SocialModel> models = new ArrayList<>();
        models.add(familyModel);
        models.add(contactModel);
        // The loading dialog is shown before the request starts.
        showLoadingDialog();
        getPresenter().submitContactInfo(SessionManager.getInstance().getToken(), models,
                mEtQQ.getText().toString().trim(), mEtWeChat.getText().toString().trim());
    }

    @Override
    public void showFamilyRelations(List<RelationShip> list) {
        familyRelations = list;
        // Dialog rows come from getNames in list order, so position indexes familyRelations
        // directly. Example: picking the second row sets property id 3 and proParamID to
        // familyRelations.get(1).getID().
        familyDialog = DialogUtils.createChooseDialog(this, "请选择关系", getNames(list), new DialogUtils.ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                RelationShip relation = familyRelations.get(position);
                mTvFamilyRelation.setText(relation.getName());
                familyModel.setPropertyID(FAMILY_PROPERTY_ID);
                familyModel.setProParamID(relation.getID());
                familySelected = true;
                familyDialog.dismiss();
            }
        });
        // Chained here so the contact list is requested only after the family list has arrived;
        // onCreate never requests it directly.
        getPresenter().loadContactRelations();
    }

    @Override
    public void showContactRelations(List<RelationShip> list) {
        contactRelations = list;
        // Same as the family dialog but with property id 4 and the contact fields. It does not
        // start another load.
        contactDialog = DialogUtils.createChooseDialog(this, "请选择关系", getNames(list), new DialogUtils.ChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                RelationShip relation = contactRelations.get(position);
                mTvContactRelation.setText(relation.getName());
                contactModel.setPropertyID(CONTACT_PROPERTY_ID);
                contactModel.setProParamID(relation.getID());
                contactSelected = true;
                contactDialog.dismiss();
            }
        });
    }

    /**
     * Maps each relation to its display name, keeping the order so dialog positions match list
     * indexes. An empty list gives an empty dialog.
     */
    private List<String> getNames(List<RelationShip> relations) {
        List<String> names = new ArrayList<>();
        for (RelationShip relation : relations) {
            names.add(relation.getName());
        }
        return names;
    }

    /**
     * Shows the server message and closes the page, like showContactInfoSuccess.
     */
    @Override
    public void showSocialInfoSuccess(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showSocialInfoFailure(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Success of submitContactInfo: shows the server's message and leaves the page. On failure the
     * form stays as filled, so the user can submit again.
     */
    @Override
    public void showContactInfoSuccess(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showContactInfoFailure(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
