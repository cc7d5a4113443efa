/*
 * Loads the customer-service details for the signed-in user. It posts the token with an empty
 * "dynamic" object, parses the raw String response with org.json, and on a result of 1 maps the
 * "data" field into a ServiceBean with Gson for the view. The full response body is logged and the
 * loading dialog hidden whatever the result.
 */
package cc.telnero.mhgou.miaohuigou.activity.user.presenter;

import cc.telnero.mhgou.miaohuigou.activity.user.view.ServiceView;
import cc.telnero.mhgou.miaohuigou.bean.ServiceBean;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;

import cc.telnero.mhgou.common.util.Logger;

import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 联系客服界面的Presenter
 *
 */
public class ServicePresenter extends BasePresenter<ServiceView> {

    /**
     * 加载出服务信息
     *
     * @param token Token信息
     */
    public void loadServiceInfo(final String token) {
        getView().showLoadingDialog();

        // The endpoint needs no parameters beyond the token, so "dynamic" is the empty object {}.
        String msg = "{" +
                "\"token\":\"" + token + "\"," +
                "\"client\":\"android\"," +
                "\"dynamic\":{}" +
                "}";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), msg);
        addSubscription(RetrofitClient.getInstance().getApiService().getServiceInfo(requestBody), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            public void handleResponse(String body) throws Exception {
                JSONObject object = new JSONObject(body);
                int result = object.optInt("result");

                // There is no failure branch, and a non-1 result shows nothing to the user.
                if (result == 1) {
                    String data = object.optString("data");
                    // Gson maps the "data" text straight onto ServiceBean fields. If "data" is
                    // missing, optString gives "" and Gson returns null, which is then passed to
                    // showServiceInfo.
                    ServiceBean serviceBean = new Gson().fromJson(data, ServiceBean.class);
                    getView().showServiceInfo(serviceBean);
                }

                // This logs the raw body after the view update, so it is skipped only if parsing
                // above throws.
                Logger.log("获取服务(客服)信息:" + body);
                getView().hideLoading();
            }
        });
    }
}
