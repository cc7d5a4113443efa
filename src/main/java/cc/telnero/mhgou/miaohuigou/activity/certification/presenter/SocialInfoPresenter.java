/*
 * Loads the relationship choices and submits the contacts for the ContactView. The two loaders
 * query getPropertyList with propertyid 3 and 4 and parse the list as RelationShip items.
 * submitSocialInfo posts one contact in a dynamic object, while submitContactInfo posts every
 * contact at once as a dynamic array with qq and wechat fields beside it. Each method hands
 * addSubscription a consumer that reads the raw string reply with org.json and calls the view. No
 * state is kept between calls.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification.presenter;

import cc.telnero.mhgou.miaohuigou.activity.certification.view.ContactView;
import cc.telnero.mhgou.miaohuigou.bean.RelationShip;
import cc.telnero.mhgou.miaohuigou.bean.SocialModel;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialInfoPresenter extends BasePresenter<ContactView> {

    public void loadFamilyRelations() {
        JSONObject dynamicObj = new JSONObject();
        try {
            // type 0 with propertyid 3 here, and 4 in loadContactRelations, is the only difference
            // between the two requests. Both replies are parsed the same way.
            dynamicObj.put("type", 0);
            dynamicObj.put("propertyid", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{\"client\":\"android\",\"dynamic\":" + dynamicObj.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The loading dialog opens before the request is subscribed, and the consumer hides it
        // after parsing.
        getView().showLoadingDialog();
        addSubscription(RetrofitClient.getInstance().getApiService().getPropertyList(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject object = new JSONObject(s);
                // getInt throws for a missing result, which skips hideLoading. Any other number
                // skips the list but still hides loading.
                if (object.getInt("result") == 1) {
                    // A missing list gives "", which Gson turns into null, so showFamilyRelations
                    // can receive null.
                    String data = object.optString("list");
                    List<RelationShip> relations = new Gson().fromJson(data, new TypeToken<List<RelationShip>>() {
                    }.getType());
                    getView().showFamilyRelations(relations);
                }
                getView().hideLoading();
            }
        });
    }

    public void loadContactRelations() {
        JSONObject dynamicObj = new JSONObject();
        try {
            dynamicObj.put("type", 0);
            dynamicObj.put("propertyid", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{\"client\":\"android\",\"dynamic\":" + dynamicObj.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // showLoadingDialog is called after the body is built but before the request is subscribed.
        getView().showLoadingDialog();
        addSubscription(RetrofitClient.getInstance().getApiService().getPropertyList(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject object = new JSONObject(s);
                // As in loadFamilyRelations, a missing list gives showContactRelations a null
                // list, and a missing result throws before hideLoading.
                if (object.getInt("result") == 1) {
                    String data = object.optString("list");
                    List<RelationShip> relations = new Gson().fromJson(data, new TypeToken<List<RelationShip>>() {
                    }.getType());
                    getView().showContactRelations(relations);
                }
                getView().hideLoading();
            }
        });
    }

    public void submitSocialInfo(String accessToken, SocialModel socialModel) {
        JSONObject dynamicObj = new JSONObject();
        try {
            // The five SocialModel fields map to name, mobile, proid, paramid and socialid. A null
            // value removes its key.
            dynamicObj.put("name", socialModel.getName());
            dynamicObj.put("mobile", socialModel.getMobile());
            dynamicObj.put("proid", socialModel.getPropertyID());
            dynamicObj.put("paramid", socialModel.getProParamID());
            dynamicObj.put("socialid", socialModel.getID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getView().showLoadingDialog();
        // The token sits in the outer body, and dynamic holds exactly one contact object.
        String json = "{\"client\":\"android\",\"token\":\"" + accessToken + "\",\"dynamic\":" + dynamicObj.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().submitSocialInfo(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject object = new JSONObject(s);
                // The success message goes to showSocialInfoSuccess. A failure message goes to
                // showSocialInfoFailure, followed by hideLoading.
                if (object.getInt("result") == 1) {
                    String message = object.optString("message");
                    getView().showSocialInfoSuccess(message);
                } else {
                    String message = object.optString("message");
                    getView().showSocialInfoFailure(message);
                    getView().hideLoading();
                }
            }
        });
    }

    /**
     * Unlike submitSocialInfo, the whole body is built as one JSONObject, so the client tag and
     * token are escaped too. dynamic is an array with one object per model, in list order.
     */
    public void submitContactInfo(String accessToken, List<SocialModel> socialModels, String qqInfo, String weiXinInfo) {
        JSONObject bodyObj = new JSONObject();
        try {
            bodyObj.put("client", "android");
            bodyObj.put("token", accessToken);
            JSONArray contacts = new JSONArray();
            // An empty list sends dynamic as []. A null list throws NullPointerException here,
            // before any request is made, since the catch only handles JSONException.
            for (SocialModel model : socialModels) {
                // Each put returns the same JSONObject, which lets the five keys be chained. A
                // model with name "A" becomes an element such as {"name":"A",...} in the array.
                contacts.put(new JSONObject().put("name", model.getName()).put("mobile", model.getMobile())
                        .put("proid", model.getPropertyID()).put("paramid", model.getProParamID()).put("socialid", model.getID()));
            }
            bodyObj.put("dynamic", contacts);
            // qq and wechat sit beside dynamic at the top level, not inside each contact.
            bodyObj.put("qq", qqInfo);
            bodyObj.put("wechat", weiXinInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), bodyObj.toString());
        addSubscription(RetrofitClient.getInstance().getApiService().submitContactInfo(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject object = new JSONObject(s);
                // A result of 1 sends the message to showContactInfoSuccess and anything else
                // sends it to showContactInfoFailure, with hideLoading after either. A missing
                // result throws before both.
                if(object.getInt("result") == 1){
                    String message = object.optString("message");
                    getView().showContactInfoSuccess(message);
                }else{
                    String message = object.optString("message");
                    getView().showContactInfoFailure(message);
                }
                getView().hideLoading();
            }
        });
    }
}
