/*
 * View contract for a product filter screen. It has one method per filter group: models,
 * conditions, colors, memory capacities, network types and buy channels. Each method takes the
 * whole option list for its group, so each group is delivered in its own call.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan.view;

import cc.telnero.mhgou.miaohuigou.bean.ProductModel;
import cc.telnero.mhgou.miaohuigou.bean.product.ProductBuyChannel;
import cc.telnero.mhgou.miaohuigou.bean.product.ProductColor;
import cc.telnero.mhgou.miaohuigou.bean.product.ProductCondition;
import cc.telnero.mhgou.miaohuigou.bean.product.ProductMemoryCapacity;
import cc.telnero.mhgou.miaohuigou.bean.product.ProductNetworkType;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

import java.util.List;

public interface ProductFilterView extends BaseView {

    void showModels(List<ProductModel> models);

    void showConditions(List<ProductCondition> conditions);

    void showColors(List<ProductColor> colors);

    void showMemoryCapacities(List<ProductMemoryCapacity> memoryCapacities);

    void showNetworkTypes(List<ProductNetworkType> networkTypes);

    void showBuyChannels(List<ProductBuyChannel> channels);
}
