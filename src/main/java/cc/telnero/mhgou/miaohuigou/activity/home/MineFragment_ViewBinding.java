/*
 * Connects MineFragment's annotated fields and click handlers to views in a given layout. The
 * constructor looks up each view by id, stores it into the fragment and attaches click listeners,
 * and unbind later undoes both. The three clickable views are also kept in fields of this class,
 * so their listeners can still be removed after the fragment's references are cleared.
 */
package cc.telnero.mhgou.miaohuigou.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.common.base.NestedListView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View view2131689804;

  private View view2131689801;

  private View view2131689802;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is absent from the layout, so a layout missing any of
    // these views cannot be bound.
    target.mLvOperate = Utils.findRequiredViewAsType(source, R.id.lv_operate, "field 'mLvOperate'", NestedListView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'gotoSetting'");
    target.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    // Kept so unbind can detach this listener.
    view2131689804 = view;
    // The debouncing listener ignores a click that closely follows another, so a quick double tap
    // opens settings once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mine_avatar, "field 'mIvAvatar' and method 'doLogin'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_mine_avatar, "field 'mIvAvatar'", ImageView.class);
    view2131689801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doLogin();
      }
    });
    // The avatar and the name both route to doLogin.
    view = Utils.findRequiredView(source, R.id.tv_username, "field 'mTvUserName' and method 'doLogin'");
    target.mTvUserName = Utils.castView(view, R.id.tv_username, "field 'mTvUserName'", TextView.class);
    view2131689802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doLogin();
      }
    });
    target.mTvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvAppVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Calling unbind twice throws. The target is cleared before its fields, so the second call
    // fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvOperate = null;
    target.mIvSetting = null;
    target.mIvAvatar = null;
    target.mTvUserName = null;
    target.mTvAppVersion = null;

    view2131689804.setOnClickListener(null);
    view2131689804 = null;
    view2131689801.setOnClickListener(null);
    view2131689801 = null;
    view2131689802.setOnClickListener(null);
    view2131689802 = null;
  }
}
