/*
 * One callback hands the loaded ServiceBean to the screen; no failure callback is declared here.
 */
package cc.telnero.mhgou.miaohuigou.activity.user.view;

import cc.telnero.mhgou.miaohuigou.bean.ServiceBean;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

/**
 * 客服界面的回调。
 */
public interface ServiceView extends BaseView {

    void showServiceInfo(ServiceBean serviceBean);
}
