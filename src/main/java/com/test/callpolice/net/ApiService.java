/*
 * Declares the server's endpoints for Retrofit: each method POSTs its argument as the JSON body to
 * the path in its annotation, resolved against AppConfig.baseUrl through RetrofitHolder. BaseParam
 * wraps the endpoint's own data with the token, version name and device id. Every call returns an
 * Observable that emits the decoded BaseResponse only when its code is 0; RetrofitHolder's adapter
 * turns any other code into an ApiException error. Nothing is sent until subscription, and the
 * stock adapter is synchronous, so the request runs on the subscribing thread and callers must
 * pick a scheduler, as MediaUploader does.
 */
package com.test.callpolice.net;

import com.test.callpolice.net.base.BaseParam;
import com.test.callpolice.net.base.BaseResponse;
import com.test.callpolice.net.response.*;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 服务器接口，每个方法POST到同名路径
 */
public interface ApiService {

    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL's path, which must end
     * in '/' as the configured one does.
     */
    @POST("checkAlarm")
    Observable<BaseResponse<CheckCall>> checkAlarm(@Body BaseParam param);

    @POST("addAlarm")
    Observable<BaseResponse<CallAdd>> addAlarm(@Body BaseParam param);

    @POST("checkUpgrade")
    Observable<BaseResponse<CheckVersionBean>> checkUpgrade(@Body BaseParam param);

    @POST("getRedPoint")
    Observable<BaseResponse<RedPointBean>> getRedPoint(@Body BaseParam param);

    /**
     * Endpoints typed BaseResponse<Object> leave data to Gson's generic parsing, so it comes back
     * as maps, lists, strings, numbers or null rather than a bean.
     */
    @POST("getPhoneCode")
    Observable<BaseResponse<Object>> getPhoneCode(@Body BaseParam param);

    @POST("login")
    Observable<BaseResponse<LoginBean>> login(@Body BaseParam param);

    @POST("register")
    Observable<BaseResponse<LoginBean>> register(@Body BaseParam param);

    @POST("forgetPassword")
    Observable<BaseResponse<Object>> forgetPassword(@Body BaseParam param);

    @POST("editPassword")
    Observable<BaseResponse<Object>> editPassword(@Body BaseParam param);

    @POST("editUser")
    Observable<BaseResponse<Object>> editUser(@Body BaseParam param);

    @POST("getRegisterProtocol")
    Observable<BaseResponse<RegistAgreementBean>> getRegisterProtocol(@Body BaseParam param);

    @POST("getAboutUs")
    Observable<BaseResponse<AboutUsBean>> getAboutUs(@Body BaseParam param);

    @POST("feedback")
    Observable<BaseResponse<Object>> feedback(@Body BaseParam param);

    @POST("getHelpCategoryList")
    Observable<BaseResponse<BusinessTypeListBean>> getHelpCategoryList(@Body BaseParam param);

    @POST("getHelpList")
    Observable<BaseResponse<BusinessListBean>> getHelpList(@Body BaseParam param);

    @POST("getHelpDetail")
    Observable<BaseResponse<BusinessBean>> getHelpDetail(@Body BaseParam param);

    @POST("getNewsDetail")
    Observable<BaseResponse<MessageDetailBean>> getNewsDetail(@Body BaseParam param);

    /**
     * The home and full news lists decode into the same MessageListBean type.
     */
    @POST("getHomeNewsList")
    Observable<BaseResponse<MessageListBean>> getHomeNewsList(@Body BaseParam param);

    @POST("getNewsList")
    Observable<BaseResponse<MessageListBean>> getNewsList(@Body BaseParam param);

    @POST("getNoticeList")
    Observable<BaseResponse<ServiceNoticeListBean>> getNoticeList(@Body BaseParam param);

    @POST("getBannerList")
    Observable<BaseResponse<ServiceBannerListBean>> getBannerList(@Body BaseParam param);

    @POST("getRemindList")
    Observable<BaseResponse<RemindListBean>> getRemindList(@Body BaseParam param);

    @POST("markMessageRead")
    Observable<BaseResponse<Object>> markMessageRead(@Body BaseParam param);

    @POST("getMyAlarmList")
    Observable<BaseResponse<MyCallListBean>> getMyAlarmList(@Body BaseParam param);

    @POST("getAlarmDetail")
    Observable<BaseResponse<CallDetailBean>> getAlarmDetail(@Body BaseParam param);

    @POST("getMyReportList")
    Observable<BaseResponse<MyReportListBean>> getMyReportList(@Body BaseParam param);

    @POST("getReportDetail")
    Observable<BaseResponse<ReportDetailBean>> getReportDetail(@Body BaseParam param);

    @POST("addReport")
    Observable<BaseResponse<Object>> addReport(@Body BaseParam param);

    @POST("queryCarList")
    Observable<BaseResponse<CarListBean>> queryCarList(@Body BaseParam param);

    @POST("queryCarIllegal")
    Observable<BaseResponse<CarIllegalBean>> queryCarIllegal(@Body BaseParam param);

    @POST("deleteCar")
    Observable<BaseResponse<Object>> deleteCar(@Body BaseParam param);

    /**
     * addCar decodes its reply as CarIllegalBean, the same type queryCarIllegal returns.
     */
    @POST("addCar")
    Observable<BaseResponse<CarIllegalBean>> addCar(@Body BaseParam param);

    @POST("editCar")
    Observable<BaseResponse<Object>> editCar(@Body BaseParam param);

    @POST("queryProvinceCodeList")
    Observable<BaseResponse<ProvidenceCodeListBean>> queryProvinceCodeList(@Body BaseParam param);

    /**
     * This is the one endpoint without BaseParam: MediaUploader builds the multipart body itself
     * and adds the token as a form field, because no JSON wrapper carries it here.
     */
    @POST("uploadMedia")
    Observable<BaseResponse<UploadFileBean>> uploadMedia(@Body MultipartBody body);
}
