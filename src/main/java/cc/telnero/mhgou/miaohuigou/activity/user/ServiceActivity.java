/*
 * Shows the customer-service contact details fetched by ServicePresenter and offers actions on
 * them. onCreate asks the presenter to load the info with the session token. The presenter answers
 * through the ServiceView callbacks, and showServiceInfo fills the text views and QR image and
 * stores the bean. The dial and copy click handlers read that stored bean, so they do nothing
 * until a load has succeeded. When a load fails, showError lets the user retry the same load or
 * leave the page.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.common.widget.ConfirmDialog.DialogClickListener;
import cc.telnero.mhgou.common.widget.ConfirmDialog.MessageDialogBuilder;
import cc.telnero.mhgou.miaohuigou.activity.user.view.ServiceView;
import cc.telnero.mhgou.miaohuigou.activity.user.presenter.ServicePresenter;
import cc.telnero.mhgou.miaohuigou.bean.ServiceBean;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;

import com.bumptech.glide.Glide;

/**
 * 客服页面
 */

public class ServiceActivity extends BaseMvpActivity<ServicePresenter> implements ServiceView {

    //客服信息
    private ServiceBean serviceBean;

    /**
     * Assigned by ServiceActivity_ViewBinding's constructor and set back to null by its unbind, so
     * they are usable only while bound.
     */
    @BindView(R.id.tv_weixin_id)
    TextView mtvWeixinId;
    @BindView(R.id.tv_tel)
    TextView mTvTel;
    @BindView(R.id.tv_qq)
    TextView mTvQQ;
    @BindView(R.id.iv_weixin_qr)
    ImageView mIvWeiXinQR;

    @Override
    protected ServicePresenter createPresenter() {
        // Delegates to newPresenter, so a subclass can supply a different presenter by overriding
        // that one method.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setStatusBarColor(Color.parseColor("#FFFFFF"),true);
    }

    protected ServicePresenter newPresenter() {
        return new ServicePresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the load on every creation, including re-creation, using whatever token
        // SessionManager holds at that moment.
        getPresenter().loadServiceInfo(SessionManager.getInstance().getToken());
    }

    @Override
    public void showLoadingDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread; the dialog is dismissed 100 ms after this call, not at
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
        // Closes the loading dialog, after its delay, before the error dialog is built, so the two
        // are not left stacked.
        hideLoading();
        new MessageDialogBuilder(this)
                .setTitle("网络连接失败")
                .setMessage("抱歉，网络连接失败，是否尝试重新连接?")
                .setCancelText("不了")
                .setConfirmText("重试")
                .setListener(new DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // Retry reads the token again from SessionManager and repeats the same
                        // load, so the presenter's callbacks drive the loading and error dialogs
                        // again.
                        getPresenter().loadServiceInfo(SessionManager.getInstance().getToken());
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        // Declining closes the whole page, since nothing has been loaded to show.
                        finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void showServiceInfo(ServiceBean serviceBean) {
        // Kept so that callServicePhone, copyWeiXinToClipboard and the QQ click listener can read
        // it later.
        this.serviceBean = serviceBean;
        mtvWeixinId.setText(serviceBean.getWeChat());
        mTvTel.setText(serviceBean.getTel());
        // The QQ row is made visible and clickable only when a number is present; when it is empty
        // the view keeps whatever visibility the layout gave it.
        if (!TextUtils.isEmpty(this.serviceBean.getQQ())) {
            mTvQQ.setVisibility(View.VISIBLE);
            mTvQQ.setText("点击联系客服QQ");
            mTvQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the field at click time, so a later successful reload changes which
                    // number is opened.
                    openQQChat(ServiceActivity.this.serviceBean.getQQ());
                }
            });
        }
        // Glide loads the QR image asynchronously into the ImageView, tied to this activity's
        // lifecycle.
        Glide.with(this)
                .load(this.serviceBean.getWeChatQR())
                .into(mIvWeiXinQR);
    }

    /**
     * 打开QQ指定用户聊天界面
     *
     * @param QQ 用户qq
     */
    public void openQQChat(String QQ) {
        // Checking first avoids firing an intent no installed app can handle, which startActivity
        // would reject with ActivityNotFoundException; the URI carries the number as the uin
        // parameter.
        if (isAppInstalled(this, "com.tencent.mobileqq")) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + QQ + "&version=1")));
        } else {
            Toast.makeText(this, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断app是否安装
     *
     * @param context     上下文
     * @param packageName 包名
     * @return true已安装，false未安装
     */
    public boolean isAppInstalled(Context context, String packageName) {
        boolean isInstallSuccess = false;
        // Null or empty names return false without querying the PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;
        final PackageManager packageManager = context.getPackageManager();
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent; the flag
            // also matches packages uninstalled with their data kept, which then count as
            // installed.
            packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            isInstallSuccess = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstallSuccess = false;
        }
        return isInstallSuccess;
    }


    @OnClick(R.id.ll_dial)
    public void callServicePhone() {
        // Does nothing until showServiceInfo has stored a bean. ACTION_DIAL only opens the dialer
        // with the number filled in, so no call permission is needed.
        if (serviceBean != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + serviceBean.getTel()));
            startActivity(intent);
        }
    }

    @OnClick(R.id.ll_copy_weixin_to_clipboard)
    public void copyWeiXinToClipboard() {
        // Does nothing until a load has succeeded; copies the same value shown in mtvWeixinId.
        if (serviceBean != null) {
            copyToClipboard(serviceBean.getWeChat());
        }
    }

    /**
     * 复制
     *
     * @param copyStr 复制内容
     */
    public void copyToClipboard(String copyStr) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService may return null; then nothing is copied and no success toast appears.
        if (clipboard != null) {
            // Creates a new text clip to put on the clipboard
            android.content.ClipData clip = android.content.ClipData.newPlainText("copy", copyStr);
            // Set the clipboard's primary clip.
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
        }
    }
}
