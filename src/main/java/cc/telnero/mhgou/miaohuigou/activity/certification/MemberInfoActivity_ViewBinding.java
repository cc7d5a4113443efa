/*
 * Connects MemberInfoActivity's form views and click handlers to the views in its layout, and
 * undoes this in unbind. The constructor looks up each view by id in source and writes it into the
 * activity's package-visible field. For each clickable row it also keeps a private reference, so
 * unbind can later remove the listener. Each listener forwards to one no-argument method of the
 * activity. unbind may run once, after the constructor; a second call throws.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

/**
 * Binds the fields and click handlers of MemberInfoActivity, as its annotations name them.
 */
public class MemberInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind; a null value here marks the bindings as already released.
   */
  private MemberInfoActivity target;

  /**
   * These six views carry listeners and are held only so unbind can detach them. The education row
   * and the submit button are also stored in activity fields; the other four rows are not.
   */
  private View chooseEducationView;

  private View submitView;

  private View liveAreaView;

  private View companyAreaView;

  private View marriageView;

  private View professionView;

  /**
   * Must run on the UI thread, with source being the inflated layout root. A missing id or a view
   * of the wrong class throws IllegalStateException naming the field or method from the
   * description string, so every id used here must exist in the layout.
   */
  @UiThread
  public MemberInfoActivity_ViewBinding(final MemberInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mEtLiveAddress = Utils.findRequiredViewAsType(source, R.id.et_live_address, "field 'mEtLiveAddress'", EditText.class);
    target.mEtLiveTime = Utils.findRequiredViewAsType(source, R.id.et_live_time, "field 'mEtLiveTime'", EditText.class);
    target.mTvMarriage = Utils.findRequiredViewAsType(source, R.id.tv_marriage, "field 'mTvMarriage'", TextView.class);
    target.mTvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'mTvEducation'", TextView.class);
    target.mTvLiveArea = Utils.findRequiredViewAsType(source, R.id.tv_live_area, "field 'mTvLiveArea'", TextView.class);
    // The education row is both a field and a click target, so the view is fetched once, cast for
    // the field, then given a listener.
    view = Utils.findRequiredView(source, R.id.ll_choose_education, "field 'mLlChooseEducation' and method 'chooseEducationInfo'");
    target.mLlChooseEducation = Utils.castView(view, R.id.ll_choose_education, "field 'mLlChooseEducation'", LinearLayout.class);
    chooseEducationView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the pending one has been
    // handled, so a quick double tap calls chooseEducationInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseEducationInfo();
      }
    });
    target.mEtCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'mEtCompanyName'", EditText.class);
    target.mTvCompanyArea = Utils.findRequiredViewAsType(source, R.id.tv_company_area, "field 'mTvCompanyArea'", TextView.class);
    target.mEtCompanyAddress = Utils.findRequiredViewAsType(source, R.id.et_company_address, "field 'mEtCompanyAddress'", EditText.class);
    target.mEtCompanyPhone = Utils.findRequiredViewAsType(source, R.id.et_company_phone, "field 'mEtCompanyPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'submitInfo'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitInfo();
      }
    });
    target.mTvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'mTvProfession'", TextView.class);
    // These four rows only have click handlers; their views are not stored in the activity.
    view = Utils.findRequiredView(source, R.id.ll_live_area, "method 'chooseLiveArea'");
    liveAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseLiveArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_company_area, "method 'chooseCompanyArea'");
    companyAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseCompanyArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_marriage, "method 'chooseMarriageStatus'");
    marriageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseMarriageStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_profession, "method 'chooseProfession'");
    professionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseProfession();
      }
    });
  }

  /**
   * Releases the views so the activity no longer holds them once its layout goes away.
   */
  @Override
  @CallSuper
  public void unbind() {
    MemberInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later unbind call fails at the check above.
    this.target = null;

    target.mEtLiveAddress = null;
    target.mEtLiveTime = null;
    target.mTvMarriage = null;
    target.mTvEducation = null;
    target.mTvLiveArea = null;
    target.mLlChooseEducation = null;
    target.mEtCompanyName = null;
    target.mTvCompanyArea = null;
    target.mEtCompanyAddress = null;
    target.mEtCompanyPhone = null;
    target.mBtnSubmit = null;
    target.mTvProfession = null;

    // Detaching the listeners drops the anonymous classes, which hold the activity as target, from
    // the views.
    chooseEducationView.setOnClickListener(null);
    chooseEducationView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    liveAreaView.setOnClickListener(null);
    liveAreaView = null;
    companyAreaView.setOnClickListener(null);
    companyAreaView = null;
    marriageView.setOnClickListener(null);
    marriageView = null;
    professionView.setOnClickListener(null);
    professionView = null;
  }
}
