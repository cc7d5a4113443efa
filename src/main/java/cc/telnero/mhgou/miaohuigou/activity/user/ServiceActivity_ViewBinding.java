/*
 * Connects ServiceActivity to its inflated layout. The constructor looks up four views into the
 * activity's fields and attaches click listeners to the dial and copy rows, which call
 * callServicePhone and copyWeiXinToClipboard. Those two rows are kept in fields so unbind can
 * detach their listeners and drop every reference it set.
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

public class ServiceActivity_ViewBinding implements Unbinder {
  private ServiceActivity target;

  private View dialView;

  private View copyWeiXinView;

  @UiThread
  public ServiceActivity_ViewBinding(final ServiceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view has the wrong type; the string
    // names the field for that error message.
    target.mtvWeixinId = Utils.findRequiredViewAsType(source, R.id.tv_weixin_id, "field 'mtvWeixinId'", TextView.class);
    target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTvTel'", TextView.class);
    target.mTvQQ = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'mTvQQ'", TextView.class);
    target.mIvWeiXinQR = Utils.findRequiredViewAsType(source, R.id.iv_weixin_qr, "field 'mIvWeiXinQR'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_dial, "method 'callServicePhone'");
    dialView = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after the previous one, so a
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callServicePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_copy_weixin_to_clipboard, "method 'copyWeiXinToClipboard'");
    copyWeiXinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyWeiXinToClipboard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceActivity target = this.target;
    // A second unbind throws; target is cleared right after this check so the check holds for
    // later calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtvWeixinId = null;
    target.mTvTel = null;
    target.mTvQQ = null;
    target.mIvWeiXinQR = null;

    dialView.setOnClickListener(null);
    dialView = null;
    copyWeiXinView.setOnClickListener(null);
    copyWeiXinView = null;
  }
}
