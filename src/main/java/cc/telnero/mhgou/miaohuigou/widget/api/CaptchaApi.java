/*
 * Sends a captcha check to the server and reports the outcome through CaptchaCallback. verify
 * builds the JSON body, calls onRequestStart, posts it on the io scheduler and parses the text
 * reply on the main thread. Every path ends in onRequestEnd after exactly one of onVerifySuccess,
 * onVerifyFailed or onNetworkError. setCallback must be called before verify, which calls the
 * callback with no null check.
 */
package cc.telnero.mhgou.miaohuigou.widget.api;

import cc.telnero.mhgou.miaohuigou.common.RetrofitClient;
import cc.telnero.mhgou.miaohuigou.widget.callback.CaptchaCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把用户输入的图片验证码交给服务器校验（api/verifyCaptcha）。校验通过后服务器向该手机号发送短信验证码。
 */
public class CaptchaApi {
    private CaptchaCallback callback;

    public void setCallback(CaptchaCallback callback) {
        this.callback = callback;
    }

    /**
     * @param code  图片上的验证码
     * @param phone 手机号
     * @param type  1 注册，2 找回密码
     */
    public void verify(String code, String phone, int type) {
        // JSONObject escapes the values, so quotes in phone or code still give valid JSON when it
        // is spliced into the outer string.
        JSONObject dynamic = new JSONObject();
        try {
            dynamic.put("mobile", phone);
            dynamic.put("code", code);
            // Sent as a string, for example "1" rather than 1.
            dynamic.put("type", String.valueOf(type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only client and dynamic are sent; the body carries no token.
        String str = "{" +
                "\"client\":\"android\"," +
                "\"dynamic\":" + dynamic.toString() +
                "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), str);

        // Called on the calling thread before the request is sent, while the later callbacks
        // arrive on the main thread.
        callback.onRequestStart();
        RetrofitClient.getInstance().getApiService().verifyCaptcha(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // A non-JSON reply throws here, and RxJava routes that to the error
                        // consumer, so it is reported as onNetworkError followed by onRequestEnd.
                        JSONObject reply = new JSONObject(s);
                        // optInt returns 0 when result is missing, so such a reply counts as a
                        // failure; for example {"result":1,"message":"ok"} gives
                        // onVerifySuccess("ok") and then onRequestEnd.
                        if (reply.optInt("result") == 1) {
                            callback.onVerifySuccess(reply.optString("message"));
                        } else {
                            callback.onVerifyFailed(reply.optString("message"));
                        }
                        callback.onRequestEnd();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any transport failure or timeout lands here, and onRequestEnd still
                        // follows so the caller can hide its progress.
                        callback.onNetworkError();
                        callback.onRequestEnd();
                    }
                });
    }
}
