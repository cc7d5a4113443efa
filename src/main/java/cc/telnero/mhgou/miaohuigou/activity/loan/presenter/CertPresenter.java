/*
 * Drives a CertView's certification screen through five requests: tips, product-info submission,
 * certification state, certification list and an agreement page. Each method builds a JSON body
 * with client android, a token where needed and a dynamic object, then passes the API call and a
 * consumer to addSubscription. The consumer maps the reply onto view callbacks. String replies are
 * parsed with JSONObject and Gson, while loadCertState and loadCertList receive a ResponseMsg. The
 * class declares no fields, so each method depends only on its own arguments.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan.presenter;

import cc.telnero.mhgou.miaohuigou.activity.loan.view.CertView;
import cc.telnero.mhgou.miaohuigou.bean.CertBean;
import cc.telnero.mhgou.miaohuigou.bean.CertState;
import cc.telnero.mhgou.miaohuigou.bean.ProductModel;
import cc.telnero.mhgou.miaohuigou.bean.ResponseMsg;
import cc.telnero.mhgou.miaohuigou.bean.TipsBean;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;

import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CertPresenter extends BasePresenter<CertView> {
    /**
     * Only a result of 1 reaches the view, through showTips. Other results produce no callback,
     * and this consumer does not call hideLoading after the dialog it opens.
     */
    public void loadTips() {
        String params = "{\"client\":\"android\",\"dynamic\":{} }";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        getView().showLoadingDialog();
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
            }
        });
    }

    /**
     * Sends the chosen model's option ids in dynamic. The model id goes out twice, as pid and as
     * param6. param7 to param11 carry the ChengSe, YanSe, RongLiang, WangLuo and QuDao ids in that
     * order, and isbx comes from getIsBaoXiu.
     */
    public void submitProductInfo(String token, ProductModel model) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("pid", model.getID());
            dataJson.put("param6", model.getID());
            dataJson.put("param7", model.getChengSeId());
            dataJson.put("param8", model.getYanSeId());
            dataJson.put("param9", model.getRongLiangId());
            dataJson.put("param10", model.getWangLuoId());
            dataJson.put("param11", model.getQuDaoId());
            dataJson.put("isbx", model.getIsBaoXiu());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // dataJson's text is spliced in as the dynamic value, and the outer body is assembled by
        // string concatenation around it.
        String params = "{\"client\":\"android\",\"token\":\"" + token + "\",\"dynamic\":" + dataJson.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        getView().showLoadingDialog();
        addSubscription(RetrofitClient.getInstance().getApiService().submitProductInfo(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                handleResponse(s);
            }

            private void handleResponse(String s) throws Exception {
                JSONObject json = new JSONObject(s);
                int result = json.optInt("result");
                // Results 1 and 2 both call showSubmitResult with the server message and differ only
                // in the flag. Any other value, including a missing result (optInt gives 0), shows
                // the message instead. hideLoading follows on every path.
                if (result == 1) {
                    getView().showSubmitResult(json.optString("message"), false);
                } else if (result == 2) {
                    getView().showSubmitResult(json.optString("message"), true);
                } else {
                    getView().showMessage(json.optString("message"));
                }
                getView().hideLoading();
            }
        });
    }


    /**
     * Receives a typed ResponseMsg instead of raw text, so result, data and message come from
     * getters. data is itself JSON text that Gson parses into CertState. No loading dialog is
     * opened or closed here.
     */
    public void loadCertState(String token) {
        String params = "{\"token\":\"" + token + "\",\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        addSubscription(RetrofitClient.getInstance().getApiService().getCertState(body), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                handleResult(responseMsg);
            }

            private void handleResult(ResponseMsg responseMsg) throws Exception {
                // Result 1 shows the parsed state. Any other result sends the message to
                // showNotice rather than showMessage.
                if (responseMsg.getResult() == 1) {
                    String dataStr = responseMsg.getData();
                    Gson gson = new Gson();
                    CertState certState = gson.fromJson(dataStr, CertState.class);
                    getView().showCertState(certState);
                } else {
                    getView().showNotice(responseMsg.getMessage());
                }
            }
        });
    }

    /**
     * Checks isSuccess instead of comparing result, and takes the entries from getList already
     * typed as CertBean. When isSuccess is false the view gets no callback at all.
     */
    public void loadCertList(String token) {
        String params = "{\"token\":\"" + token + "\",\"client\":\"android\",\"dynamic\":{}}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        addSubscription(RetrofitClient.getInstance().getApiService().getCertList(body), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                handleResult(responseMsg);
            }

            private void handleResult(ResponseMsg responseMsg) throws Exception {
                if (responseMsg.isSuccess()) {
                    List<CertBean> certs = responseMsg.getList();
                    List<CertBean> choiceCerts = new ArrayList<>();
                    List<CertBean> mustCerts = new ArrayList<>();
                    // split the shown certifications into required and optional ones
                    for (CertBean certBean : certs) {
                        // Entries with isShow other than 0 are dropped. isCert 1 goes to mustCerts
                        // and any other value to choiceCerts, keeping server order within each list.
                        if (certBean.getIsShow() == 0) {
                            if (certBean.getIsCert() == 1) {
                                mustCerts.add(certBean);
                            } else {
                                choiceCerts.add(certBean);
                            }
                        }
                    }
                    // Required certifications are passed first, optional ones second.
                    getView().showCerts(mustCerts, choiceCerts);
                }
            }
        });
    }

    /**
     * Requests page content with pageid sent as the string "15". The content field of the reply's
     * data goes to showContract. This method opens no loading dialog but calls hideLoading at the
     * end of every parsed reply.
     */
    public void loadAgreement() {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("pageid", "15");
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
                    // data arrives as JSON text, so it is parsed a second time to reach its
                    // content field.
                    JSONObject jData = new JSONObject(data);
                    String content = jData.optString("content");
                    getView().showContract(content);
                }
                getView().hideLoading();
            }
        });
    }

}
