/*
 * Sets FeedbackActivity's feedback text field from its layout and forwards submit clicks to
 * submitFeedback. unbind reverses both and may be called only once.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

/**
 * Binds FeedbackActivity's et_feedback and wires btn_submit to submitFeedback().
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    /**
     * Held only for unbind; the button itself is not a field of the activity.
     */
    private View submitView;

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'mEtFeedback'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submitFeedback'");
        submitView = view;
        // Debouncing means a fast double tap submits the feedback once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitFeedback();
            }
        });
    }

    /**
     * target is cleared before the fields, so repeated calls fail at the null check.
     */
    @Override
    @CallSuper
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtFeedback = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
