package cc.telnero.mhgou.miaohuigou.activity.home.view;

import cc.telnero.mhgou.miaohuigou.bean.ProductModel;
import cc.telnero.mhgou.miaohuigou.bean.UpdateInfo;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

import java.util.List;

/**
 * Home screen callbacks for products, unread count, update info, messages and an empty state.
 */
public interface HomeView extends BaseView {
    void showProducts(List<ProductModel> productModels);
    void showUnreadCount(int count);
    void showUpdateInfo(UpdateInfo updateInfo);
    void showMessage(String message);
    void showEmpty();
}
