/*
 * Builds a confirmation dialog with a title, a message and a text input, and hands the typed text
 * to a PaymentListener. create applies whichever texts were set and keeps the layout's defaults
 * for the rest. It attaches the button handlers only when a listener is present.
 */
package cc.telnero.mhgou.miaohuigou.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.telnero.mhgou.R;

public class PaymentConfirmDialog extends Dialog {
    public PaymentConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class Builder {
        private Context context;
        private String title, content, confirmText, cancelText, hint;
        private PaymentListener listener;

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

        public Builder setListener(PaymentListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public PaymentConfirmDialog create() {
            // Declared final so the anonymous click handlers can pass this instance to the
            // listener.
            final PaymentConfirmDialog dialog = new PaymentConfirmDialog(context, R.style.CustomDialog);
            View view = View.inflate(context, R.layout.layout_payment_confirm_dialog, null);
            TextView titleText = view.findViewById(R.id.tv_title_custom_dialog);
            TextView contentText = view.findViewById(R.id.tv_content_custom_dialog);
            final EditText inputText = view.findViewById(R.id.et_input);
            TextView confirmText = view.findViewById(R.id.tv_confirm_custom_dialog);
            TextView cancelText = view.findViewById(R.id.tv_cancel_custom_dialog);
            // Each null check keeps the layout's own text when no value was set.
            if (this.title != null)
                titleText.setText(this.title);
            if (this.content != null)
                contentText.setText(this.content);
            if (this.hint != null)
                inputText.setHint(this.hint);
            if (this.confirmText != null)
                confirmText.setText(this.confirmText);
            if (this.cancelText != null)
                cancelText.setText(this.cancelText);

            // Without a listener neither button gets a handler, so tapping them does nothing.
            if (listener != null) {
                confirmText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input shows a toast and keeps the dialog open. Any non-empty text,
                        // even only spaces, is passed on unchanged.
                        if (inputText.length() == 0) {
                            Toast.makeText(context, "请输入", Toast.LENGTH_SHORT).show();
                        } else {
                            // Not dismissed here; the listener gets the dialog to close it when
                            // done.
                            listener.onConfirm(dialog, inputText.getText().toString());
                        }
                    }
                });
                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCancel(dialog);
                    }
                });
            }
            dialog.setContentView(view);
            return dialog;
        }

    }

    public interface PaymentListener {
        void onConfirm(Dialog dialog, String input);

        void onCancel(Dialog dialog);
    }

}
