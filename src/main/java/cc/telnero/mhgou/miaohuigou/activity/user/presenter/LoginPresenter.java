/*
 * Logs a user in with a two-request chain. First it fetches a server timestamp. Then TokenSigner
 * signs the account, password and both timestamp parts into a token, and the login request is
 * built and sent inside flatMap, so it is issued only after the timestamp arrives. On a result of
 * 1 the view is told of success and the token and uid from the response are stored through
 * SessionManager. Otherwise the server message is reported, and the loading dialog is hidden
 * either way.
 */
package cc.telnero.mhgou.miaohuigou.activity.user.presenter;

import cc.telnero.mhgou.common.util.Logger;
import cc.telnero.mhgou.common.security.TokenSigner;
import cc.telnero.mhgou.miaohuigou.activity.user.view.LoginView;
import cc.telnero.mhgou.miaohuigou.bean.LoginBean;
import cc.telnero.mhgou.miaohuigou.bean.TimeStamp;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;
import cc.telnero.mhgou.miaohuigou.data.SessionManager;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 登录的Presenter
 *
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * 登录
     *
     * @param account 登录帐号
     * @param pwd     密码
     */
    public void login(final String account, final String pwd) {
        getView().showLoadingDialog();
        //得到timestamp
        addSubscription(RetrofitClient.getInstance().getApiService().getTimeStamp("android", "cc.telnero.jshq",
                "1.1").flatMap(new Function<TimeStamp, Observable<LoginBean>>() {
            @Override
            public Observable<LoginBean> apply(TimeStamp timeStamp) throws Exception {
                // The numeric ID is concatenated with "" to make a string for both the signer and
                // the "ticksid" field.
                String timestampId = "" + timeStamp.getModel().getID();
                String timestampStr = timeStamp.getModel().getVal();

                // The token depends on this particular timestamp, so it must be computed inside
                // flatMap and not before the chain starts.
                String token = TokenSigner.sign(account, pwd, timestampId, timestampStr);

                JSONObject object = new JSONObject();
                // put can throw JSONException here without a try block. apply declares Exception,
                // so RxJava routes such a failure to the stream's error path instead of to the
                // consumer.
                object.put("ticksid", timestampId);
                object.put("ticks", timestampStr);
                object.put("mobile", account);
                object.put("pwd", pwd);
                // The signed token goes at the top level and the raw timestamp values go under
                // "dynamic", as
                // {"client":"android","token":"...","dynamic":{"ticksid":...,"ticks":...,"mobile":...,"pwd":...}}.
                String data = "{" +
                        "\"client\":\"android\"," +
                        "\"token\":\"" + token + "\"," +
                        "\"dynamic\":" + object.toString() +
                        "}";

                RequestBody loginBody = RequestBody.create(MediaType.parse("application/json"), data);

                return RetrofitClient.getInstance().getApiService().login(loginBody);
            }
        }), new Consumer<LoginBean>() {
            @Override
            public void accept(LoginBean loginBean) throws Exception {
                handleResponse(loginBean);
            }

            public void handleResponse(LoginBean loginBean) throws Exception {

                String message = loginBean.getMessage();

                if (loginBean.getResult() == 1) {
                    // The view hears of success before the session is saved. If "data" then fails
                    // to parse, onSuccess has already run but saveUserInfo and hideLoading do not.
                    getView().onSuccess(message);

                    String data = loginBean.getData();

                    JSONObject json = new JSONObject(data);
                    // optString yields "" for a missing field, and that empty value is what gets
                    // saved.
                    String token = json.optString("token");
                    String uid = json.optString("uid");

                    SessionManager.getInstance().saveUserInfo(account, token, uid);
                    Logger.log("用户名：" + account + ",uid：" + uid);

                } else {
                    getView().onFailure(message);
                }

                getView().hideLoading();
            }
        });
    }

}
