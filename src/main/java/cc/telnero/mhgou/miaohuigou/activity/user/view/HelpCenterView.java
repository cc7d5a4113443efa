/*
 * HelpCenterActivity implements this: showCategories fills the list, showContent opens the tapped
 * page, and showMessage toasts text.
 */
package cc.telnero.mhgou.miaohuigou.activity.user.view;

import cc.telnero.mhgou.miaohuigou.bean.HelpItem;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

import java.util.List;

/**
 * 帮助中心界面的回调：分类列表、失败信息和某一页的内容。
 */
public interface HelpCenterView extends BaseView {

    void showCategories(List<HelpItem> categories);

    void showMessage(String msg);

    void showContent(String content);
}
