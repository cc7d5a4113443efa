/*
 * Both outcomes carry only a message, so implementations get no other data from the feedback
 * reply.
 */
package cc.telnero.mhgou.miaohuigou.activity.user.view;

import cc.telnero.mhgou.miaohuigou.common.BaseView;

/**
 * 意见反馈界面的回调，参数是服务器返回的信息。
 */
public interface FeedbackView extends BaseView {

    void onSuccess(String msg);

    void onFailure(String msg);
}
