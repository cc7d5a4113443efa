/*
 * Each edit (nickname, avatar, sex) reports through its own success and failure methods, so the
 * screen can tell which request a message belongs to. A successful load delivers the UserInfo
 * object itself.
 */
package cc.telnero.mhgou.miaohuigou.activity.user.view;

import cc.telnero.mhgou.miaohuigou.bean.UserInfo;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

/**
 * 用户资料界面的回调：加载资料，修改昵称、头像和性别的结果。
 */
public interface UserInfoView extends BaseView {

    void showUserInfo(UserInfo userInfo);

    /** 资料加载失败 */
    void onLoadFailure(String msg);

    /** 昵称修改成功 */
    void onNicknameSuccess(String msg);

    void onNicknameFailure(String msg);

    void onAvatarSuccess(String msg);

    void onAvatarFailure(String msg);

    void onSexSuccess(String msg);

    void onSexFailure(String msg);
}
