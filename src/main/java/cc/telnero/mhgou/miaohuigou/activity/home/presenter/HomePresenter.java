/*
 * Drives the home screen's network requests. Each method hand-builds a JSON body holding the
 * client name, sometimes the session token, and a "dynamic" object of parameters. It sends the
 * body through the Retrofit API service and registers a callback with addSubscription that updates
 * the HomeView. Banner replies arrive as ResponseMsg objects; the other replies are raw strings
 * parsed with org.json and Gson, whose content is used only when "result" equals 1. The loading
 * indicator raised by loadBanner is lowered only in loadProductList's callback, so it stays up
 * until a product list reply arrives.
 */
package cc.telnero.mhgou.miaohuigou.activity.home.presenter;

import android.text.TextUtils;

import cc.telnero.mhgou.miaohuigou.activity.home.view.HomeView;
import cc.telnero.mhgou.miaohuigou.bean.MyMessage;
import cc.telnero.mhgou.miaohuigou.bean.ProductModel;
import cc.telnero.mhgou.miaohuigou.bean.ResponseMsg;
import cc.telnero.mhgou.miaohuigou.bean.UpdateInfo;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;
import cc.telnero.mhgou.common.util.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面presenter
 */

public class HomePresenter extends BasePresenter<HomeView> {
    /**
     * 加载首页广告
     */
    public void loadBanner() {
        getView().showLoading();
        JSONObject jsonParam = new JSONObject();
        try {
            // With this parameter the body becomes {"client":"android","dynamic":{"adid":"1"}}.
            jsonParam.put("adid", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{" +
                "\"client\":\"android\"," +
                "\"dynamic\":" + jsonParam.toString() + "" +
                "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().getBanner(body), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                if (responseMsg.isSuccess()) {
                    // data is JSON text. optString gives "" when ImgUrl is missing, and that value
                    // still goes to showBanner.
                    JSONObject object = new JSONObject(responseMsg.getData());
                    String imgUrl = object.optString("ImgUrl");
                    getView().showBanner(imgUrl);
                }
            }
        });
    }

    /**
     * 加载产品列表
     */
    public void loadProductList() {
        String json = "{\"client\":\"android\",\"dynamic\":{} }";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().getProductList(body), new Consumer<String>() {
            @Override
            public void accept(String string) throws Exception {
                JSONObject object = new JSONObject(string);
                // getInt throws when "result" is missing or not numeric, so in that case the
                // callback stops before hideLoading.
                if (object.getInt("result") == 1) {
                    String listStr = object.optString("list");
                    // "list" holds a JSON array whose text Gson maps onto ProductModel objects.
                    List<ProductModel> products = new Gson().fromJson(
                            listStr, new TypeToken<List<ProductModel>>() {
                            }.getType());
                    getView().showProducts(products);
                }
                // Runs whether or not the result was 1, so the indicator clears on any reply that
                // parses.
                getView().hideLoading();
            }
        });
    }

    /**
     * 加载订单状态
     */
    public void loadOrderStatus(String token) {
        String json = "{" +
                "\"client\":\"android\"," +
                "\"token\":\"" + token + "\"," +
                "\"dynamic\":{} " +
                "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().getOrderStatus(body), new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                JSONObject object = new JSONObject(response);
                if (object.getInt("result") == 1) {
                    String data = object.optString("data");
                    // "data" is itself a JSON object serialized into text, so it is parsed a
                    // second time here.
                    JSONObject order = new JSONObject(data);
                    // optInt yields 0 when Status is missing or not a number, and 0 counts as
                    // under way below.
                    int status = order.optInt("Status");
                    // Statuses 0, 1 and 2 all show the order under way; any other status leaves the
                    // view unchanged.
                    if (status == 0 || status == 1 || status == 2) {
                        getView().showOrderInProgress();
                    }
                }
            }
        });
    }

    /**
     * 检查是否有新版本
     */
    public void loadUpdateInfo() {
        String json = "{\"token\":\"\",\"client\":\"android\",\"dynamic\":{\"type\":1}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().getUpdateInfo(body), new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                JSONObject object = new JSONObject(response);
                if (object.getInt("result") == 1) {
                    String data = object.optString("data");
                    // optString returns "" for a missing "data", so this check also covers an
                    // absent field. Without update info, the view is not called.
                    if (!TextUtils.isEmpty(data)) {
                        UpdateInfo updateInfo = new Gson().fromJson(data, UpdateInfo.class);
                        getView().showUpdateInfo(updateInfo);
                    }
                }
            }
        });
    }

    /**
     * 加载最新消息
     */
    public void loadLatestMessage(String token) {
        JSONObject params = new JSONObject();
        try {
            // Asks for page 1 with 1 row, so at most the newest message comes back.
            params.put("rows", "1");
            params.put("page", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{" +
                "\"client\":\"android\"," +
                "\"token\":\"" + token + "\"," +
                "\"dynamic\":" + params.toString() + "" +
                "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().getMessageList(body), new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                JSONObject object = new JSONObject(response);
                // optInt returns 0 for a missing "result", so that reply is skipped instead of
                // throwing.
                if (object.optInt("result") == 1) {
                    JSONObject dynamic = object.getJSONObject("dynamic");
                    List<MyMessage> messages = new Gson().fromJson(
                            dynamic.optString("rows"), new TypeToken<List<MyMessage>>() {
                            }.getType());
                    if (messages.size() != 0) {
                        // Only the first message's ID reaches the view.
                        getView().showLatestMessageId(messages.get(0).getID());
                    }
                }
            }
        });
    }

    /**
     * 上传定位地址
     */
    public void submitAddress(String token, String provinceName, String cityName, String districtName,
                              String address, double jd, double wd) {
        JSONObject params = new JSONObject();
        try {
            params.put("provicename", provinceName);
            params.put("cityname", cityName);
            params.put("disname", districtName);
            params.put("address", address);
            // JSONObject rejects NaN and infinite doubles with a JSONException. The catch below
            // then leaves out wd (or both coordinates), and the request still goes out with the
            // keys already added.
            params.put("jd", jd);
            params.put("wd", wd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{" +
                "\"client\":\"android\"," +
                "\"token\":\"" + token + "\"," +
                "\"dynamic\":" + params.toString() + "" +
                "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().submitAddress(body), new Consumer<String>() {
            @Override
            public void accept(String response) throws Exception {
                JSONObject object = new JSONObject(response);
                if (object.optInt("result") == 1) {
                    // A successful submission only logs the server message. The view is not
                    // notified, and other results pass silently.
                    Logger.log(object.optString("message"));
                }
            }
        });
    }
}
