package cc.telnero.mhgou.miaohuigou.activity.certification;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

/**
 * 实名认证页面: takes the real name and ID number, then hands them to the ID card and face check,
 * which compares them with the card and submits them.
 */
public class TrueNameCertActivity extends BaseMvpActivity<BasePresenter<BaseView>> {
    @BindView(R.id.et_true_name)
    EditText mEtTrueName;
    @BindView(R.id.et_card_no)
    EditText mEtCardNo;

    /**
     * This screen sends nothing itself, so its presenter has no calls.
     */
    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return new BasePresenter<BaseView>() {
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_true_name_cert;
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(Color.parseColor("#FFFFFF"), true);
    }

    @OnClick(R.id.btn_next)
    public void next() {
        String name = mEtTrueName.getText().toString().trim();
        String cardNo = mEtCardNo.getText().toString().trim();
        if (name.length() == 0 || cardNo.length() == 0) {
            Toast.makeText(this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(IDCardCertActivity.createIntent(this, name, cardNo));
        finish();
    }
}
