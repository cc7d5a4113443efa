/*
 * Fetches two pages for the about screen by sending a fixed page id to the page-content endpoint
 * and handing the returned content string to the view. Both methods build the same request
 * envelope. A JSON object holding the page id is nested under "dynamic" beside "client":"android",
 * and the raw String response is parsed by hand with org.json. The loading dialog is shown before
 * the request and hidden after the view has received either the content or the server message.
 */
package cc.telnero.mhgou.miaohuigou.activity.user.presenter;

import cc.telnero.mhgou.miaohuigou.activity.user.AboutView;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于界面的Presenter
 *
 */
public class AboutPresenter extends BasePresenter<AboutView> {

    /**
     * 加载关于我们的内容
     */
    public void loadAboutUs() {
        // The page id goes into the nested object as a string, not a number.
        JSONObject object = new JSONObject();
        try {
            object.put("pageid", "17");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getView().showLoadingDialog();

        // For example, object.toString() gives {"pageid":"17"}, so the body sent is
        // {"client":"android","dynamic":{"pageid":"17"}}.
        String msg = "{" +
                "\"client\":\"android\"," +
                "\"dynamic\":" + object.toString() +
                "}";

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), msg);
        // The endpoint's response arrives as an undecoded String, so the consumer parses it
        // itself.
        addSubscription(RetrofitClient.getInstance().getApiService().getPageContent(requestBody), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            public void handleResponse(String body) throws Exception {
                JSONObject object = new JSONObject(body);
                // optInt returns 0 when "result" is missing or not numeric, so such a response
                // takes the failure branch.
                int result = object.optInt("result");
                //请求成功
                if (result == 1) {
                    String data = object.optString("data");
                    // "data" must hold a JSON object. If it is absent, optString yields "" and
                    // this constructor throws, so neither showAboutUs nor hideLoading runs.
                    JSONObject json = new JSONObject(data);
                    String content = json.optString("content");

                    //加载关于我们的内容
                    getView().showAboutUs(content);

                } else {
                    getView().onFailure(object.optString("message"));
                }
                // This runs after both branches and closes the dialog opened by showLoadingDialog.
                getView().hideLoading();

            }
        });
    }

    /**
     * 加载使用协议
     */
    public void loadUserAgreement() {
        // Same flow as loadAboutUs; only the page id differs, and success calls showAgreement
        // instead.
        JSONObject object = new JSONObject();
        try {
            object.put("pageid", "18");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getView().showLoadingDialog();

        String msg = "{" +
                "\"client\":\"android\"," +
                "\"dynamic\":" + object.toString() +
                "}";

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), msg);
        addSubscription(RetrofitClient.getInstance().getApiService().getPageContent(requestBody), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            public void handleResponse(String body) throws Exception {
                JSONObject object = new JSONObject(body);
                int result = object.optInt("result");
                if (result == 1) {
                    String data = object.optString("data");
                    JSONObject json = new JSONObject(data);
                    String content = json.optString("content");
                    //加载使用协议成功
                    getView().showAgreement(content);

                } else {
                    // The server's message is passed through; it is "" if the response has none.
                    getView().onFailure(object.optString("message"));
                }
                getView().hideLoading();

            }
        });
    }
}
