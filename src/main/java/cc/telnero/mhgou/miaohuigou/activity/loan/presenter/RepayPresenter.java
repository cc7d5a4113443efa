/*
 * Sends repayment requests for a PaymentTypeView: listing payment types, fetching service info and
 * submitting a repayment. Each method builds a JSON body with client, token and a dynamic
 * parameter object. It posts that body through the shared RetrofitClient API service and registers
 * a reply callback with addSubscription. Replies with result 1 are mapped with Gson, or passed as
 * text, to the view. loadServiceInfo and submitRepayment call hideLoading after handling the
 * reply.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan.presenter;

import cc.telnero.mhgou.common.util.Logger;
import cc.telnero.mhgou.miaohuigou.activity.loan.view.PaymentTypeView;
import cc.telnero.mhgou.miaohuigou.bean.PaymentType;
import cc.telnero.mhgou.miaohuigou.bean.ServiceBean;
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

public class RepayPresenter extends BasePresenter<PaymentTypeView> {

    public void loadPaymentTypes(final String token) {
        getView().showLoadingDialog();

        // The dynamic object is empty and only the token varies, so token "abc" gives
        // {"token":"abc","client":"android","dynamic":{}}.
        String json = "{\"token\":\"" + token + "\",\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().getPaymentTypes(body), new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                JSONObject jsonObject = new JSONObject(json);
                int result = jsonObject.optInt("result");
                if (result == 1) {
                    String typesJson = jsonObject.optString("data");
                    // The anonymous TypeToken subclass keeps the element type List<PaymentType> at
                    // runtime, which List.class could not carry, so Gson builds PaymentType
                    // objects rather than generic maps.
                    List<PaymentType> list = new Gson()
                            .fromJson(typesJson, new TypeToken<List<PaymentType>>() {
                            }.getType());
                    // 显示还款方式数据
                    getView().showPaymentTypes(list);
                }
                // The raw reply is logged after the branch, so it appears for failures as well as
                // successes.
                Logger.log("获取还款方式:" + json);
            }
        });
    }

    public void loadServiceInfo(String token) {
        String json = "{\"token\":\"" + token + "\",\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().getServiceInfo(body), new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                JSONObject jsonObject = new JSONObject(json);
                int result = jsonObject.optInt("result");
                // A result other than 1 shows nothing, but the reply is still logged and
                // hideLoading still runs below.
                if (result == 1) {
                    String data = jsonObject.optString("data");
                    ServiceBean serviceBean = new Gson().fromJson(data, ServiceBean.class);
                    getView().showServiceInfo(serviceBean);
                }
                Logger.log("获取服务信息:" + json);
                // This method never opens the loading dialog itself; it only hides it once the
                // reply is handled.
                getView().hideLoading();
            }
        });
    }

    /**
     * 提交还款信息
     */
    public void submitRepayment(int type, String token, String renewId, String payMoney, String
            payType, String remark) {
        getView().showLoadingDialog();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("renewid", renewId);
            jsonObject.put("paymoney", payMoney);
            jsonObject.put("paytype", payType);
            // renewid and paymoney are put as the given strings, so they appear quoted in the
            // body, while type is a JSON number. A null argument removes its key, since Android's
            // org.json put with null removes the mapping.
            jsonObject.put("remark", remark);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + jsonObject
                .toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().submitRepayment
                (body), new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                JSONObject jo = new JSONObject(json);
                int result = jo.optInt("result");
                if (result == 1) {
                    String data = jo.optString("data");
                    // On success the reply's "data" field is handed to the view as the pay page URL.
                    getView().showResult(jo.optString("message"), data);
                } else {
                    // Failures go to showMessage, the only text callback PaymentTypeView declares.
                    getView().showMessage(jo.optString("message"));
                }
                // hideLoading follows both branches, closing the dialog opened at the top of the
                // method.
                getView().hideLoading();
            }
        });
    }
}
