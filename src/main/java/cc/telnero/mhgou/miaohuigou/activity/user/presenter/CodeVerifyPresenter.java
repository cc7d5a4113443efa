/*
 * Checks an SMS code against a phone number. It sends both under "dynamic" in an envelope that has
 * no token, then reports the server's verdict to the view. The response is decoded into
 * ResponseMsg. A result of 1 calls onSuccess and anything else calls onFailure, both with the
 * server message, after which the loading dialog is hidden.
 */
package cc.telnero.mhgou.miaohuigou.activity.user.presenter;

import cc.telnero.mhgou.miaohuigou.activity.user.view.CodeVerifyView;
import cc.telnero.mhgou.miaohuigou.bean.ResponseMsg;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码界面的Presenter
 *
 *
 */
public class CodeVerifyPresenter extends BasePresenter<CodeVerifyView> {

    /**
     * 校验验证码
     *
     * @param phoneNum 手机号
     * @param code     验证码
     */
    public void verifyCode(String phoneNum, String code) {
        getView().showLoadingDialog();

        JSONObject json = new JSONObject();
        try {
            json.put("mobile", phoneNum);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No token field is sent, so this request works before the user has signed in. The body is
        // {"client":"android","dynamic":{"mobile":...,"code":...}}.
        String str = "{" +
                "\"client\":\"android\"," +
                "\"dynamic\":" + json.toString() +
                "}";

        RequestBody verifyBody = RequestBody.create(MediaType.parse("application/json"), str);
        addSubscription(RetrofitClient.getInstance().getApiService().verifyCode(verifyBody), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                handleResponse(responseMsg);
            }

            public void handleResponse(ResponseMsg msg) throws Exception {
                // Exactly 1 means the code was accepted; any other result is treated as a
                // rejection.
                if (msg.getResult() == 1) {
                    getView().onSuccess(msg.getMessage());
                } else {
                    getView().onFailure(msg.getMessage());
                }
                getView().hideLoading();

            }
        });
    }

}
