/*
 * Connects MainActivity's annotated fields and click methods to the views of its layout. The
 * constructor looks up each ID in the given root view, failing with the named field when one is
 * missing or of the wrong type. It sets debounced click listeners that call switchTab or
 * openMessages. unbind clears the fields and listeners and can run only once.
 */
package cc.telnero.mhgou.miaohuigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees null and throws.
   */
  private MainActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners after the activity's
   * fields are cleared.
   */
  private View tabHomeView;

  private View tabMineView;

  private View msgBadgeView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the ID is absent from source; the quoted text names the field
    // in that error.
    target.mLlHome = Utils.findRequiredView(source, R.id.ll_home, "field 'mLlHome'");
    target.mFlMine = Utils.findRequiredView(source, R.id.fl_mine, "field 'mFlMine'");
    target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mIvBanner'", ImageView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mLvProducts = Utils.findRequiredViewAsType(source, R.id.lv_products, "field 'mLvProducts'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_tab_home, "field 'mTvTabHome' and method 'switchTab'");
    // One lookup serves both the field and the click binding; castView checks the type.
    target.mTvTabHome = Utils.castView(view, R.id.tv_tab_home, "field 'mTvTabHome'", TextView.class);
    tabHomeView = view;
    // The debouncing listener ignores a click that follows another before the main thread has run
    // the re-enable it posts, so a double tap calls switchTab once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, and switchTab reads its ID to pick the tab.
        target.switchTab(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_mine, "field 'mTvTabMine' and method 'switchTab'");
    target.mTvTabMine = Utils.castView(view, R.id.tv_tab_mine, "field 'mTvTabMine'", TextView.class);
    tabMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchTab(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_msg_badge, "field 'mTvMsgBadge' and method 'openMessages'");
    target.mTvMsgBadge = Utils.castView(view, R.id.tv_msg_badge, "field 'mTvMsgBadge'", TextView.class);
    msgBadgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMessages();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlHome = null;
    target.mFlMine = null;
    target.mIvBanner = null;
    target.mTvEmpty = null;
    target.mLvProducts = null;
    target.mTvTabHome = null;
    target.mTvTabMine = null;
    target.mTvMsgBadge = null;

    // Removing the listeners means the views no longer hold the anonymous classes that point back
    // to the activity.
    tabHomeView.setOnClickListener(null);
    tabHomeView = null;
    tabMineView.setOnClickListener(null);
    tabMineView = null;
    msgBadgeView.setOnClickListener(null);
    msgBadgeView = null;
  }
}
