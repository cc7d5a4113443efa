/*
 * Checks a face-authentication result against the name and ID number passed in the launching
 * Intent, then submits the identity and the face images. createIntent stores the two extras,
 * onCreate reads them into fields, and onResume shows them. A click on submit starts the
 * AuthBuilder face check, and its JSON result is parsed into a FaceModel. If the name and number
 * match, the presenter receives the identity first, then the face images from showIdentitySuccess,
 * and the screen closes in showFaceImagesSuccess. The faceModel field links the auth callback to
 * the later upload, so uploads never start before a successful auth.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification;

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
import cc.telnero.mhgou.miaohuigou.activity.certification.presenter.FaceCertPresenter;
import cc.telnero.mhgou.miaohuigou.activity.certification.view.CertHintView;
import cc.telnero.mhgou.miaohuigou.bean.FaceModel;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;
import cc.telnero.mhgou.miaohuigou.data.UserPrefs;

import com.authreal.api.AuthBuilder;
import com.authreal.api.OnResultListener;
import com.google.gson.Gson;

import java.util.Date;

public class IDCardCertActivity extends BaseMvpActivity<FaceCertPresenter> implements CertHintView {
    @BindView(R.id.tv_true_name)
    TextView mTvTrueName;
    @BindView(R.id.tv_card_id)
    TextView mTvCardId;

    /**
     * Filled from the Intent extras in onCreate and compared exactly against the face-auth result
     * in verifyIdCardData.
     */
    String cardId;
    String trueName;

    /**
     * Assigned only when face auth reports success, and read by verifyIdCardData and
     * submitFaceModel, which therefore run only after that point.
     */
    private FaceModel faceModel;

    @Override
    protected FaceCertPresenter createPresenter() {
        // Goes through newPresenter so a subclass can supply a different presenter.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idcard_cert;
    }

    @Override
    protected void initViews() {

    }
    /**
     * These extra keys must match the ones onCreate reads, or both fields end up null.
     */
    public static Intent createIntent(Context context, String truename, String cardid) {
        Intent intent = new Intent(context, IDCardCertActivity.class);
        intent.putExtra("truename", truename);
        intent.putExtra("cardid", cardid);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an Intent there is nothing to compare against, so the screen closes, and the
        // return skips reading extras.
        if (intent == null) {
            Toast.makeText(this, "非法进入", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cardId = intent.getStringExtra("cardid");
        trueName = intent.getStringExtra("truename");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume rather than onCreate, so the texts are refreshed each time the screen
        // comes back to the foreground, for example after the face-auth screen.
        mTvTrueName.setText(trueName);
        mTvCardId.setText(cardId);
    }



    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    @OnClick(R.id.btn_submit)
    public void startCertIDCard() {
        // The current time in milliseconds makes each request id different, for example "xyjt_"
        // followed by the epoch millis.
        String appid = "xyjt_" + new Date().getTime();
        // The ID number sent to face auth comes from UserPrefs, not from the cardId extra, which
        // is used only for the comparison afterwards.
        String idCard = UserPrefs.getIdCard();
        AuthBuilder builder = new AuthBuilder(appid, idCard,
                "", new OnResultListener() {
            @Override
            public void onResult(String s) {

                FaceModel faceModel = new Gson().fromJson(s, FaceModel.class);
                if (faceModel.isAuthSucceed()) {
                    // Stored before verifyIdCardData runs, because that method reads the field and
                    // not the local variable.
                    IDCardCertActivity.this.faceModel = faceModel;
                    verifyIdCardData();
                } else {
                    Toast.makeText(IDCardCertActivity.this, "验证失败，你可以点击按钮重新验证", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.faceAuth(this);
    }

    /**
     * 验证身份时,显示对比结果
     */
    private void verifyIdCardData() {
        // Both the name and the number must equal the Intent values exactly; a mismatch in either
        // one shows the dialog, and nothing is submitted.
        if ((faceModel.getId_name().equals(trueName)) && faceModel.getId_no().equals(cardId)) {
            Toast.makeText(this, "数据对比成功，正在提交到服务器", Toast.LENGTH_SHORT).show();
            submitCertification();
        } else {
            new ConfirmDialog.MessageDialogBuilder(this)
                    .setTitle("校验失败") .setMessage("抱歉，数据对比不一致，请检查").setSingleButton(true)
                    .setConfirmText("好的").create().show();
        }


    }

    /**
     * 提交接口
     */
    private void submitCertification() {
        // First of two uploads: the face images are sent only after the presenter reports identity
        // success.
        getPresenter().submitIdentity(SessionManager.getInstance().getToken(), trueName, cardId);

    }

    private void submitFaceModel() {
        getPresenter().submitFaceImages(SessionManager.getInstance().getToken(), faceModel);
    }

    @Override
    public void showLoadingDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        // Dismissal waits 100 ms on a Handler tied to the calling thread's looper, so the dialog
        // closes slightly after the result toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getLoadingDialog().dismiss();
            }
        }, 100);
    }

    @Override
    public void showError() {
        Toast.makeText(this, "网络验证失败，请重新验证", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showIdentitySuccess(String s) {
        // Identity success triggers the second upload; the loading dialog is not hidden on this
        // path.
        submitFaceModel();
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showIdentityFailure(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        hideLoading();
    }

    @Override
    public void showFaceImagesSuccess(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        // The screen closes only after both uploads have succeeded.
        finish();
    }

    @Override
    public void showFaceImagesFailure(String s) {
        hideLoading();
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }


    protected FaceCertPresenter newPresenter() {
        return new FaceCertPresenter();
    }
}
