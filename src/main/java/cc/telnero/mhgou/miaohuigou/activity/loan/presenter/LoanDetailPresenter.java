/*
 * Performs two loan-level actions for a NoticeView: cancelling a loan and fetching its contract
 * text. Both wrap the loan id in a dynamic object next to the token and subscribe through
 * addSubscription. Both consumers read message with getString before branching on result.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan.presenter;

import cc.telnero.mhgou.miaohuigou.activity.loan.view.NoticeView;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanDetailPresenter extends BasePresenter<NoticeView> {
    /**
     * loanId is a String here, so it is serialized as a JSON string, whereas loadLoanContract
     * takes an int and sends a number.
     */
    public void cancelLoan(String token, String loanId) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("loanid", loanId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + dataJson.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        addSubscription(RetrofitClient.getInstance().getApiService().cancelLoan(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            private void handleResponse(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                // getString throws JSONException when message is absent, so neither view callback
                // runs unless the reply carries a message.
                String message = json.getString("message");
                // Success goes to showMessage and anything else to showNotice. This method never
                // calls showLoadingDialog or hideLoading.
                if (json.optInt("result") == 1) {
                    getView().showMessage(message);
                } else {
                    getView().showNotice(message);
                }
            }
        });

    }

    public void loadLoanContract(String token, int loanId) {
        getView().showLoadingDialog();
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("loanid", loanId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + dataJson.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        addSubscription(RetrofitClient.getInstance().getApiService().getLoanContract(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            private void handleResponse(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                // message is read before the branch although only the failure path uses it, so a
                // reply without message stops both paths.
                String message = json.getString("message");
                if (json.optInt("result") == 1) {
                    String data = json.optString("data");
                    // data is JSON text holding a content field, and only that content goes to
                    // showSuccess.
                    JSONObject jData = new JSONObject(data);
                    String content = jData.optString("content");
                    getView().showSuccess(content);
                } else {
                    getView().showFailure(message);
                }
                // hideLoading runs on both branches and closes the dialog opened at the start of
                // loadLoanContract.
                getView().hideLoading();
            }
        });

    }
}
