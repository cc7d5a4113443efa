/*
 * Loads the signed-in user's message list. It posts the token with fixed paging values and decodes
 * the "rows" array inside the response "dynamic" object into MyMessage objects with Gson for the
 * view. The loading dialog shown first is hidden after the response is handled.
 */
package cc.telnero.mhgou.miaohuigou.activity.user.presenter;

import cc.telnero.mhgou.miaohuigou.activity.user.view.MessageView;
import cc.telnero.mhgou.miaohuigou.bean.MyMessage;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息界面的Presenter
 *
 */
public class MessagePresenter extends BasePresenter<MessageView> {

    /**
     * 加载消息列表
     *
     * @param token Token信息
     */
    public void loadMessages(String token) {
        getView().showLoadingDialog();

        JSONObject json = new JSONObject();
        try {
            // Page size and page number are fixed strings, so one request returns at most the
            // first 200 rows.
            json.put("rows", "200");
            json.put("page", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String msg = "{" +
                "\"client\":\"android\"," +
                "\"token\":\"" + token + "\"," +
                "\"dynamic\":" + json.toString() +
                "}";

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), msg);
        addSubscription(RetrofitClient.getInstance().getApiService().getMessages(requestBody), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            public void handleResponse(String body) throws Exception {
                JSONObject object = new JSONObject(body);
                int result = object.optInt("result");

                // There is no failure branch. A non-1 result leaves the list unchanged and only
                // hides the dialog.
                if (result == 1) {
                    // getJSONObject throws when "dynamic" is absent, and that skips both
                    // showMessages and hideLoading.
                    JSONObject dynamic = object.getJSONObject("dynamic");
                    String rows = dynamic.optString("rows");

                    // The TypeToken subclass preserves List<MyMessage> so Gson builds MyMessage
                    // elements rather than generic maps.
                    Type listType = new TypeToken<List<MyMessage>>() {
                    }.getType();
                    List<MyMessage> list = new Gson().fromJson(rows, listType);
                    getView().showMessages(list);
                }

                getView().hideLoading();

            }
        });
    }
}
