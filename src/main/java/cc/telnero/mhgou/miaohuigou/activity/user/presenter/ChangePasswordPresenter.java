/*
 * Sends a password change for the signed-in user. The old and new passwords go under "dynamic",
 * and the token sits at the top level of the envelope. The response is decoded into ResponseMsg,
 * and its result code picks onSuccess or onFailure, each carrying the server message. The loading
 * dialog shown first is hidden in both cases.
 */
package cc.telnero.mhgou.miaohuigou.activity.user.presenter;

import cc.telnero.mhgou.miaohuigou.activity.user.view.ChangePasswordView;
import cc.telnero.mhgou.miaohuigou.bean.ResponseMsg;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改密码界面的Presenter
 *
 */
public class ChangePasswordPresenter extends BasePresenter<ChangePasswordView> {

    /**
     * 修改密码
     *
     * @param token  Token信息
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     */
    public void changePwd(String token, String oldPwd, String newPwd) {
        getView().showLoadingDialog();

        JSONObject json = new JSONObject();
        try {
            json.put("oldpwd", oldPwd);
            json.put("newpwd", newPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The token is placed between quotes as it is. The body reads
        // {"token":"<token>","client":"android","dynamic":{"oldpwd":...,"newpwd":...}}.
        String data = "{" +
                "\"token\":\"" + token + "\"," +
                "\"client\":\"android\"," +
                "\"dynamic\":" + json.toString() +
                "}";

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data);
        addSubscription(RetrofitClient.getInstance().getApiService().changePassword(requestBody), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                handleResponse(responseMsg);
            }

            public void handleResponse(ResponseMsg msg) throws Exception {
                // Only a result of exactly 1 counts as success; every other code, including 0,
                // goes to onFailure.
                if (msg.getResult() == 1) {
                    getView().onSuccess(msg.getMessage());
                } else {
                    getView().onFailure(msg.getMessage());
                }
                // Runs after either callback, so the dialog opened at the start always closes once
                // a response is handled.
                getView().hideLoading();

            }
        });
    }
}
