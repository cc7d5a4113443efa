/*
 * Results of the ID card and face checks: a success and a failure callback for the identity data
 * and for the face images, each with a message to show.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification.view;

import cc.telnero.mhgou.miaohuigou.common.BaseView;

/**
 * 身份证及人脸认证页面的回调
 */
public interface CertHintView extends BaseView {
    /**
     * The name and ID number were accepted / refused.
     */
    void showIdentitySuccess(String message);

    void showIdentityFailure(String message);

    /**
     * The face images were accepted / refused.
     */
    void showFaceImagesSuccess(String message);

    void showFaceImagesFailure(String message);
}
