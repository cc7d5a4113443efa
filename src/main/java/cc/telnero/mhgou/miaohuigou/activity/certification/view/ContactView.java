/*
 * Callbacks for the contact certification page: the two relation lists it loads in turn, and
 * success or failure for submitting one contact or all contacts with QQ and WeChat, each with a
 * message to show.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification.view;

import cc.telnero.mhgou.miaohuigou.bean.RelationShip;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

import java.util.List;

/**
 * 联系人认证页面的回调
 */
public interface ContactView extends BaseView {
    /**
     * Family relations (propertyid 3) / other contact relations (propertyid 4).
     */
    void showFamilyRelations(List<RelationShip> list);

    void showContactRelations(List<RelationShip> list);

    /**
     * One contact (submitSocialInfo) was accepted / refused.
     */
    void showSocialInfoSuccess(String message);

    void showSocialInfoFailure(String message);

    /**
     * The contacts with QQ and WeChat (submitContactInfo) were accepted / refused.
     */
    void showContactInfoSuccess(String message);

    void showContactInfoFailure(String message);
}
