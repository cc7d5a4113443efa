/*
 * Loads a user's loan history and the tips data for a LoanRecordView. loadLoanRecords requests one
 * fixed page of records and shows them or the server message. loadTips fetches the same tips as
 * CertPresenter and is the only method in this class that calls hideLoading.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan.presenter;

import cc.telnero.mhgou.miaohuigou.activity.loan.view.LoanRecordView;
import cc.telnero.mhgou.miaohuigou.bean.LoanRecord;
import cc.telnero.mhgou.miaohuigou.bean.TipsBean;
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

public class LoanRecordPresenter extends BasePresenter<LoanRecordView> {
    public void loadLoanRecords(String token) {
        getView().showLoadingDialog();
        JSONObject dataJson = new JSONObject();
        try {
            // Requests page 1 with at most 100 rows, so records past the first 100 are not
            // fetched. status -1 and type 0 are fixed values sent with every call.
            dataJson.put("rows", 100);
            dataJson.put("page", 1);
            dataJson.put("status", -1);
            dataJson.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + dataJson.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        addSubscription(RetrofitClient.getInstance().getApiService().getLoanRecords(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            private void handleResponse(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                if (json.optInt("result") == 1) {
                    // The rows sit under a nested dynamic object rather than under data or list.
                    // getJSONObject throws if dynamic is missing.
                    String dataStr = json.getJSONObject("dynamic").optString("rows");
                    Gson gson = new Gson();
                    List<LoanRecord> records = gson.fromJson(dataStr, new TypeToken<List<LoanRecord>>() {
                    }.getType());
                    // Neither branch calls hideLoading, so the dialog opened above is not closed
                    // by this reply.
                    getView().showRecords(records);
                } else {
                    getView().showMessage(json.optString("message"));
                }
            }
        });
    }

    public void loadTips() {
        getView().showLoadingDialog();
        String params = "{\"client\":\"android\",\"dynamic\":{} }";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        addSubscription(RetrofitClient.getInstance().getApiService().getTips(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            private void handleResponse(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                if (json.optInt("result") == 1) {
                    String dataStr = json.optString("data");
                    Gson gson = new Gson();
                    TipsBean tipsBean = gson.fromJson(dataStr, TipsBean.class);
                    getView().showTips(tipsBean);
                }
                // hideLoading runs whatever the result, while a non-1 result shows nothing else.
                getView().hideLoading();
            }
        });
    }
}
