/*
 * Assigns the ListView and the SwipeRefreshLayout of RecycleRecordActivity from its layout by id,
 * throwing if either is missing or of another type, and clears both in unbind.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

public class RecycleRecordActivity_ViewBinding implements Unbinder {
    private RecycleRecordActivity target;

    @UiThread
    public RecycleRecordActivity_ViewBinding(RecycleRecordActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_recycle_record, "field 'mListView'", ListView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecycleRecordActivity target = this.target;
        // A second unbind finds target already null and throws here rather than clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mSwipeRefreshLayout = null;
    }
}
