/*
 * Feeds the work and profile form of the WorkInfoView. Three loaders fetch the education,
 * profession and province choices, and submitProfile posts the completed UserModel. Education and
 * profession both use the getPropertyList endpoint and differ only in the propertyid sent, 5 or 1.
 * Provinces use getProvinceList with blank provinceid, status and name keys. Each request is a
 * JSON body with the client tag "android" and a dynamic object, passed to addSubscription with a
 * consumer that parses the raw reply and calls the view. Only submitProfile sends a token.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification.presenter;

import cc.telnero.mhgou.miaohuigou.activity.certification.view.WorkInfoView;
import cc.telnero.mhgou.miaohuigou.bean.EducationInfo;
import cc.telnero.mhgou.miaohuigou.bean.ProfessionInfo;
import cc.telnero.mhgou.miaohuigou.bean.ProvinceInfo;
import cc.telnero.mhgou.miaohuigou.bean.ResponseMsg;
import cc.telnero.mhgou.miaohuigou.bean.UserModel;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileInfoPresenter extends BasePresenter<WorkInfoView> {

    public void loadEducationList() {
        JSONObject educationObj = new JSONObject();
        try {
            // Sending type 0 with propertyid 5 returns what this method parses as EducationInfo.
            // loadProfessionList sends the same type with propertyid 1.
            educationObj.put("type", 0);
            educationObj.put("propertyid", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{\"client\":\"android\",\"dynamic\":" + educationObj.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().getPropertyList(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject object = new JSONObject(s);
                // getInt and getString throw when result or list is missing, so accept exits
                // before hideLoading. A result other than 1 skips showEducations but still hides
                // loading.
                if (object.getInt("result") == 1) {
                    String list = object.getString("list");
                    // The TypeToken keeps the element type, so Gson returns EducationInfo objects
                    // rather than maps.
                    List<EducationInfo> educationInfoList = new Gson().fromJson(list, new TypeToken<List<EducationInfo>>() {
                    }.getType());
                    getView().showEducations(educationInfoList);
                }
                getView().hideLoading();
            }
        });
    }

    public void loadProfessionList() {
        // Only this list loader calls showLoadingDialog first; loadEducationList and loadProvinceList
        // do not.
        getView().showLoadingDialog();
        JSONObject occupObj = new JSONObject();
        try {
            occupObj.put("type", 0);
            occupObj.put("propertyid", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{\"client\":\"android\",\"dynamic\":" + occupObj.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().getPropertyList(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject object = new JSONObject(s);
                // Same checks as in loadEducationList, with the list parsed as ProfessionInfo
                // items.
                if (object.getInt("result") == 1) {
                    String list = object.getString("list");
                    List<ProfessionInfo> professionInfoList = new Gson().fromJson(list, new TypeToken<List<ProfessionInfo>>() {
                    }.getType());
                    getView().showProfessions(professionInfoList);
                }
            }
        });
    }

    public void loadProvinceList() {
        JSONObject dynamicJson = new JSONObject();
        try {
            // The body matches BankCertPresenter.loadProvinces: the same three keys with empty
            // string values.
            dynamicJson.put("provinceid", "");
            dynamicJson.put("status", "");
            dynamicJson.put("name", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{\"client\":\"android\",\"dynamic\":" + dynamicJson.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().getProvinceList(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject object = new JSONObject(s);
                if (object.getInt("result") == 1) {
                    // Province rows come nested as dynamic.rows, not as a top-level list like the
                    // property lists above.
                    JSONObject dynamicObj = object.getJSONObject("dynamic");
                    String listString = dynamicObj.getString("rows");
                    List<ProvinceInfo> list = new Gson().fromJson(listString, new TypeToken<List<ProvinceInfo>>() {
                    }.getType());
                    getView().showProvinces(list);
                }
            }
        });
    }

    /**
     * Sends every UserModel field as one key of dynamic together with type 0. The token goes into
     * the outer body, not into dynamic.
     */
    public void submitProfile(UserModel userModel, String accessToken) {

        JSONObject dynamicObj = new JSONObject();
        try {
            // A getter that returns null removes its key from dynamic. put throws JSONException
            // only for a non-finite number, and the keys put before it are then still sent.
            dynamicObj.put("type", 0);
            dynamicObj.put("educationid", userModel.getEducationID());
            dynamicObj.put("isMarriage", userModel.getMarriage());
            // The jt and gz keys form two address groups, each with province, city and disid ids
            // plus an address.
            dynamicObj.put("jtprovinceid", userModel.getJTProvinceID());
            dynamicObj.put("jtcityid", userModel.getJTCityID());
            dynamicObj.put("jtdisid", userModel.getJTDisID());
            dynamicObj.put("jtaddress", userModel.getJTAddress());
            dynamicObj.put("jjtime", userModel.getJjtime());
            dynamicObj.put("occupationid", userModel.getOccupationID());
            dynamicObj.put("companyname", userModel.getCompanyName());
            dynamicObj.put("gzprovinceid", userModel.getGZProvinceID());
            dynamicObj.put("gzcityid", userModel.getGZCityID());
            dynamicObj.put("gzdisid", userModel.getGZDisID());
            dynamicObj.put("gzaddress", userModel.getGZAddress());
            dynamicObj.put("companymobile", userModel.getCompanyMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is built before showLoadingDialog is called. Building the body does not touch the
        // view, so this order only changes when the view is notified.
        getView().showLoadingDialog();
        String json = "{\"client\":\"android\",\"token\":\"" + accessToken + "\",\"dynamic\":" + dynamicObj.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().submitProfile(body), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                // The server message goes to showProfileSuccess on success and to
                // showProfileFailure otherwise. hideLoading runs after either.
                if (responseMsg.isSuccess()) {
                    getView().showProfileSuccess(responseMsg.getMessage());
                } else {
                    getView().showProfileFailure(responseMsg.getMessage());
                }
                getView().hideLoading();
            }
        });
    }
}
