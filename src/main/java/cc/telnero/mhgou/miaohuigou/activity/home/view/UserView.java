/*
 * Callback contract through which a user screen receives loaded user info or an error message.
 */
package cc.telnero.mhgou.miaohuigou.activity.home.view;

import cc.telnero.mhgou.miaohuigou.bean.UserInfo;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

public interface UserView extends BaseView {
    void showUserInfo(UserInfo userInfo);
    void showError(String errorMsg);
}
