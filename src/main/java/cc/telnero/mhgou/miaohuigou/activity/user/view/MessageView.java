/*
 * Declares the one callback, beyond BaseView's, through which a view receives a list of MyMessage
 * items.
 */
package cc.telnero.mhgou.miaohuigou.activity.user.view;

import cc.telnero.mhgou.miaohuigou.bean.MyMessage;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

import java.util.List;

/**
 * 我的消息界面的回调。
 */
public interface MessageView extends BaseView {

    /**
     * Takes the whole list in one call, and each implementation decides how to handle an empty
     * list.
     */
    void showMessages(List<MyMessage> messages);
}
