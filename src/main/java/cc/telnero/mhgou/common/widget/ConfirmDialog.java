/*
 * Builds a two-button confirm dialog, or a one-button notice, from a layout resource.
 * MessageDialogBuilder collects optional texts, the button mode, cancelability and one listener;
 * create() inflates the layout, fills in only the texts that were set, and wires both buttons.
 * When a listener is present, it receives the dialog and must dismiss it itself; without one, both
 * buttons just dismiss. Each create() call returns a new dialog built from the builder's current
 * values, so one builder can produce several.
 */
package cc.telnero.mhgou.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cc.telnero.mhgou.R;

/**
 * 通用的提示/确认对话框，只能通过 MessageDialogBuilder 创建。
 * 设置了监听器时按钮只回调监听器，由监听器决定是否关闭；没有监听器时按钮直接关闭对话框。
 */
public class ConfirmDialog extends Dialog {

    /**
     * The theme sets the window style; the builder always passes R.style.CustomDialog.
     */
    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class MessageDialogBuilder {
        private Context context;
        private String title, message, confirmText, cancelText;
        /** 单按钮模式只显示确定按钮 */
        private boolean singleButton;
        /**
         * Defaults to true, so the back key closes the dialog unless setCancelable(false) is
         * called; with false, the buttons are the only way out.
         */
        private boolean cancelable = true;
        /**
         * Shared by both buttons; null means each button only dismisses.
         */
        private DialogClickListener listener;

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

        public MessageDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public MessageDialogBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public MessageDialogBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public MessageDialogBuilder setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        public MessageDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MessageDialogBuilder setListener(DialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog create() {
            // Declared final so the click listeners below can hand this same dialog to the
            // DialogClickListener.
            final ConfirmDialog dialog = new ConfirmDialog(context, R.style.CustomDialog);
            View view = View.inflate(context, R.layout.layout_confirm_dialog, null);
            TextView titleText = view.findViewById(R.id.tv_title_custom_dialog);
            TextView messageText = view.findViewById(R.id.tv_content_custom_dialog);
            TextView confirmButton = view.findViewById(R.id.tv_confirm_custom_dialog);
            TextView cancelButton = view.findViewById(R.id.tv_cancel_custom_dialog);
            // Texts not set keep the layout's own (提示, 确定, 取消).
            if (this.title != null)
                titleText.setText(this.title);
            if (this.message != null)
                messageText.setText(this.message);
            if (this.confirmText != null)
                confirmButton.setText(this.confirmText);
            if (this.cancelText != null)
                cancelButton.setText(this.cancelText);
            // Single-button mode hides the cancel button and the v_line view, leaving only
            // confirm; the cancel listener is still set but cannot be clicked while the button is
            // hidden.
            if (this.singleButton) {
                cancelButton.setVisibility(View.GONE);
                view.findViewById(R.id.v_line).setVisibility(View.GONE);
            }
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read from the builder at click time, so calling
                    // setListener after create() still changes what this dialog's buttons do.
                    if (listener != null) {
                        listener.onConfirm(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // This governs only the back key and cancel calls; the buttons follow the listener
            // rules above.
            dialog.setCancelable(this.cancelable);
            dialog.setContentView(view);
            return dialog;
        }
    }

    /**
     * Both methods receive the dialog so the implementation decides whether to dismiss it; neither
     * is called when no listener was set.
     */
    public interface DialogClickListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}
