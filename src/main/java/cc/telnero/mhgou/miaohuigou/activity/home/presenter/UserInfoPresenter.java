/*
 * Fetches the logged-in user's profile for a UserView. loadUserInfo posts the token in a JSON
 * body. On the reply, it either hands a Gson-parsed UserInfo to showUserInfo or passes the
 * server's message to showError, and then hides the loading indicator in both cases. MineFragment
 * attaches itself with attachView before its first call.
 */
package cc.telnero.mhgou.miaohuigou.activity.home.presenter;

import cc.telnero.mhgou.miaohuigou.activity.home.view.UserView;
import cc.telnero.mhgou.miaohuigou.bean.ResponseMsg;
import cc.telnero.mhgou.miaohuigou.bean.UserInfo;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;

import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserInfoPresenter extends BasePresenter<UserView> {
    /**
     * 加载会员信息
     */
    public void loadUserInfo(String token) {
        getView().showLoading();
        // The token is spliced into the text unescaped, so it must contain no double quote or
        // backslash for the body to stay valid JSON.
        String json = "{\"token\":\"" + token + "\",\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().getUserInfo(body), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                if (responseMsg.isSuccess()) {
                    UserInfo userInfo = new Gson().fromJson(responseMsg.getData(), UserInfo.class);
                    getView().showUserInfo(userInfo);
                } else {
                    getView().showError(responseMsg.getMessage());
                }
                getView().hideLoading();
            }
        });
    }

}
