/*
 * Fetches the user's loan application status for an ApplyStatusView. loadApplyLoanStatus opens a
 * loading dialog and posts a JSON body carrying the token through the shared Retrofit API service,
 * and the subscribed consumer parses the text reply. On result 1, Gson turns the data field into
 * an ApplyLoanStatus, which goes to showStatus with the server message; any other result shows
 * only the message.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan.presenter;

import cc.telnero.mhgou.miaohuigou.activity.loan.view.ApplyStatusView;
import cc.telnero.mhgou.miaohuigou.bean.ApplyLoanStatus;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;

import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ApplyLoanStatusPresenter extends BasePresenter<ApplyStatusView> {
    public void loadApplyLoanStatus(String token) {
        getView().showLoadingDialog();
        String params = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":{} }";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        addSubscription(RetrofitClient.getInstance().getApiService().getApplyLoanStatus(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            private void handleResponse(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                // getInt, unlike the optInt used by most other presenters here, throws
                // JSONException when result is absent or not numeric, and that exception leaves
                // accept.
                if (json.getInt("result") == 1) {
                    String dataStr = json.optString("data");
                    Gson gson = new Gson();
                    ApplyLoanStatus status = gson.fromJson(dataStr, ApplyLoanStatus.class);
                    getView().showStatus(json.optString("message"), status);
                } else {
                    getView().showMessage(json.optString("message"));
                }
                // hideLoading follows both branches and closes the dialog opened at the start of
                // loadApplyLoanStatus.
                getView().hideLoading();
            }
        });
    }
}
