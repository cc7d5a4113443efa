/*
 * Builds a plain dialog from the loading layout with the CustomDialog theme. It has no options,
 * listeners or close controls, so callers must dismiss it themselves.
 */
package cc.telnero.mhgou.miaohuigou.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import cc.telnero.mhgou.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Widens the window to the full screen width.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public static class Builder{
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingDialog create(){
            LoadingDialog dialog = new LoadingDialog(context, R.style.CustomDialog);
            View view = View.inflate(context, R.layout.dialog_loading, null);
            dialog.setContentView(view);
            return dialog;
        }
    }
}
