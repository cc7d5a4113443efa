/*
 * Sets AboutActivity's about text field from its layout and forwards taps on the agreement link to
 * the activity. It keeps that view so unbind can detach the listener.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

/**
 * Binds AboutActivity's tv_about and wires tv_user_agreement to showUserAgreement().
 */
public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View agreementView;

    /**
     * Throws IllegalStateException if either id is missing from source; must run on the UI thread.
     */
    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        target.mTvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'mTvAbout'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'showUserAgreement'");
        agreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showUserAgreement();
            }
        });
    }

    /**
     * A second call throws, since target is cleared first. Afterwards the activity field is null
     * and the link no longer calls the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvAbout = null;

        agreementView.setOnClickListener(null);
        agreementView = null;
    }
}
