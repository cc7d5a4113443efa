/*
 * Connects the list view in the message screen's layout to the activity field, and clears that
 * field again on unbind. The binding keeps the activity until unbind, and a second unbind throws
 * IllegalStateException.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

public class MyMessageActivity_ViewBinding implements Unbinder {
    private MyMessageActivity target;

    @UiThread
    public MyMessageActivity_ViewBinding(MyMessageActivity target, View source) {
        this.target = target;

        // Butter Knife's required lookup fails at once, naming the field, if lv_msg is missing or
        // is not a ListView.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_msg, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyMessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
