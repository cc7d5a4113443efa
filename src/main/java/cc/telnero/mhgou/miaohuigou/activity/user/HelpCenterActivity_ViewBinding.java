/*
 * Looks up the lv_help ListView in the inflated layout and stores it in the activity's mLvHelp.
 * unbind() clears that field once and throws on a second call.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

/**
 * Binds lv_help to mLvHelp.
 */
public class HelpCenterActivity_ViewBinding implements Unbinder {
    private HelpCenterActivity target;

    @UiThread
    public HelpCenterActivity_ViewBinding(HelpCenterActivity target, View source) {
        this.target = target;

        target.mLvHelp = Utils.findRequiredViewAsType(source, R.id.lv_help, "field 'mLvHelp'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HelpCenterActivity target = this.target;
        // The null target doubles as the cleared flag, so a repeated unbind() throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLvHelp = null;
    }
}
