/*
 * Sends the two identity certification steps for the CertHintView: first the typed name and ID
 * number, then the three captured image URLs. Both methods wrap their fields in a dynamic object
 * beside the client tag and token and post it through the RetrofitClient API service. Each passes
 * addSubscription a consumer that chooses the success or failure callback. The identity reply is
 * read as a ResponseMsg, while the image reply is a raw string checked with org.json.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification.presenter;

import cc.telnero.mhgou.miaohuigou.activity.certification.view.CertHintView;
import cc.telnero.mhgou.miaohuigou.bean.FaceModel;
import cc.telnero.mhgou.miaohuigou.bean.ResponseMsg;
import cc.telnero.mhgou.miaohuigou.common.BasePresenter;
import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceCertPresenter extends BasePresenter<CertHintView> {

    /**
     * Sends the real name and ID number under truename and cardno. The response message goes to
     * showIdentitySuccess on success and to showIdentityFailure otherwise.
     */
    public void submitIdentity(String accessToken, String userName, String identity) {
        getView().showLoadingDialog();
        JSONObject dynamicObj = new JSONObject();
        try {
            dynamicObj.put("truename", userName);
            dynamicObj.put("cardno", identity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // JSONObject escapes the name and ID number inside dynamic, and a null value removes its
        // key from the object.
        String json = "{\"token\":\"" + accessToken + "\",\"client\":\"android\",\"dynamic\":" + dynamicObj.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().submitIdentity(body), new Consumer<ResponseMsg>() {
            @Override
            public void accept(ResponseMsg responseMsg) throws Exception {
                // isSuccess alone picks the callback, and both callbacks receive the same server
                // message field.
                if (responseMsg.isSuccess()) {
                    getView().showIdentitySuccess(responseMsg.getMessage());
                } else {
                    getView().showIdentityFailure(responseMsg.getMessage());
                }
            }
        });
    }

    /**
     * Sends three image URLs: front of card as cardzmurl, back of card as cardfmurl and the living
     * photo as cardurl. This method does not call showLoadingDialog before the request, unlike
     * submitIdentity.
     */
    public void submitFaceImages(String accessToken, FaceModel faceModel) {
        // Each getter result is put under its own key. A null URL removes that key from dynamic
        // rather than sending a JSON null.
        JSONObject dynamicObj = new JSONObject();
        try {
            dynamicObj.put("cardzmurl", faceModel.getUrl_frontcard());
            dynamicObj.put("cardfmurl", faceModel.getUrl_backcard());
            dynamicObj.put("cardurl", faceModel.getUrl_photoliving());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = "{\"client\":\"android\",\"token\":\"" + accessToken + "\",\"dynamic\":" + dynamicObj.toString() + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        addSubscription(RetrofitClient.getInstance().getApiService().submitFaceImages(body), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject object = new JSONObject(s);
                // getInt throws if result is missing, which skips both callbacks and hideLoading.
                // Any other number, such as 0, counts as failure, and hideLoading then runs after
                // either callback.
                if(object.getInt("result") == 1){
                    String message = object.optString("message");
                    getView().showFaceImagesSuccess(message);
                }else{
                    String message = object.optString("message");
                    getView().showFaceImagesFailure(message);
                }
                getView().hideLoading();
            }
        });
    }
}
