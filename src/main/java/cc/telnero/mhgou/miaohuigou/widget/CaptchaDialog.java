/*
 * Shows a picture captcha for a phone number and sends the typed code to CaptchaApi for checking.
 * The Builder is both the click listener for the image and buttons and the CaptchaCallback for the
 * API. Request results therefore come back to it and drive toasts, image reloads, the success
 * listener and dismissal. setPhone and setType must be called before create.
 */
package cc.telnero.mhgou.miaohuigou.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.widget.api.CaptchaApi;
import cc.telnero.mhgou.miaohuigou.widget.callback.CaptchaCallback;

import com.bumptech.glide.Glide;

public class CaptchaDialog extends Dialog{
    /**
     * Private, so dialogs are made only through Builder.create.
     */
    private CaptchaDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public static class Builder implements View.OnClickListener, CaptchaCallback{
        private Context context;
        private ImageView captchaImage;
        private Button okButton, cancelButton;
        private EditText codeInput, phoneInput;
        private String captchaUrl;
        private String phone;
        private CaptchaDialog dialog;
        private CaptchaListener listener;
        private CaptchaApi api;
        /**验证码类型，只接受 1 或 2*/
        private int type = -1;

        public Builder(Context context) {
            this.context = context;
            // Ends with the mobile query key so refreshCaptcha can append the phone number
            // directly.
            this.captchaUrl = context.getString(R.string.api_base_url) + "Tool/PicCode?mobile=";
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setListener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Throws IllegalArgumentException when the phone is null or blank, which is checked first,
         * or when type is not 1 or 2. Listeners, the content view and the first image request are
         * set up only after both checks pass.
         */
        public CaptchaDialog create() {
            dialog = new CaptchaDialog(context, R.style.CustomDialog);
            api = new CaptchaApi();
            api.setCallback(this);
            View view = View.inflate(context, R.layout.dialog_verify_captcha, null);
            cancelButton = view.findViewById(R.id.btn_cancel);
            okButton = view.findViewById(R.id.btn_ok);
            codeInput = view.findViewById(R.id.et_code);
            phoneInput = view.findViewById(R.id.cet_phone_num);
            captchaImage = view.findViewById(R.id.iv_code);
            if (this.phone != null && this.phone.trim().length() != 0)
            {
                if(this.type!=1&&this.type!=2){
                    throw  new IllegalArgumentException("验证码类型(TYPE)设置不正确!!");
                }
                phoneInput.setText(this.phone);
                captchaImage.setOnClickListener(this);
                okButton.setOnClickListener(this);
                cancelButton.setOnClickListener(this);
                dialog.setContentView(view);
                refreshCaptcha();
                return dialog;
            }
            throw new IllegalArgumentException("号码参数不能为空");

        }

        @Override
        public void onClick(View v) {
            // Dispatches on view id, because one listener serves the image and both buttons.
            switch (v.getId()) {
                case R.id.iv_code:
                    refreshCaptcha();
                    break;
                case R.id.btn_cancel:
                    dialog.dismiss();
                    break;
                case R.id.btn_ok:
                    // Fewer than four characters is rejected locally with no request. Four or more
                    // characters are sent to the API together with the phone and type.
                    if (codeInput.length() < 4) {
                        Toast.makeText(context, "验证码长度不对", Toast.LENGTH_SHORT).show();
                    } else {
                        api.verify(codeInput.getText().toString(),this.phone,this.type);
                    }
                    break;
            }
        }

        private void refreshCaptcha() {

            // The timestamp parameter gives each request a distinct URL, so an image cached for an
            // earlier URL is not reused and a fresh captcha is fetched.
            Glide.with(context).load(captchaUrl + this.phone + "&rand=" + System.currentTimeMillis())
                    .into(captchaImage);
        }

        @Override
        public void onRequestStart() {

        }

        @Override
        public void onVerifySuccess(String msg) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            if (listener != null)
                listener.onSuccess(dialog);
            dialog.dismiss();
        }

        @Override
        public void onVerifyFailed(String msg) {
            // A failed check loads a new image for the next attempt.
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            refreshCaptcha();//刷新验证码
        }

        @Override
        public void onRequestEnd() {

        }

        @Override
        public void onNetworkError() {
            Toast.makeText(context, "抱歉，连接网络失败", Toast.LENGTH_SHORT).show();
        }
    }

    public interface CaptchaListener {
        void onSuccess(Dialog dialog);
    }
}
