/*
 * Resets a forgotten password. It sends the phone number, new password and SMS code under
 * "dynamic" with no token, then reports the outcome of the decoded ResponseMsg to the view. Unlike
 * the other presenters here, it neither shows nor hides a loading dialog.
 */
package cc.telnero.mhgou.miaohuigou.activity.user.presenter;

import cc.telnero.mhgou.miaohuigou.activity.user.view.ResetPasswordView;
import cc.telnero.mhgou.miaohuigou.bean.ResponseMsg;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码界面的Presenter
 *
 */
public class ResetPasswordPresenter extends BasePresenter<ResetPasswordView> {

    /**
     * 重置密码
     *
     * @param phoneNum 手机号
     * @param pwd      密码
     * @param code     验证码
     */
    public void resetPassword(String phoneNum, String pwd, String code) {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", phoneNum);
            json.put("pwd", pwd);
            // The code sits beside the phone number and new password; the body is
            // {"client":"android","dynamic":{"mobile":...,"pwd":...,"code":...}}.
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = "{" +
                "\"client\":\"android\"," +
                "\"dynamic\":" + json.toString() +
                "}";

        RequestBody resetPwdBody = RequestBody.create(MediaType.parse("application/json"), data);
        addSubscription(RetrofitClient.getInstance().getApiService().resetPassword(resetPwdBody), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                handleResponse(responseMsg);
            }

            public void handleResponse(ResponseMsg msg) throws Exception {
                // The outcome is taken from ResponseMsg.isSuccess, not from comparing the result
                // code here, and the server message is passed to whichever callback runs.
                if (msg.isSuccess()) {
                    getView().onSuccess(msg.getMessage());
                } else {
                    getView().onFailure(msg.getMessage());
                }
            }
        });
    }

}
