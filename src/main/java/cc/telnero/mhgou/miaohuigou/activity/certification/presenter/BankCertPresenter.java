/*
 * Drives the bank card certification form. Three loaders fill its pickers and user data, one
 * fetches any card already on file, and submitBankCert posts the card details the user entered.
 * Each method builds a JSON body with the client tag "android" and a "dynamic" member and posts it
 * through the shared RetrofitClient API service. It then hands addSubscription a consumer that
 * parses the reply and calls back into the PersonalInfoView from getView(). Replies arrive either
 * as ResponseMsg objects or as raw strings parsed with org.json and Gson. The methods keep no
 * state of their own, so they can be called in any order.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification.presenter;

import cc.telnero.mhgou.miaohuigou.activity.certification.view.PersonalInfoView;
import cc.telnero.mhgou.miaohuigou.bean.BankCardInfo;
import cc.telnero.mhgou.miaohuigou.bean.BankCertModel;
import cc.telnero.mhgou.miaohuigou.bean.BankInfo;
import cc.telnero.mhgou.miaohuigou.bean.ProvinceInfo;
import cc.telnero.mhgou.miaohuigou.bean.ResponseMsg;
import cc.telnero.mhgou.miaohuigou.bean.UserInfo;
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

public class BankCertPresenter extends BasePresenter<PersonalInfoView> {

    public void loadUserInfo(String token) {
        getView().showLoadingDialog();
        // The body is built by string concatenation, with the token placed between quotes. dynamic
        // is an empty object in this request.
        String json = "{\"token\":\"" + token + "\",\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().getUserInfo(body), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                if (responseMsg.isSuccess()) {
                    // getData is parsed as a single UserInfo. When isSuccess is false, nothing
                    // reaches the view.
                    UserInfo userInfo = new Gson().fromJson(responseMsg.getData(), UserInfo.class);
                    getView().showUserInfo(userInfo);
                }
            }
        });
    }

    public void loadProvinces() {
        // The three keys are sent with empty string values. JSONObject escapes each value before
        // toString splices the object into the body.
        JSONObject dynamicJson = new JSONObject();
        try {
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
                // getInt throws if result is missing or not a number, which leaves accept before
                // hideLoading. A result of 0, or any value other than 1, skips the list but still
                // hides the loading state.
                if (object.getInt("result") == 1) {
                    JSONObject dynamicObj = object.getJSONObject("dynamic");
                    // The province rows sit inside the reply's dynamic object. getJSONObject and
                    // getString throw if either level is missing.
                    String listString = dynamicObj.getString("rows");
                    // The anonymous TypeToken subclass keeps the List<ProvinceInfo> element type
                    // at runtime, so Gson builds ProvinceInfo items rather than untyped maps.
                    List<ProvinceInfo> list = new Gson().fromJson(listString, new TypeToken<List<ProvinceInfo>>() {
                    }.getType());
                    getView().showProvinces(list);
                }
                getView().hideLoading();
            }
        });
    }

    public void loadBankList() {
        String json = "{\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().getBankList(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject object = new JSONObject(s);
                if (object.getInt("result") == 1) {
                    // Unlike provinces, banks come from a top-level list field. optString gives ""
                    // when list is absent, Gson turns "" into null, and showBanks then receives
                    // null.
                    String banklist = object.optString("list");
                    List<BankInfo> bankList = new Gson().fromJson(banklist, new TypeToken<List<BankInfo>>() {
                    }.getType());
                    getView().showBanks(bankList);
                }
            }
        });
    }

    public void loadBankCard(String accessToken) {
        String json = "{\"token\":\"" + accessToken + "\",\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().getBankCard(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject object = new JSONObject(s);
                // optInt returns 0 for a missing or non-numeric result, so such replies count as
                // failure instead of throwing, and hideLoading still runs.
                if (object.optInt("result") == 1) {
                    String data = object.optString("data");
                    // A missing data field yields "", so showBankCard receives a null
                    // BankCardInfo.
                    BankCardInfo bankCardInfo = new Gson().fromJson(data, BankCardInfo.class);
                    getView().showBankCard(bankCardInfo);
                }
                getView().hideLoading();
            }
        });
    }

    public void submitBankCert(String accessToken, BankCertModel model) {
        getView().showLoadingDialog();
        // Each model field becomes one key in dynamic. A getter that returns null removes that key
        // instead of writing a JSON null.
        JSONObject dynamicObj = new JSONObject();
        try {
            dynamicObj.put("name", model.getName());
            dynamicObj.put("cardno", model.getCardno());
            dynamicObj.put("mobile", model.getMobile());
            dynamicObj.put("bankid", model.getBankID());
            dynamicObj.put("provinceid", model.getProvinceID());
            dynamicObj.put("cityid", model.getCityID());
            dynamicObj.put("disid", model.getDisID());
            dynamicObj.put("address", model.getAddress());
            dynamicObj.put("openbankname", model.getOpenBankName());
            dynamicObj.put("bankno", model.getBankNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Here the token follows the client tag, the reverse of the loaders' order. JSON members
        // are unordered, so only the text differs.
        String json = "{\"client\":\"android\",\"token\":\"" + accessToken + "\",\"dynamic\":" + dynamicObj.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().submitBankCert(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject object = new JSONObject(s);
                // With result 1, data is passed as the URL along with the message, e.g.
                // {"result":1,"data":"u","message":"ok"} gives showBankCertSuccess("u","ok"). Any
                // other integer, such as 0, sends only the message to showBankCertFailure.
                if (object.getInt("result") == 1) {
                    String url = object.optString("data");
                    String message = object.optString("message");
                    getView().showBankCertSuccess(url, message);
                } else {
                    String message = object.optString("message");
                    getView().showBankCertFailure(message);
                }
                getView().hideLoading();
            }
        });
    }
}
