/*
 * Builds an app update prompt whose body is rendered as HTML in a WebView, with confirm and cancel
 * routed to an UpdateListener. The force flag removes the cancel button and its divider, so only
 * confirm remains. Neither button dismisses the dialog itself; that is left to the listener.
 */
package cc.telnero.mhgou.miaohuigou.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cc.telnero.mhgou.R;

public class UpdateDialog extends Dialog {
    public UpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class Builder {
        private Context context;
        private String title, content, confirmText, cancelText;
        private UpdateListener listener;
        /**
         * When true, create hides the cancel option. It defaults to false.
         */
        private boolean forceUpdate;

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

        public Builder setListener(UpdateListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public UpdateDialog create() {
            final UpdateDialog dialog = new UpdateDialog(context, R.style.CustomDialog);
            View view = View.inflate(context, R.layout.layout_update_dialog, null);
            TextView titleText = view.findViewById(R.id.tv_title_custom_dialog);
            WebView contentView = view.findViewById(R.id.wv_update);
            if (this.title != null)
                titleText.setText(this.title);
            if (this.content != null)
                contentView.loadDataWithBaseURL(null, this.content, "text/html", "UTF-8", null);
            TextView confirmText = view.findViewById(R.id.tv_confirm_custom_dialog);
            TextView cancelText = view.findViewById(R.id.tv_cancel_custom_dialog);
            if (this.confirmText != null)
                confirmText.setText(this.confirmText);
            if (this.cancelText != null)
                cancelText.setText(this.cancelText);
            // GONE removes the cancel text and the divider from the layout entirely instead of
            // leaving blank space.
            if (this.forceUpdate) {
                cancelText.setVisibility(View.GONE);//强制更新
                view.findViewById(R.id.v_line).setVisibility(View.GONE);
            }
            // Without a listener the buttons do nothing. With forceUpdate the cancel handler is
            // still attached, but its view is hidden.
            if (listener != null) {
                confirmText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onConfirm(dialog);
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

    public interface UpdateListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}
