/*
 * Drives the help center in two steps. First it loads the list of help categories, then it loads
 * the content page a category points to. loadHelpCategories posts a fixed category id and decodes
 * the "rows" array of the response "dynamic" object into HelpItem objects with Gson.
 * loadHelpContent posts the caller's page id to the shared page-content endpoint and shows its
 * "content" string. Both show a loading dialog first and hide it once the response is handled.
 */
package cc.telnero.mhgou.miaohuigou.activity.user.presenter;

import cc.telnero.mhgou.miaohuigou.activity.user.view.HelpCenterView;
import cc.telnero.mhgou.miaohuigou.bean.HelpItem;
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
 * 帮助中心界面的Presenter
 *
 */
public class HelpPresenter extends BasePresenter<HelpCenterView> {

    /**
     * 加载帮助分类
     */
    public void loadHelpCategories() {
        getView().showLoadingDialog();

        JSONObject json = new JSONObject();
        try {
            json.put("categoryid", "11");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The token is sent as an empty string, so the category list is requested without a
        // signed-in user.
        String str = "{" +
                "\"client\":\"android\"," +
                "\"token\":\"\"," +
                "\"dynamic\":" + json.toString() +
                "}";

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), str);
        addSubscription(RetrofitClient.getInstance().getApiService().getHelpCategories(requestBody), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            public void handleResponse(String body) throws Exception {
                JSONObject object = new JSONObject(body);
                int result = object.optInt("result");

                if (result == 1) {
                    // getJSONObject throws if "dynamic" is missing or not an object, unlike the
                    // opt calls. In that case showCategories and hideLoading are skipped.
                    JSONObject dynamic = object.getJSONObject("dynamic");
                    // optString on a JSON array returns its JSON text, which Gson then parses. A
                    // missing "rows" gives "", for which Gson returns null.
                    String rows = dynamic.optString("rows");

                    // The anonymous TypeToken subclass keeps the generic type List<HelpItem>,
                    // which a plain class literal would lose to erasure.
                    Type listType = new TypeToken<List<HelpItem>>() {
                    }.getType();
                    List<HelpItem> list = new Gson().fromJson(rows, listType);
                    getView().showCategories(list);
                } else {
                    // A failure is shown through showMessage here, not onFailure.
                    getView().showMessage(object.optString("message"));
                }

                getView().hideLoading();

            }
        });
    }

    /**
     * 加载帮助的内容
     *
     * @param pageId 页面ID
     */
    public void loadHelpContent(final int pageId) {
        JSONObject json = new JSONObject();
        try {
            // pageId is put as an int, so the body carries a JSON number. For example, 5 gives
            // {"pageid":5}, unlike the quoted ids sent elsewhere.
            json.put("pageid", pageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getView().showLoadingDialog();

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
                // There is no else branch. A non-1 result shows nothing and only hides the dialog.
                if (result == 1) {
                    String data = object.optString("data");
                    JSONObject json = new JSONObject(data);
                    String content = json.optString("content");

                    getView().showContent(content);

                }
                getView().hideLoading();

            }
        });
    }

}
