/*
 * Retrofit turns each method into an HTTP call against the shared base URL and returns a cold
 * RxJava Observable, which sends nothing until it is subscribed. Methods typed Observable<String>
 * hand back the raw reply body for the caller to parse, while ResponseMsg, LoginBean and TimeStamp
 * replies are mapped to objects by Gson. getTimeStamp is the only GET with query parameters and
 * uploadAvatar is multipart. Every other call posts one prebuilt RequestBody, so building the JSON
 * and choosing its content type is the caller's job.
 */
package cc.telnero.mhgou.miaohuigou.common;

import cc.telnero.mhgou.miaohuigou.bean.LoginBean;
import cc.telnero.mhgou.miaohuigou.bean.ResponseMsg;
import cc.telnero.mhgou.miaohuigou.bean.TimeStamp;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 服务器接口。每个请求都是 POST 一个 JSON 包 {"client","token","dynamic"}，回复为
 * {"result","message","data","list","dynamic":{"rows"}}，result 为 1 表示成功。
 */
public interface ApiService {

    // ---- 帐号 ----
    @GET("api/getTimeStamp")
    Observable<TimeStamp> getTimeStamp(@Query("client") String client, @Query("app") String app,
                                       @Query("version") String version);

    /**
     * Raw text reply: the caller reads result and message itself, and a non-JSON body only fails
     * when the caller parses it.
     */
    @POST("api/register")
    Observable<String> register(@Body RequestBody body);

    /**
     * The reply is mapped straight to LoginBean, so a change in the reply shape must be matched in
     * that class.
     */
    @POST("api/login")
    Observable<LoginBean> login(@Body RequestBody body);

    /**
     * CaptchaApi sends mobile, code and type inside dynamic here and parses the text reply by
     * hand.
     */
    @POST("api/verifyCaptcha")
    Observable<String> verifyCaptcha(@Body RequestBody body);

    /**
     * These account calls get a parsed ResponseMsg, so callers check isSuccess instead of parsing
     * text.
     */
    @POST("api/verifyCode")
    Observable<ResponseMsg> verifyCode(@Body RequestBody body);

    @POST("api/resetPassword")
    Observable<ResponseMsg> resetPassword(@Body RequestBody body);

    @POST("api/changePassword")
    Observable<ResponseMsg> changePassword(@Body RequestBody body);

    @POST("api/getUserInfo")
    Observable<ResponseMsg> getUserInfo(@Body RequestBody body);

    @POST("api/updateUserInfo")
    Observable<ResponseMsg> updateUserInfo(@Body RequestBody body);

    @Multipart
    @POST("api/uploadAvatar")
    Observable<String> uploadAvatar(@Part("token") RequestBody token, @Part("client") RequestBody client,
                                    @Part MultipartBody.Part file);

    @POST("api/setAvatar")
    Observable<String> setAvatar(@Body RequestBody body);

    // ---- 消息、客服、帮助、页面 ----
    @POST("api/getMessages")
    Observable<String> getMessages(@Body RequestBody body);

    /**
     * Posts to the same path as getMessages, so the reply depends only on the body sent, not on
     * which of the two methods is called.
     */
    @POST("api/getMessages")
    Observable<String> getMessageList(@Body RequestBody body);

    @POST("api/getServiceInfo")
    Observable<String> getServiceInfo(@Body RequestBody body);

    @POST("api/submitFeedback")
    Observable<String> submitFeedback(@Body RequestBody body);

    @POST("api/getHelpCategories")
    Observable<String> getHelpCategories(@Body RequestBody body);

    @POST("api/getPageContent")
    Observable<String> getPageContent(@Body RequestBody body);

    // ---- 首页 ----
    @POST("api/getBanner")
    Observable<ResponseMsg> getBanner(@Body RequestBody body);

    @POST("api/getProductList")
    Observable<String> getProductList(@Body RequestBody body);

    @POST("api/getOrderStatus")
    Observable<String> getOrderStatus(@Body RequestBody body);

    @POST("api/getUpdateInfo")
    Observable<String> getUpdateInfo(@Body RequestBody body);

    @POST("api/submitAddress")
    Observable<String> submitAddress(@Body RequestBody body);

    // ---- 认证 ----
    @POST("api/getCertList")
    Observable<ResponseMsg> getCertList(@Body RequestBody body);

    @POST("api/getCertState")
    Observable<ResponseMsg> getCertState(@Body RequestBody body);

    @POST("api/getCertData")
    Observable<String> getCertData(@Body RequestBody body);

    @POST("api/submitTask")
    Observable<String> submitTask(@Body RequestBody body);

    @POST("api/confirmTask")
    Observable<String> confirmTask(@Body RequestBody body);

    /**
     * Parsed into ResponseMsg, unlike the raw text replies of the other certification submits
     * around it.
     */
    @POST("api/submitIdentity")
    Observable<ResponseMsg> submitIdentity(@Body RequestBody body);

    @POST("api/submitFaceImages")
    Observable<String> submitFaceImages(@Body RequestBody body);

    @POST("api/getProvinceList")
    Observable<String> getProvinceList(@Body RequestBody body);

    @POST("api/getBankList")
    Observable<String> getBankList(@Body RequestBody body);

    @POST("api/getBankCard")
    Observable<String> getBankCard(@Body RequestBody body);

    @POST("api/submitBankCert")
    Observable<String> submitBankCert(@Body RequestBody body);

    @POST("api/getPropertyList")
    Observable<String> getPropertyList(@Body RequestBody body);

    /**
     * Parsed into ResponseMsg, unlike the raw text replies of the other certification submits
     * around it.
     */
    @POST("api/submitProfile")
    Observable<ResponseMsg> submitProfile(@Body RequestBody body);

    @POST("api/submitSocialInfo")
    Observable<String> submitSocialInfo(@Body RequestBody body);

    @POST("api/submitContactInfo")
    Observable<String> submitContactInfo(@Body RequestBody body);

    // ---- 回收与付款 ----
    @POST("api/getTips")
    Observable<String> getTips(@Body RequestBody body);

    @POST("api/getProductModels")
    Observable<String> getProductModels(@Body RequestBody body);

    @POST("api/getProductSpecs")
    Observable<String> getProductSpecs(@Body RequestBody body);

    @POST("api/submitProductInfo")
    Observable<String> submitProductInfo(@Body RequestBody body);

    @POST("api/getApplyLoanStatus")
    Observable<String> getApplyLoanStatus(@Body RequestBody body);

    @POST("api/getLoanRecords")
    Observable<String> getLoanRecords(@Body RequestBody body);

    @POST("api/cancelLoan")
    Observable<String> cancelLoan(@Body RequestBody body);

    @POST("api/getLoanContract")
    Observable<String> getLoanContract(@Body RequestBody body);

    @POST("api/applyLoan")
    Observable<String> applyLoan(@Body RequestBody body);

    @POST("api/getLoanMoneyInfo")
    Observable<String> getLoanMoneyInfo(@Body RequestBody body);

    @POST("api/submitBackMoney")
    Observable<String> submitBackMoney(@Body RequestBody body);

    @POST("api/getLoanTimes")
    Observable<String> getLoanTimes(@Body RequestBody body);

    @POST("api/submitLoan")
    Observable<String> submitLoan(@Body RequestBody body);

    @POST("api/getPaymentTypes")
    Observable<String> getPaymentTypes(@Body RequestBody body);

    @POST("api/submitRepayment")
    Observable<String> submitRepayment(@Body RequestBody body);
}
