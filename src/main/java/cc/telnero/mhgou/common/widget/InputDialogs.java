/*
 * Builds a dialog with a title, one text field and confirm/cancel buttons. InputBuilder holds the
 * title and an InputListener, and create() inflates the input layout and wires both buttons.
 * Confirm passes the field's current text to the listener, which must dismiss the dialog itself.
 * With no listener, both buttons only dismiss and the entered text is dropped.
 */
package cc.telnero.mhgou.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.telnero.mhgou.R;

/**
 * 带一个输入框的对话框，通过 InputBuilder 创建。确定把输入的文字交给 InputListener；
 * 设置了监听器时由监听器关闭对话框，没有监听器时按钮直接关闭。
 */
public class InputDialogs {

    private InputDialogs() {
    }

    public static class InputBuilder {
        private Context context;
        private String title;
        private InputListener listener;

        public InputBuilder(Context context) {
            this.context = context;
        }

        public InputBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public InputBuilder setListener(InputListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog create() {
            // A plain Dialog in the CustomDialog style; unlike ConfirmDialog, there is no
            // cancelability setting, so the back key closes it as Dialog does by default.
            final Dialog dialog = new Dialog(context, R.style.CustomDialog);
            View view = View.inflate(context, R.layout.layout_input_dialog, null);
            TextView titleText = view.findViewById(R.id.tv_title_custom_dialog);
            final EditText inputText = view.findViewById(R.id.et_input);
            TextView confirmButton = view.findViewById(R.id.tv_confirm_custom_dialog);
            TextView cancelButton = view.findViewById(R.id.tv_cancel_custom_dialog);
            if (this.title != null)
                titleText.setText(this.title);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The text is read when confirm is clicked, so it is whatever the field
                        // holds then, possibly empty, with no trimming or checking; the listener
                        // is likewise taken from the builder at that moment.
                        listener.onConfirm(dialog, inputText.getText().toString());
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
            dialog.setContentView(view);
            return dialog;
        }
    }

    public interface InputListener {
        void onConfirm(Dialog dialog, String text);

        void onCancel(Dialog dialog);
    }
}
