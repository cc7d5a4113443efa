/*
 * Links the activity's four annotated view fields to views found by id inside a source view, and
 * clears them again on unbind. Each lookup needs a view of the given type to exist, and the quoted
 * field name appears in the error raised when it does not. unbind drops its target reference
 * first, so a second call throws IllegalStateException.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

public class AllCertListActivity_ViewBinding implements Unbinder {
  private AllCertListActivity target;

  @UiThread
  public AllCertListActivity_ViewBinding(AllCertListActivity target, View source) {
    this.target = target;

    target.mLvMustCert = Utils.findRequiredViewAsType(source, R.id.lv_identity_validate, "field 'mLvMustCert'", ListView.class);
    target.mLvChoiceCert = Utils.findRequiredViewAsType(source, R.id.lv_choosable_cert, "field 'mLvChoiceCert'", ListView.class);
    target.mBtnGetMoney = Utils.findRequiredViewAsType(source, R.id.btn_get_money, "field 'mBtnGetMoney'", Button.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCertListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvMustCert = null;
    target.mLvChoiceCert = null;
    target.mBtnGetMoney = null;
    target.mRefreshLayout = null;
  }
}
