/*
 * Wires ChoosePhoneActivity to its layout with Butter Knife. The constructor looks up the list
 * view and attaches debounced click listeners to two views that both call choosePhoneDone, and
 * unbind reverses this. The two button fields are kept only so unbind can detach their listeners.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

/**
 * Generated class from Butter Knife. Do not modify; changes will be overwritten by the compiler.
 */

public class ChoosePhoneActivity_ViewBinding implements Unbinder {
    private ChoosePhoneActivity target;

    private View okButton;
    private View backButton;

    @UiThread
    public ChoosePhoneActivity_ViewBinding(final ChoosePhoneActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if the id is absent from source, so the layout must contain
        // lv_phone, btn_ok and iv_back.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_phone, "field 'mListView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'choosePhoneDone'");
        okButton = view;
        // DebouncingOnClickListener drops clicks that follow each other too closely, so a double
        // tap does not finish the screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choosePhoneDone();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'choosePhoneDone'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choosePhoneDone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoosePhoneActivity target = this.target;
        // target is cleared right after this check, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;

        // Removing the listeners drops the anonymous classes that capture target.
        okButton.setOnClickListener(null);
        okButton = null;
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
