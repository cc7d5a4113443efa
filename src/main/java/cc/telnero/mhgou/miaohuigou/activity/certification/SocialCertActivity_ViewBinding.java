/*
 * Binds SocialCertActivity's eight form fields to views in its layout and forwards clicks on the
 * two relation rows and the submit button to the activity's methods; unbind clears all of it. The
 * constructor sets the fields by id lookup. It keeps the three clickable views privately so their
 * listeners can be removed later.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

public class SocialCertActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private SocialCertActivity target;

  /**
   * Kept only for listener removal in unbind; these views are not fields of the activity.
   */
  private View familyRelationView;

  private View contactRelationView;

  private View submitView;

  /**
   * source must contain every id used here; a missing one throws IllegalStateException quoting the
   * field or method text given.
   */
  @UiThread
  public SocialCertActivity_ViewBinding(final SocialCertActivity target, View source) {
    this.target = target;

    View view;
    target.mTvFamilyRelation = Utils.findRequiredViewAsType(source, R.id.tv_family_relation, "field 'mTvFamilyRelation'", TextView.class);
    target.mEtFamilyName = Utils.findRequiredViewAsType(source, R.id.et_family_name, "field 'mEtFamilyName'", EditText.class);
    target.mEtFamilyPhone = Utils.findRequiredViewAsType(source, R.id.et_family_phone, "field 'mEtFamilyPhone'", EditText.class);
    target.mTvContactRelation = Utils.findRequiredViewAsType(source, R.id.tv_contact_relation, "field 'mTvContactRelation'", TextView.class);
    target.mEtContactName = Utils.findRequiredViewAsType(source, R.id.et_contact_name, "field 'mEtContactName'", EditText.class);
    target.mEtContactPhone = Utils.findRequiredViewAsType(source, R.id.et_contact_phone, "field 'mEtContactPhone'", EditText.class);
    target.mEtQQ = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'mEtQQ'", EditText.class);
    target.mEtWeChat = Utils.findRequiredViewAsType(source, R.id.et_wechat, "field 'mEtWeChat'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_family_relation, "method 'chooseFamilyRelation'");
    familyRelationView = view;
    // Debouncing keeps a quick double tap from opening the chooser dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseFamilyRelation();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_contact_relation, "method 'chooseContactRelation'");
    contactRelationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseContactRelation();
      }
    });
    // The submit button has no field, only the submitInfo handler.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submitInfo'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitInfo();
      }
    });
  }

  /**
   * Throws if called a second time. Otherwise it nulls the activity fields and detaches the three
   * listeners, each of which holds the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    SocialCertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFamilyRelation = null;
    target.mEtFamilyName = null;
    target.mEtFamilyPhone = null;
    target.mTvContactRelation = null;
    target.mEtContactName = null;
    target.mEtContactPhone = null;
    target.mEtQQ = null;
    target.mEtWeChat = null;

    familyRelationView.setOnClickListener(null);
    familyRelationView = null;
    contactRelationView.setOnClickListener(null);
    contactRelationView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
