/*
 * Lets the signed-in user view and edit their nickname, sex and avatar. onCreate caches the
 * session token and asks UserInfoPresenter to load the profile. The presenter replies through the
 * UserInfoView callbacks, and each successful edit triggers a fresh load so the screen shows the
 * stored values. An avatar change takes two activity-result steps: pick an image from the gallery,
 * then crop it to a square JPEG file whose path is uploaded. photoUri carries state between those
 * steps, so the crop result relies on the pick step having set it.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.common.util.UriPathUtils;
import cc.telnero.mhgou.common.widget.ConfirmDialog.DialogClickListener;
import cc.telnero.mhgou.common.widget.ConfirmDialog.MessageDialogBuilder;
import cc.telnero.mhgou.common.widget.InputDialogs;
import cc.telnero.mhgou.miaohuigou.activity.user.view.UserInfoView;
import cc.telnero.mhgou.miaohuigou.activity.user.presenter.UserInfoPresenter;
import cc.telnero.mhgou.miaohuigou.bean.UserInfo;
import cc.telnero.mhgou.miaohuigou.common.BaseMvpActivity;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoActivity extends BaseMvpActivity<UserInfoPresenter> implements UserInfoView {

    /**
     * Request codes that tell the gallery result from the crop result in onActivityResult; they
     * only need to differ from each other and from other codes this activity uses.
     */
    private final int requestPick = 1025;
    private final int requestCrop = 1026;
    //登录 token
    private String token;
    //照片
    private Uri photoUri;
    //相册
    private Uri pickedUri;

    /**
     * Assigned by UserInfoActivity_ViewBinding and cleared by its unbind.
     */
    @BindView(R.id.tv_nickname)
    TextView mTvNickName;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;

    @Override
    protected UserInfoPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setStatusBarColor(Color.parseColor("#FFFFFF"),true);
    }

    protected UserInfoPresenter newPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once. Nickname and sex updates and the reload after a sex change use this copy,
        // while the avatar upload and the other reloads read SessionManager again.
        token = SessionManager.getInstance().getToken();
        getPresenter().loadUserInfo(token);
    }

    @Override
    public void showLoadingDialog() {
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        // Calls hide() after 500 ms, which keeps the dialog object for the next show() instead of
        // dismissing it.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getLoadingDialog().hide();
            }
        }, 500);
    }

    @Override
    public void showError() {
        hideLoading();
        // Only confirm closes the page; the cancel callback does nothing and leaves the user on a
        // page without data.
        new MessageDialogBuilder(this)
                .setTitle("连接失败")
                .setMessage("连接网络失败")
                .setCancelable(true)
                .setListener(new DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        UserInfoActivity.this.finish();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                })
                .create()
                .show();
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        mTvNickName.setText(userInfo.getNickName());
        // 1 shows 男 and 2 shows 女 (the values updateSex sends); 0, not set yet, shows nothing.
        mTvSex.setText(userInfo.getSex() == 1 ? "男" : userInfo.getSex() == 2 ? "女" : "");
        // Shows the avatar mipmap while loading and when the image fails to load.
        Glide.with(this)
                .load(userInfo.getHeadImg())
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.mipmap.avatar)
                        .error(R.mipmap.avatar))
                .into(mIvAvatar);

    }

    @Override
    public void onLoadFailure(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNicknameSuccess(String msg) {
        //刷新数据
        getPresenter().loadUserInfo(SessionManager.getInstance().getToken());
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNicknameFailure(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAvatarSuccess(String msg) {
        // Reloading after the upload makes showUserInfo fetch the new head image URL.
        getPresenter().loadUserInfo(SessionManager.getInstance().getToken());
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAvatarFailure(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSexSuccess(String msg) {
        getPresenter().loadUserInfo(token);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSexFailure(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    //---------------------修改昵称--------------------
    @OnClick(R.id.ll_update_nickname)
    public void updateNickName() {
        new InputDialogs.InputBuilder(this)
                .setTitle("修改昵称")
                .setListener(new InputDialogs.InputListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String text) {
                        // The entered text goes to the presenter as typed; nothing here rejects
                        // empty input.
                        getPresenter().updateNickname(token, text);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    //---------------------修改性别--------------------
    @OnClick(R.id.ll_update_sex)
    public void updateSex() {
        // The dialog's two buttons double as the choices: confirm, labelled 男, sends 1 and cancel,
        // labelled 女, sends 2.
        new MessageDialogBuilder(this)
                .setTitle("设置性别")
                .setMessage("请选择您的性别")
                .setConfirmText("男")
                .setCancelText("女")
                .setListener(new DialogClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        getPresenter().updateSex(token, 1);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        getPresenter().updateSex(token, 2);
                    }
                })
                .create()
                .show();
    }

    //---------------------修改头像--------------------
    @OnClick(R.id.ll_update_head_img)
    void photo() {
        //android6.0动态授权
        //申请write的时候，read的权限自然有了
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Opens the gallery picker; the chosen image comes back in onActivityResult under
            // requestPick.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, requestPick);
        } else {
            // Without the permission, this tap only requests it, with request code 7; the picker
            // is not opened now.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestPick) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // If data is null, pickedUri keeps the value from an earlier pick, which may
                    // itself be null.
                    pickedUri = data.getData();
                }
                // Each pick gets a new target file; createPhotoUri returns null if its directory
                // cannot be created.
                photoUri = createPhotoUri();
                cropImage(this, pickedUri, photoUri, 640, 640, requestCrop);
            }
        } else if (requestCode == requestCrop) {
            if (resultCode == RESULT_OK) {
                try {
                    // Reads the photoUri set during the pick step; any failure resolving the path
                    // or starting the upload is only printed.
                    String filePath = UriPathUtils.getRealPath(this, photoUri);
                    getPresenter().uploadAvatar(SessionManager.getInstance().getToken(), new File(filePath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 裁剪图片
     */
    public static void cropImage(Activity activity, Uri pickedUri,
                                 Uri photoUri, int outputWidth, int outputHeight,
                                 int cropRequestCode) {
        try {
            // Relies on some app answering this action; if none does, startActivityForResult
            // throws and the catch below only prints it, so the user sees no response.
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(pickedUri, "image/*");
            cropIntent.putExtra("crop", "true");
            // A 1:1 aspect with equal outputX and outputY asks for a square, 640×640 as called
            // from onActivityResult.
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", outputWidth);
            cropIntent.putExtra("outputY", outputHeight);
            cropIntent.putExtra("scale", true);
            // The crop goes to the photoUri file rather than coming back as a bitmap in the
            // intent, which is why onActivityResult reads photoUri and ignores data.
            cropIntent.putExtra("output", photoUri);
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            cropIntent.putExtra("noFaceDetection", true); // no face detection

            activity.startActivityForResult(cropIntent, cropRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建图片的保存地址
     */
    public static Uri createPhotoUri() {
        // Files go under the public Pictures directory in MyCameraApp, which is created on first
        // use.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp");

// Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Names are IMG_ plus the yyyyMMdd_HHmmss stamp plus .jpg, so two calls in the same second
        // return the same path and the later crop overwrites the earlier file.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                "IMG_" + timeStamp + ".jpg");
        // Only the path is built here; the file itself is not created.
        return Uri.fromFile(mediaFile);
    }

}
