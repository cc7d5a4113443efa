/*
 * Backs a LoanView through the loan application screens. loadLoanTimes fetches the selectable
 * terms, loadAgreement the agreement text, loadLoanMoneyInfo the amounts for a chosen loan, and
 * submitLoan posts the application. Each call builds a JSON request and subscribes through
 * addSubscription, and its consumer parses the text reply and calls the view. The presenter keeps
 * no fields, so submitLoan receives every amount as a parameter instead of reading anything
 * loadLoanMoneyInfo produced.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan.presenter;

import cc.telnero.mhgou.common.util.Logger;
import cc.telnero.mhgou.miaohuigou.activity.loan.view.LoanView;
import cc.telnero.mhgou.miaohuigou.bean.LoanMoneyInfo;
import cc.telnero.mhgou.miaohuigou.bean.LoanTime;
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

public class LoanApplyPresenter extends BasePresenter<LoanView> {
    public void loadLoanTimes() {
        getView().showLoadingDialog();
        // No token is taken as an argument here; the request body is a fixed literal.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"token\":\"\",\"client\":\"android\",\"dynamic\":{}}");
        addSubscription(RetrofitClient.getInstance().getApiService().getLoanTimes(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            private void handleResponse(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                if (json.optInt("result") == 1) {
                    // The terms are read from the top-level list key, not from data. The TypeToken
                    // lets Gson build a List<LoanTime> with typed elements.
                    String dataStr = json.optString("list");
                    Gson gson = new Gson();
                    List<LoanTime> loanTimes = gson.fromJson(dataStr, new TypeToken<List<LoanTime>>() {
                    }.getType());
                    getView().showLoanTimes(loanTimes);
                }
                // The raw reply is logged on every parsed response, including when result is not
                // 1. No hideLoading follows, so the dialog opened above stays open after this
                // reply.
                Logger.info("获取借款期限成功:" + s);
            }
        });
    }


    /**
     * Uses the same page-content request as CertPresenter.loadAgreement but with pageid "6", and
     * hands the content to showAgreement. hideLoading runs without a matching showLoadingDialog in
     * this method.
     */
    public void loadAgreement() {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("pageid", "6");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = "{\"client\":\"android\",\"dynamic\":" + dataJson.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        addSubscription(RetrofitClient.getInstance().getApiService().getPageContent(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            private void handleResponse(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                if (json.optInt("result") == 1) {
                    String data = json.optString("data");
                    JSONObject jData = new JSONObject(data);
                    String content = jData.optString("content");
                    getView().showAgreement(content);
                }
                getView().hideLoading();
            }
        });
    }

    /**
     * Sends loanId, id, days and time as JSON numbers. On result 1 the data field becomes a
     * LoanMoneyInfo for showMoneyInfo; otherwise the server message is shown. hideLoading closes
     * the dialog on both paths.
     */
    public void loadLoanMoneyInfo(String token, int loanId, int id, int days, int time) {
        getView().showLoadingDialog();
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("loanid", loanId);
            dataJson.put("id", id);
            dataJson.put("days", days);
            dataJson.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + dataJson.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        addSubscription(RetrofitClient.getInstance().getApiService().getLoanMoneyInfo(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            private void handleResponse(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                if (json.optInt("result") == 1) {
                    String data = json.optString("data");
                    Gson gson = new Gson();
                    LoanMoneyInfo loanMoneyInfo = gson.fromJson(data, LoanMoneyInfo.class);
                    getView().showMoneyInfo(loanMoneyInfo);
                } else {
                    getView().showMessage(json.optString("message"));
                }
                getView().hideLoading();

            }
        });
    }


    /**
     * Parameter names differ from the JSON keys: applyMoney is sent as money, platformFee as
     * servicecost and backMoney as backm. applyfee, userfee and couponid are always sent as 0. On
     * result 1 the raw data string goes to showSuccess; otherwise the message goes to showFailure.
     */
    public void submitLoan(String token, int loanId, int days, double applyMoney, double payMoney, double interest, double platformFee, double backMoney, int time) {
        getView().showLoadingDialog();
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("loanid", loanId);
            dataJson.put("money", applyMoney);
            dataJson.put("days", days);
            dataJson.put("servicecost", platformFee);
            dataJson.put("backm", backMoney);
            dataJson.put("time", time);
            dataJson.put("paymoney", payMoney);
            dataJson.put("interest", interest);
            dataJson.put("applyfee", 0);
            dataJson.put("userfee", 0);
            dataJson.put("couponid", 0);

        } catch (JSONException e) {
            // JSONObject.put throws for a NaN or infinite double. For example, if applyMoney is
            // NaN, put fails at money, so only loanid reaches dynamic and the request is still
            // sent.
            e.printStackTrace();
        }
        String params = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + dataJson.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        addSubscription(RetrofitClient.getInstance().getApiService().submitLoan(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            private void handleResponse(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                if (json.optInt("result") == 1) {
                    String data = json.optString("data");
                    getView().showSuccess(data);
                } else {
                    getView().showFailure(json.optString("message"));
                }
                getView().hideLoading();
            }
        });
    }

}
