/*
 * Connects PhonePriceActivity to its layout: the constructor looks up the five text views by id
 * and stores them in the activity's fields, and it attaches click listeners that forward to
 * choosePhone and getMoney. unbind undoes all of this and may run only once.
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

public class PhonePriceActivity_ViewBinding implements Unbinder {
    private PhonePriceActivity target;

    private View choosePhoneView;
    /**
     * Both click views are kept so that unbind can remove the listeners it set.
     */
    private View getMoneyView;

    @UiThread
    public PhonePriceActivity_ViewBinding(final PhonePriceActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if source lacks the id or the view has another type, and the quoted
        // field name appears in the message.
        target.mTvLiuCheng = Utils.findRequiredViewAsType(source, R.id.tv_liu_cheng, "field 'mTvLiuCheng'", TextView.class);
        target.mTvFanHui = Utils.findRequiredViewAsType(source, R.id.tv_fan_hui, "field 'mTvFanHui'", TextView.class);
        target.mTvQianYue = Utils.findRequiredViewAsType(source, R.id.tv_qian_yue, "field 'mTvQianYue'", TextView.class);
        target.mTvPhoneName = Utils.findRequiredViewAsType(source, R.id.tv_phone_name, "field 'mTvPhoneName'", TextView.class);
        target.mTvPhonePrice = Utils.findRequiredViewAsType(source, R.id.tv_phone_price, "field 'mTvPhonePrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_choose_phone, "method 'choosePhone'");
        choosePhoneView = view;
        // The debouncing listener suppresses clicks that come in quick succession, so a double tap
        // does not open two pickers or two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choosePhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_get_money, "method 'getMoney'");
        getMoneyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getMoney();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhonePriceActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvLiuCheng = null;
        target.mTvFanHui = null;
        target.mTvQianYue = null;
        target.mTvPhoneName = null;
        target.mTvPhonePrice = null;

        // Clearing the listeners stops the views from holding the activity through the anonymous
        // listeners.
        choosePhoneView.setOnClickListener(null);
        choosePhoneView = null;
        getMoneyView.setOnClickListener(null);
        getMoneyView = null;
    }
}
