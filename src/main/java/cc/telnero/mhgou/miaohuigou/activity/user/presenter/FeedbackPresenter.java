/*
 * Submits a feedback text for the signed-in user. The text goes under "dynamic" as "remark", and
 * the token sits in the envelope. The response is read as a raw String and parsed with org.json.
 * Its "message" field is shown through onSuccess or onFailure depending on "result", and then the
 * loading dialog is hidden.
 */
package cc.telnero.mhgou.miaohuigou.activity.user.presenter;

import cc.telnero.mhgou.miaohuigou.activity.user.view.FeedbackView;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈的Presenter
 *
 */
public class FeedbackPresenter extends BasePresenter<FeedbackView> {

    /**
     * 提交反馈
     *
     * @param token    Token信息
     * @param feedback 反馈信息
     */
    public void submitFeedback(String token, String feedback) {
        getView().showLoadingDialog();

        JSONObject json = new JSONObject();
        try {
            json.put("remark", feedback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Key order in the envelope differs from other presenters ("client" before "token"), which
        // has no effect on the JSON object sent.
        String data = "{" +
                "\"client\":\"android\"," +
                "\"token\":\"" + token + "\"," +
                "\"dynamic\":" + json.toString() +
                "}";

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data);
        addSubscription(RetrofitClient.getInstance().getApiService().submitFeedback(requestBody), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            public void handleResponse(String body) throws Exception {
                JSONObject object = new JSONObject(body);
                // A missing or non-numeric "result" reads as 0 and is reported as a failure.
                int result = object.optInt("result");

                if (result == 1) {
                    // The success text also comes from the server, not from a local string.
                    getView().onSuccess(object.optString("message"));
                } else {
                    getView().onFailure(object.optString("message"));
                }

                getView().hideLoading();

            }
        });
    }
}
