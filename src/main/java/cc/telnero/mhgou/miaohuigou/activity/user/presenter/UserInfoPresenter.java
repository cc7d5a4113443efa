/*
 * Reads and edits the signed-in user's profile through four token-authenticated requests.
 * loadUserInfo decodes the "data" of a ResponseMsg into a UserInfo with Gson. updateNickname and
 * updateSex both post to the same updateUserInfo endpoint, differing only in the single field
 * under "dynamic" and in which view callbacks they use. uploadAvatar chains two requests: a
 * multipart image upload whose returned "data" is then sent as "head" to setAvatar. All methods
 * except loadUserInfo show a loading dialog and hide it once the final response is handled.
 */
package cc.telnero.mhgou.miaohuigou.activity.user.presenter;

import cc.telnero.mhgou.miaohuigou.activity.user.view.UserInfoView;
import cc.telnero.mhgou.miaohuigou.bean.ResponseMsg;
import cc.telnero.mhgou.miaohuigou.bean.UserInfo;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;

import com.google.gson.Gson;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息界面的Presenter
 *
 */
public class UserInfoPresenter extends BasePresenter<UserInfoView> {

    /**
     * 加载用户信息
     *
     * @param token Token信息
     */
    public void loadUserInfo(final String token) {
        // No loading dialog is shown here, and none is hidden in the handler.
        String msg = "{" +
                "\"token\":\"" + token + "\"," +
                "\"client\":\"android\"," +
                "\"dynamic\":{}" +
                "}";

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), msg);
        addSubscription(RetrofitClient.getInstance().getApiService().getUserInfo(requestBody), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                handleResponse(responseMsg);
            }

            public void handleResponse(ResponseMsg msg) throws Exception {
                if (msg.isSuccess()) {
                    String data = msg.getData();
                    // The "data" string is parsed into UserInfo by Gson field names; failures go
                    // to onLoadFailure rather than onFailure.
                    UserInfo userInfo = new Gson().fromJson(data, UserInfo.class);
                    getView().showUserInfo(userInfo);
                } else {
                    getView().onLoadFailure(msg.getMessage());
                }
            }
        });
    }

    /**
     * 更新昵称
     *
     * @param token    Token信息
     * @param nickname 昵称
     */
    public void updateNickname(final String token, String nickname) {
        getView().showLoadingDialog();

        JSONObject json = new JSONObject();
        try {
            json.put("nickname", nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For example, a nickname "Tom" gives
        // {"token":"...","client":"android","dynamic":{"nickname":"Tom"}}.
        String data = "{" +
                "\"token\":\"" + token + "\"," +
                "\"client\":\"android\"," +
                "\"dynamic\":" + json.toString() +
                "}";

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data);
        // This is the same endpoint updateSex uses; the server sees only which field is present in
        // "dynamic".
        addSubscription(RetrofitClient.getInstance().getApiService().updateUserInfo(requestBody), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                handleResponse(responseMsg);
            }

            public void handleResponse(ResponseMsg msg) throws Exception {
                if (msg.isSuccess()) {
                    getView().onNicknameSuccess(msg.getMessage());
                } else {
                    getView().onNicknameFailure(msg.getMessage());
                }
                getView().hideLoading();
            }
        });
    }

    /**
     * 上传头像
     *
     * @param token Token信息
     * @param file  头像文件
     */
    public void uploadAvatar(final String token, File file) {
        getView().showLoadingDialog();

        // Token and client go as separate plain form parts, not in a JSON envelope as in the other
        // requests.
        RequestBody tokenBody = RequestBody.create(MediaType.parse("multipart/form-data"), token);
        RequestBody clientBody = RequestBody.create(MediaType.parse("multipart/form-data"), "android");
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file is sent under the form field name "PicURL" with its own file name as the upload
        // file name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("PicURL", file.getName(), fileBody);

        // 先上传图片，再用返回的地址设置头像
        addSubscription(RetrofitClient.getInstance().getApiService().uploadAvatar(tokenBody, clientBody, part)
                .flatMap(new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String str) throws Exception {
                // The upload response is parsed before deciding whether to make the second
                // request.
                JSONObject object = new JSONObject(str);
                // A failed upload is passed on as it is, so its message reaches onAvatarFailure.
                if (object.optInt("result") != 1) {
                    return Observable.just(str);
                }
                JSONObject json = new JSONObject();
                // The upload's "data" field is taken as the stored image address and becomes
                // "head" in the setAvatar body.
                json.put("head", object.optString("data"));
                String data = "{" +
                        "\"client\":\"android\"," +
                        "\"token\":\"" + token + "\"," +
                        "\"dynamic\":" + json.toString() +
                        "}";
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data);
                // When the upload succeeds, the consumer receives the setAvatar response instead
                // of the upload response.
                return RetrofitClient.getInstance().getApiService().setAvatar(requestBody);
            }
        }), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            public void handleResponse(String body) throws Exception {
                JSONObject object = new JSONObject(body);
                // The body checked here is the setAvatar response after a successful upload, or
                // the upload response after a failed one.
                if (object.optInt("result") == 1) {
                    getView().onAvatarSuccess(object.optString("message"));
                } else {
                    getView().onAvatarFailure(object.optString("message"));
                }

                getView().hideLoading();

            }
        });
    }

    /**
     * 更新性别
     *
     * @param token Token信息
     * @param sex   性别
     */
    public void updateSex(String token, int sex) {
        getView().showLoadingDialog();

        JSONObject json = new JSONObject();
        try {
            // sex is put as an int, so the body carries a number. For example, 1 gives {"sex":1}.
            json.put("sex", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = "{" +
                "\"token\":\"" + token + "\"," +
                "\"client\":\"android\"," +
                "\"dynamic\":" + json.toString() +
                "}";

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data);
        addSubscription(RetrofitClient.getInstance().getApiService().updateUserInfo(requestBody), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                handleResponse(responseMsg);
            }

            public void handleResponse(ResponseMsg msg) throws Exception {
                // Sex updates report through onSexSuccess and onSexFailure, not the nickname
                // callbacks.
                if (msg.isSuccess()) {
                    getView().onSexSuccess(msg.getMessage());
                } else {
                    getView().onSexFailure(msg.getMessage());
                }
                getView().hideLoading();
            }
        });
    }
}
