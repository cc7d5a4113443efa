package cc.telnero.mhgou.miaohuigou.activity.home.view;

import cc.telnero.mhgou.miaohuigou.bean.ProductModel;
import cc.telnero.mhgou.miaohuigou.bean.UpdateInfo;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

import java.util.List;

/**
 * Home screen callbacks for products, the newest message id, update info, the banner and an order
 * under way.
 */
public interface HomeView extends BaseView {
    void showProducts(List<ProductModel> productModels);
    void showLatestMessageId(int messageId);
    void showUpdateInfo(UpdateInfo updateInfo);
    void showBanner(String imageUrl);
    void showOrderInProgress();
}
