/*
 * Connects UserInfoActivity to its layout. It binds the nickname and sex text views and the avatar
 * image, and it routes clicks on the three edit rows to updateNickName, updateSex and photo. The
 * rows are kept in fields so unbind can remove their listeners and clear every field it set. After
 * that, a second unbind throws.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View nickNameView;

  private View sexView;

  private View headImgView;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickName'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    // The rows are looked up as plain Views, since only their click listener is needed; a missing
    // id throws here.
    view = Utils.findRequiredView(source, R.id.ll_update_nickname, "method 'updateNickName'");
    nickNameView = view;
    // Debouncing means a quick double tap opens the nickname dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateNickName();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_update_sex, "method 'updateSex'");
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateSex();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_update_head_img, "method 'photo'");
    headImgView = view;
    // photo is package-private in UserInfoActivity, so this call compiles only because this class
    // is in the same package.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Throws if bindings were already cleared, since target is nulled right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNickName = null;
    target.mTvSex = null;
    target.mIvAvatar = null;

    nickNameView.setOnClickListener(null);
    nickNameView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    headImgView.setOnClickListener(null);
    headImgView = null;
  }
}
