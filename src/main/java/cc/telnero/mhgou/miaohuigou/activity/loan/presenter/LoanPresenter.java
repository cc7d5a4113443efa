/*
 * Sends loan requests for an ApplyLoanView: applying for a loan, fetching amount info, fetching
 * tips and submitting a back-money amount. Each method builds a JSON body made of client, an
 * optional token and a dynamic object of parameters. It posts that body through the shared
 * RetrofitClient API service and registers a reply callback with addSubscription. Each callback
 * parses the reply text and treats result 1 as success. On success it maps the data field with
 * Gson, or passes it as text, to the view returned by getView.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan.presenter;

import cc.telnero.mhgou.common.util.Logger;
import cc.telnero.mhgou.miaohuigou.activity.loan.view.ApplyLoanView;
import cc.telnero.mhgou.miaohuigou.bean.ApplyLoanModel;
import cc.telnero.mhgou.miaohuigou.bean.LoanMoneyInfo;
import cc.telnero.mhgou.miaohuigou.bean.TipsBean;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;

import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanPresenter extends BasePresenter<ApplyLoanView> {

    /**
     * 申请借款
     */
    public void loadApplyLoan(String token, int loanId) {
        getView().showLoadingDialog();

        JSONObject jsonObject = new JSONObject();
        try {
            // With a literal key and an int value this put does not throw, so the catch is not
            // reached in practice.
            jsonObject.put("loanid", loanId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dynamic object carries only loanid; with token "abc" and loanId 7 the body becomes
        // {"client":"android","token":"abc","dynamic":{"loanid":7}}.
        String json = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + jsonObject
                .toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // addSubscription receives both the API call and the callback, and the callback is given
        // the raw reply text as a String.
        addSubscription(RetrofitClient.getInstance().getApiService().applyLoan(body), new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                Logger.log(json);
                // A reply that is not valid JSON makes this constructor throw, which accept
                // declares, so no view method is reached.
                JSONObject jo = new JSONObject(json);
                // optInt gives 0 when result is missing or not numeric, so such replies take the
                // failure branch.
                int result = jo.optInt("result");
                if (result == 1) {
                    // optString returns a nested data object as its JSON text, which Gson then
                    // maps onto ApplyLoanModel.
                    String data = jo.optString("data");
                    ApplyLoanModel model = new Gson().fromJson(data, ApplyLoanModel.class);
                    getView().showApplyLoan(model);
                } else {
                    // Failure text goes to showMessage here, whereas submitBackMoney sends it to
                    // showFailure.
                    getView().showMessage(jo.optString("message"));
                }
            }
        });
    }

    /**
     * 获取借款金额信息
     */
    public void loadMoneyInfo(String token, int loanId, int id, int days) {
        // This request does not call showLoadingDialog or hideLoading.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loanid", loanId);
            jsonObject.put("id", id);
            jsonObject.put("days", days);
            // time is always sent as 0; only loanid, id and days vary with the arguments.
            jsonObject.put("time", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + jsonObject
                .toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().getLoanMoneyInfo
                (body), new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                JSONObject jo = new JSONObject(json);
                int result = jo.optInt("result");
                // There is no else branch: a result other than 1 leaves the view untouched and
                // shows no message.
                if (result == 1) {
                    String data = jo.optString("data");
                    LoanMoneyInfo info = new Gson().fromJson(data, LoanMoneyInfo.class);
                    getView().showMoneyInfo(info);
                }
            }
        });
    }

    /**
     * 加载温馨提示
     */
    public void loadTips() {
        // Unlike the other requests, this body carries no token field, and the method takes no
        // arguments.
        String json = "{\"client\":\"android\",\"dynamic\":{} }";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().getTips(body), new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                JSONObject jo = new JSONObject(json);
                int result = jo.optInt("result");
                if (result == 1) {
                    String data = jo.optString("data");
                    TipsBean tipsBean = new Gson().fromJson(data, TipsBean.class);
                    getView().showTips(tipsBean);
                }

                // hideLoading runs after the branch, so it is reached for result 1 and for any
                // other result, though not when parsing throws first.
                getView().hideLoading();
            }
        });
    }

    /**
     * 提交回款金额
     */
    public void submitBackMoney(String token, int loanRecordId, double money, double backMoney) {
        getView().showLoadingDialog();

        JSONObject jsonObject = new JSONObject();
        try {
            // put(String, double) throws for NaN or infinite values; the exception then skips
            // recordid and backm, and the request is still sent with a partial dynamic object.
            jsonObject.put("money", money);
            jsonObject.put("recordid", loanRecordId);
            jsonObject.put("backm", backMoney);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + jsonObject
                .toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().submitBackMoney
                (body), new Consumer<String>() {
            @Override
            public void accept(String json) throws Exception {
                Logger.log(json);
                JSONObject jo = new JSONObject(json);
                // message and data are read before result is checked, and both default to an empty
                // string when absent.
                String message = jo.optString("message");
                String data = jo.optString("data");
                int result = jo.optInt("result");
                if (result == 1) {
                    // On success the message and the raw data text go to showResult, whose second
                    // parameter ApplyLoanView names renewId.
                    getView().showResult(message, data);
                } else {
                    getView().showFailure(jo.optString("message"));
                }
                // hideLoading follows both branches, so the dialog opened at the start closes
                // whether the submission succeeded or failed.
                getView().hideLoading();
            }
        });
    }
}
