/*
 * Handles sign-up and the agreement text on the sign-up screen. register first fetches a server
 * timestamp, then builds the registration request inside flatMap from that timestamp plus the
 * account, password and SMS code. A result of 1 calls onRegisterSuccess, and anything else shows
 * the server message. loadAgreement posts a fixed page id to the page-content endpoint and shows
 * its "content" string. Both show the loading dialog first and hide it once a response is handled.
 */
package cc.telnero.mhgou.miaohuigou.activity.user.presenter;

import cc.telnero.mhgou.miaohuigou.activity.user.view.RegisterView;
import cc.telnero.mhgou.miaohuigou.bean.TimeStamp;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册的Presenter
 *
 */
public class RegisterPresenter extends BasePresenter<RegisterView> {

    /**
     * 注册
     *
     * @param account     帐号
     * @param pwd         密码
     * @param smsCode     短信验证码
     */
    public void register(final String account, final String pwd, final String smsCode) {
        getView().showLoadingDialog();

        //得到timestamp
        addSubscription(RetrofitClient.getInstance().getApiService().getTimeStamp("android", "cc.telnero.jshq",
                "1.1").flatMap(new Function<TimeStamp, Observable<String>>() {
            @Override
            public Observable<String> apply(TimeStamp timeStamp) throws Exception {
                // The timestamp ID and value are sent as "ticksid" and "ticks", the same pair the
                // login request uses.
                String timestampId = "" + timeStamp.getModel().getID();
                String timestampStr = timeStamp.getModel().getVal();

                JSONObject object = new JSONObject();
                object.put("ticksid", timestampId);
                object.put("ticks", timestampStr);

                // "channels", "devicetoken" and "parentid" are always sent as empty strings, and
                // "type" as the string "0".
                object.put("channels", "");
                // A null smsCode makes put drop the code key instead of sending a null value.
                object.put("code", smsCode);
                object.put("devicetoken", "");
                object.put("mobile", account);
                object.put("parentid", "");
                object.put("pwd", pwd);
                object.put("type", "0");

                // Unlike login, no token is computed or sent; the timestamp travels only inside
                // "dynamic".
                String data = "{" +
                        "\"client\":\"android\"," +
                        "\"dynamic\":" + object.toString() +
                        "}";

                RequestBody registerBody = RequestBody.create(MediaType.parse("application/json"), data);
                return RetrofitClient.getInstance().getApiService().register(registerBody);
            }
        }), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            public void handleResponse(String body) throws Exception {
                JSONObject object = new JSONObject(body);
                // getInt throws when "result" is missing or not numeric, unlike the optInt used
                // elsewhere. Then neither callback nor hideLoading runs.
                int result = object.getInt("result");
                if (result == 1) {
                    // Success carries no message; only the failure path passes the server text on.
                    getView().onRegisterSuccess();
                } else {
                    getView().onFailure(object.optString("message"));
                }

                getView().hideLoading();
            }
        });
    }

    /**
     * 加载使用协议
     */
    public void loadAgreement() {
        getView().showLoadingDialog();

        JSONObject json = new JSONObject();
        try {
            // The page id is a quoted string, so the body is
            // {"client":"android","dynamic":{"pageid":"6"}}.
            json.put("pageid","6");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = "{" +
                "\"client\":\"android\"," +
                "\"dynamic\":" + json.toString() +
                "}";

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), str);
        addSubscription(RetrofitClient.getInstance().getApiService().getPageContent(requestBody), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            public void handleResponse(String body) throws Exception {
                JSONObject object = new JSONObject(body);
                int result = object.optInt("result");
                // A non-1 result shows nothing and only closes the dialog.
                if (result == 1) {
                    String data = object.optString("data");
                    JSONObject json = new JSONObject(data);
                    String content = json.optString("content");

                    getView().showAgreement(content);

                }
                getView().hideLoading();

            }
        });
    }

}
