/*
 * Callbacks for the member profile page: the profession, province and education lists that feed
 * its choosers, and whether saving the profile worked, with a message either way.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification.view;

import cc.telnero.mhgou.miaohuigou.bean.EducationInfo;
import cc.telnero.mhgou.miaohuigou.bean.ProfessionInfo;
import cc.telnero.mhgou.miaohuigou.bean.ProvinceInfo;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

import java.util.List;

/**
 * 会员资料页面的回调
 */
public interface WorkInfoView extends BaseView {
    void showProfessions(List<ProfessionInfo> list);

    void showProvinces(List<ProvinceInfo> list);

    void showEducations(List<EducationInfo> list);

    /**
     * The profile was saved / refused.
     */
    void showProfileSuccess(String message);

    void showProfileFailure(String message);
}
