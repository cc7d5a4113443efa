/*
 * Connects BuyVipActivity's annotated fields and click handlers to the views under a layout root,
 * and undoes that later. The constructor looks up five required views into the activity's fields
 * and wires three more views to openUserServiceProtocol, chooseTeQuanTime and submit. Those three
 * views are kept so unbind can detach their listeners, after which every reference held here and
 * in the bound fields is nulled.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

public class BuyVipActivity_ViewBinding implements Unbinder {
    private BuyVipActivity target;

    private View viewUserServiceProtocol;
    private View viewTeQuanTime;
    private View viewSubmit;

    @UiThread
    public BuyVipActivity_ViewBinding(final BuyVipActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws with the quoted field description if the view is missing or
        // of another type, rather than leaving the field null.
        target.mTvTeQuanTime = Utils.findRequiredViewAsType(source, R.id.tv_tequan_time, "field 'mTvTeQuanTime'", TextView.class);
        target.mCbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_protocol, "field 'mCbProtocol'", CheckBox.class);
        target.mTvChuShouRi = Utils.findRequiredViewAsType(source, R.id.tv_chushouri, "field 'mTvChuShouRi'", TextView.class);
        target.mTvDaoQiRi = Utils.findRequiredViewAsType(source, R.id.tv_dao_qi_ri, "field 'mTvDaoQiRi'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_tequan_price, "field 'mTvPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_user_service_protocol, "method 'openUserServiceProtocol'");
        viewUserServiceProtocol = view;
        // DebouncingOnClickListener ignores further taps until the current click has been handled,
        // so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openUserServiceProtocol();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_tequan_time, "method 'chooseTeQuanTime'");
        viewTeQuanTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseTeQuanTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BuyVipActivity target = this.target;
        // Nulling target right after this check makes any second unbind call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTeQuanTime = null;
        target.mCbProtocol = null;
        target.mTvChuShouRi = null;
        target.mTvDaoQiRi = null;
        target.mTvPrice = null;

        // Clearing listeners drops the anonymous classes' references to the activity.
        viewUserServiceProtocol.setOnClickListener(null);
        viewUserServiceProtocol = null;
        viewTeQuanTime.setOnClickListener(null);
        viewTeQuanTime = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
