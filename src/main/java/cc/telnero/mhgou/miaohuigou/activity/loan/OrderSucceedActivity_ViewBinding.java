/*
 * Binds OrderSucceedActivity's title and content text views and routes btn_recycle_records clicks
 * to gotoRecycleRecords through a debounced listener. unbind clears the fields and the listener,
 * and it works only once.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

/**
 * Generated class from Butter Knife. Do not modify; changes will be overwritten by the compiler.
 */

public class OrderSucceedActivity_ViewBinding implements Unbinder {
    private OrderSucceedActivity target;

    private View recycleRecordsButton;

    @UiThread
    public OrderSucceedActivity_ViewBinding(final OrderSucceedActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw when the layout lacks tv_title, tv_content or
        // btn_recycle_records, naming the field or method in the message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_recycle_records, "method 'gotoRecycleRecords'");
        recycleRecordsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoRecycleRecords();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderSucceedActivity target = this.target;
        // target is nulled right after this check, so any later unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvContent = null;

        // Detaching the listener releases the anonymous class that holds the activity.
        recycleRecordsButton.setOnClickListener(null);
        recycleRecordsButton = null;
    }
}
