/*
 * Shows an agreement dialog with a title, a message, a policy text and an agree checkbox, and
 * routes three taps to a ProtocolListener. Confirm goes through only while the checkbox is ticked;
 * decline and the policy text pass straight through. All handlers, and so any dismissal, depend on
 * a listener having been set.
 */
package cc.telnero.mhgou.miaohuigou.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cc.telnero.mhgou.R;

public class ProtocolDialog extends Dialog {
    public ProtocolDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class Builder {
        private String title, content, confirmText, cancelText, policyText;
        private Context context;
        private ProtocolListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setListener(ProtocolListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setPolicyText(String policyText) {
            this.policyText = policyText;
            return this;
        }

        public ProtocolDialog create() {
            final ProtocolDialog dialog = new ProtocolDialog(context, R.style.CustomDialog);
            View view = View.inflate(context, R.layout.layout_protocol_dialog, null);
            TextView titleText = view.findViewById(R.id.tv_title_custom_dialog);
            TextView contentText = view.findViewById(R.id.tv_content_custom_dialog);
            TextView policy = view.findViewById(R.id.tv_xieyi);
            // Unset texts keep the layout's defaults.
            if (this.title != null)
                titleText.setText(this.title);
            if (this.content != null)
                contentText.setText(this.content);
            if (this.policyText != null)
                policy.setText(this.policyText);
            TextView confirmText = view.findViewById(R.id.tv_confirm_custom_dialog);
            TextView cancelText = view.findViewById(R.id.tv_cancel_custom_dialog);
            // Declared final so the confirm handler can read its checked state at click time.
            final CheckBox agreeBox=view.findViewById(R.id.cb_xieyi);
            if (this.confirmText != null)
                confirmText.setText(this.confirmText);
            if (this.cancelText != null)
                cancelText.setText(this.cancelText);

            if (listener != null) {
                confirmText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked at click time, so the user may tick and untick before
                        // confirming. If unticked, a toast is shown and the dialog stays open.
                        if(agreeBox.isChecked()){
                            listener.onAgree(dialog);
                        }else {
                            Toast.makeText(context, "尚未同意协议", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Called whatever the checkbox state is.
                        listener.onDisagree(dialog);
                    }
                });
                policy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the dialog so the listener can keep it open or close it while
                        // showing the policy.
                        listener.onPolicyClick(dialog);
                    }
                });
            }

            dialog.setContentView(view);
            return dialog;
        }
    }

    public interface ProtocolListener {
        void onAgree(Dialog dialog);

        void onDisagree(Dialog dialog);

        void onPolicyClick(Dialog dialog);
    }
}
