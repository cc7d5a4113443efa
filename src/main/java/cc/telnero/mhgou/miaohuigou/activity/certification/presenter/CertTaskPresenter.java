/*
 * Each public method is independent. It posts its own body through RetrofitClient and
 * addSubscription, and the consumer given there reports the outcome to the CertListView.
 * loadCertList and loadCertState read their replies as ResponseMsg objects, and the other three
 * parse raw strings with org.json, so the checks on the result code vary between methods.
 * loadCertList also stores the reply data through UserPrefs, which is the only effect outside the
 * view. submitTask and confirmTask share one request layout and differ only in endpoint and view
 * callbacks.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification.presenter;

import cc.telnero.mhgou.miaohuigou.activity.certification.view.CertListView;
import cc.telnero.mhgou.miaohuigou.bean.CertBean;
import cc.telnero.mhgou.miaohuigou.bean.CertState;
import cc.telnero.mhgou.miaohuigou.bean.ResponseMsg;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;
import cc.telnero.mhgou.miaohuigou.data.UserPrefs;

import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the certification task screen. It loads the task list, the certification state and
 * the mobile check page URL, and submits or confirms one task. Every request body carries the client
 * tag "android", the token and a "dynamic" object.
 */
public class CertTaskPresenter extends BasePresenter<CertListView> {

    public void loadCertList(String accessToken) {
        getView().showLoadingDialog();
        String json = "{\"token\":\"" + accessToken + "\",\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().getCertList(body), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                if (responseMsg.isSuccess()) {
                    // The raw data string is stored through UserPrefs.saveIdCard before the list
                    // is examined, so it is saved even when both lists end up empty.
                    UserPrefs.saveIdCard(responseMsg.getData());
                    // The loop below dereferences this list, so a successful reply must carry a
                    // non-null list.
                    List<CertBean> certList = responseMsg.getList();
                    List<CertBean> choiceList = new ArrayList<>();
                    List<CertBean> mustList = new ArrayList<>();
                    // only visible items, split into required and optional ones
                    for (CertBean bean : certList) {
                        // Items with isShow other than 0 go into neither list. isCert 1 means
                        // required, and any other value counts as optional. Examples as
                        // (isShow, isCert): (0,1) goes to must, (0,2) to choice, (1,1) to
                        // neither.
                        if (bean.getIsShow() == 0) {
                            if (bean.getIsCert() == 1) {
                                mustList.add(bean);
                            } else {
                                choiceList.add(bean);
                            }
                        }
                    }
                    // The required list is passed first, and either list may be empty.
                    getView().showCertList(mustList, choiceList);
                } else {
                    // On failure only the server message is shown, and showCertList is not called.
                    getView().showMessage(responseMsg.getMessage());
                }
            }
        });

    }

    public void loadCertState(String accessToken) {
        String json = "{\"token\":\"" + accessToken + "\",\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().getCertState(body), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                // This branch tests getResult() == 1 directly. Any other code, including 0, sends
                // the message to showCertStateFailure.
                if (responseMsg.getResult() == 1) {
                    // getData holds the state as JSON text, which is parsed into one CertState.
                    CertState state = new Gson().fromJson(responseMsg.getData(), CertState.class);
                    getView().showCertState(state);
                } else {
                    getView().showCertStateFailure(responseMsg.getMessage());
                }
            }
        });
    }

    public void loadCertData(String accessToken) {
        String json = "{\"token\":\"" + accessToken + "\",\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().getCertData(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject object = new JSONObject(s);
                // optInt treats a missing result as 0, so only an explicit 1 shows the URL. A
                // missing data field passes "" to showMobileCertUrl. hideLoading runs after either
                // outcome.
                if (object.optInt("result") == 1) {
                    String data = object.optString("data");
                    getView().showMobileCertUrl(data);
                }
                getView().hideLoading();
            }
        });
    }

    /**
     * Sends one task id under taskid in dynamic and reports the reply message through the submit
     * callbacks. hideLoading follows either outcome.
     */
    public void submitTask(String accessToken, String taskID) {
        getView().showLoadingDialog();
        JSONObject dynamicObj = new JSONObject();
        try {
            // A null taskID removes the key, so dynamic is then sent as {}.
            dynamicObj.put("taskid", taskID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{\"client\":\"android\",\"token\":\"" + accessToken + "\",\"dynamic\":" + dynamicObj.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().submitTask(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject object = new JSONObject(s);
                // getInt throws when result is absent, which skips both callbacks and hideLoading.
                // A value that is present but not 1, such as 0, goes to showSubmitTaskFailure.
                if (object.getInt("result") == 1) {
                    String message = object.optString("message");
                    getView().showSubmitTaskSuccess(message);
                } else {
                    String message = object.optString("message");
                    getView().showSubmitTaskFailure(message);
                }
                getView().hideLoading();
            }
        });

    }

    /**
     * Same request shape as submitTask. The message is shown on both outcomes, through
     * showConfirmTaskSuccess on success and showConfirmTaskFailure otherwise.
     */
    public void confirmTask(String accessToken, String taskID) {
        getView().showLoadingDialog();
        JSONObject dynamicObj = new JSONObject();
        try {
            dynamicObj.put("taskid", taskID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{\"client\":\"android\",\"token\":\"" + accessToken + "\",\"dynamic\":" + dynamicObj.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().confirmTask(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject object = new JSONObject(s);
                // As in submitTask, only result 1 counts as confirmed, and a missing result throws
                // before hideLoading.
                if (object.getInt("result") == 1) {
                    String message = object.optString("message");
                    getView().showConfirmTaskSuccess(message);
                } else {
                    String message = object.optString("message");
                    getView().showConfirmTaskFailure(message);
                }
                getView().hideLoading();
            }
        });
    }
}
