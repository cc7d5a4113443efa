/*
 * Builds a simple message dialog with an optional title and body and a close icon. It takes no
 * listener; the close icon dismisses the dialog directly.
 */
package cc.telnero.mhgou.miaohuigou.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.telnero.mhgou.R;

public class TipsDialog extends Dialog {
    public TipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class Builder {
        private String title, content;
        private Context context;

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

        public TipsDialog create() {
            // Declared final so the close handler can dismiss this instance.
            final TipsDialog dialog = new TipsDialog(context, R.style.CustomDialog);
            View view = View.inflate(context, R.layout.layout_tips_dialog, null);
            TextView titleText = view.findViewById(R.id.tv_title_custom_dialog);
            TextView contentText = view.findViewById(R.id.tv_content_custom_dialog);
            ImageView close=view.findViewById(R.id.iv_close);
            // Wired unconditionally, so the dialog can always be closed from its icon.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // An unset title or content leaves the layout's default text.
            if (this.title != null)
                titleText.setText(this.title);
            if (this.content != null)
                contentText.setText(this.content);

            dialog.setContentView(view);
            return dialog;
        }
    }
}
