/*
 * Sends the app's gateway requests through one shared OkHttpClient and turns the server's replies
 * into ResultCallback events. Each public find method creates a DesUtils keyed by Md5Util.md5Short
 * of GlobalConstant.getUUID. It passes its arguments through ebotongEncrypto into a TreeMap and
 * hands that map to getOrderParamString or getOrderParamDecodeString. Those builders add device
 * and session fields and call buildRequest, which posts the map as JSON. deliveryResult then
 * enqueues the call, reads plaintext replies or decodes ciphertext ones with the caller's
 * DesUtils, and reports each outcome through a helper that uses postToMainThread. The map field is
 * one log record per instance: the builder resets it, and the callbacks append to it before
 * sending it to UmsAgent.
 */
package com.zalvilix.app.framework.okHttp.gateway;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.manager.ActivityStack;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.AppUtils;
import com.zalvilix.app.util.CacheDirUtils;
import com.zalvilix.app.util.GsonUtils;
import com.zalvilix.app.util.JsonUtils;
import com.zalvilix.app.util.Md5Util;
import com.zalvilix.app.util.NetworkUtils;
import com.zalvilix.app.util.ToastUtil;
import com.zalvilix.app.util.log.Logger;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.framework.okHttp.CacheInterceptor;
import com.zalvilix.app.framework.okHttp.DesUtils;
import com.zalvilix.app.framework.okHttp.GlobalConstant;
import com.zalvilix.app.framework.okHttp.ResultCallback;
import com.zalvilix.app.framework.okHttp.ResultDecode;
import com.zalvilix.app.ui.activity.login.LoginActivity;
import com.zalvilix.app.views.dialog.SimpleDialog;
import com.google.gson.JsonSyntaxException;
import com.umsagentlog.UmsAgent;

import java.io.File;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete AbsGateway that overrides deliveryResult and the three request builders. It configures
 * the inherited client field in its constructor and keeps the per-request log state in the fields
 * below. Every public method follows the same pattern: build a DesUtils, fill a sorted map, build
 * a Request, then call deliveryResult with that DesUtils so the reply can be decoded with the same
 * key.
 */
public class GatewayImp extends AbsGateway {

    /**
     * Log record for the request most recently built. getOrderParamString replaces it with a new
     * TreeMap holding url, and buildRequest adds send_data. The Callback then adds response_code,
     * used_time and response before the whole map goes out as a RequestURL event through
     * UmsAgent.onEvent. It is one field shared by all calls on this instance, so its contents
     * follow whichever builder call ran last.
     */
    TreeMap<String, String> map;
    /**
     * Wall-clock milliseconds stored by deliveryResult just before enqueueing. The Callback
     * subtracts it from the current time to get used_time; for example, a start of 1,000,000 and a
     * reply at 1,000,350 record "350". Like map, it is one field for all calls on this instance.
     */
    Long startTime;
    /**
     * The single token-expired dialog. onErrorToken dismisses and drops any earlier one before
     * creating a new one, so several 2009 replies in a row leave only the newest dialog on screen.
     */
    SimpleDialog dialogView;

    /**
     * Configures the shared client once for this gateway. It gets a disk cache, 30-second connect,
     * read and write timeouts (30000 ms each), and CacheInterceptor added as an application
     * interceptor, so it sees every call made through client.newCall in deliveryResult.
     */
    public GatewayImp() {
        // The cache directory is the http subfolder under the app-named folder inside
        // CacheDirUtils.getCachePath.
        File file = new File(CacheDirUtils.getCachePath(), "com.zalvilix.app/http");
        // 1024 * 1024 * 10 = 10,485,760 bytes, so the cache is capped at 10 MiB. OkHttp evicts
        // older entries once that size is reached.
        Cache cache = new Cache(file, 1024 * 1024 * 10);
        client= new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .cache(cache)
                .addInterceptor(new CacheInterceptor())
                .build();
        // Lets the dispatcher run up to 40 calls at once. Further enqueued calls wait in its queue
        // until a running one finishes, which also delays their used_time, since startTime is
        // taken before enqueue.
        client.dispatcher().setMaxRequests(40);
    }

    /**
     * Posts the encoded channel to the version path without a session. Both the getUUID flag and
     * isToken are false, so getOrderParamString adds deviceId instead of token and userCode.
     */
    public void findAppVersion(Context context, String channel, ResultCallback resultCallback) {
        // This DesUtils is used twice: it encodes the fields below, and deliveryResult later uses
        // it to decode a ciphertext reply. getOrderParamString builds its own DesUtils from the
        // isToken flag for the fields it adds, so the flag here and the isToken argument are kept
        // equal in each method to keep one key per request.
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        // A TreeMap keeps keys sorted, so the builder loop walks them in order. For this call that
        // order is appVersion, channel, device, deviceId, then the OS version and phoneModel keys.
        TreeMap<String, String> data = new TreeMap<>();
        data.put("channel", desUtils.ebotongEncrypto(channel));
        String path = "/get/android/version";
        // show_toast is true, so when the device is offline deliveryResult shows the network error
        // toast before calling onNoNetWork.
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Sends no fields of its own. The posted JSON holds only what getOrderParamString adds for a
     * device without a session: deviceId, device, appVersion, the OS version and phoneModel.
     */
    public void findGetBanner(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/index/get/banner";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Registration request. mobile, loginPwd and validateCode each pass through ebotongEncrypto
     * before they go into the map. No session is attached, because both the key flag and isToken
     * are false.
     */
    public void findRegisteQuery(Context context, String mobile,
                                 String loginPwd, String validateCode,
                                 ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("mobile", desUtils.ebotongEncrypto(mobile));
        data.put("loginPwd", desUtils.ebotongEncrypto(loginPwd));
        data.put("validateCode", desUtils.ebotongEncrypto(validateCode));
        String path = "/enterprise/register";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Takes the same three fields as findRegisteQuery and posts them to the seek/pwd path. The two
     * methods differ only in path, so a change to one field list should be checked against the
     * other.
     */
    public void findForgetPswQuery(Context context, String mobile,
                                   String loginPwd, String validateCode,
                                   ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("mobile", desUtils.ebotongEncrypto(mobile));
        data.put("loginPwd", desUtils.ebotongEncrypto(loginPwd));
        data.put("validateCode", desUtils.ebotongEncrypto(validateCode));
        String path = "/enterprise/seek/pwd";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Sends only the encoded mobile to the registration SMS path, keyed by device like the other
     * calls made before login.
     */
    public void findEnterpriseSendRegisteSMS(Context context, String mobile,
                                             ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("mobile", desUtils.ebotongEncrypto(mobile));
        String path = "/enterprise/send/registeSMS";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Counterpart of findEnterpriseSendRegisteSMS for the seek-pwd SMS path. The body differs only
     * in path.
     */
    public void findForgetPswValidateCode(Context context, String mobile,
                                          ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("mobile", desUtils.ebotongEncrypto(mobile));
        String path = "/enterprise/send/seekPwdSMS";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Session request with no fields. getUUID(true) keys the DesUtils, and isToken true makes
     * getOrderParamString add token, plus userCode when one is stored, instead of deviceId.
     */
    public void getSTSToken(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/stsToken";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Password login. Both fields are encoded and sent with deviceId, because this request carries
     * no token.
     */
    public void findLogin(Context context, String mobile, String loginPwd, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("mobile", desUtils.ebotongEncrypto(mobile));
        data.put("loginPwd", desUtils.ebotongEncrypto(loginPwd));
        String path = "/enterprise/login";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * SMS-code login. It differs from findLogin only by sending validateCode in place of loginPwd
     * and using the sms/login path.
     */
    public void findPhoneLogin(Context context, String mobile, String validateCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("mobile", desUtils.ebotongEncrypto(mobile));
        data.put("validateCode", desUtils.ebotongEncrypto(validateCode));
        String path = "/enterprise/sms/login";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Asks for a login SMS for the encoded mobile. The request is keyed by device, so it works
     * before any userCode is stored.
     */
    public void findSendLoginSMS(Context context, String mobile, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("mobile", desUtils.ebotongEncrypto(mobile));
        String path = "/enterprise/send/loginSMS";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }


    /**
     * Saves six staff fields under the session key. Each argument is encoded and put with no
     * emptiness check, unlike the two optional image fields in findSetEnterpriseInfo.
     */
    public void findSetPersonInfo(Context context, String identityName, String identityMobile, String identityIdCard,
                                  String enterpriseName, String identityImageUp,
                                  String identityImageDown,

                                  ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("identityName", desUtils.ebotongEncrypto(identityName));
        data.put("identityMobile", desUtils.ebotongEncrypto(identityMobile));
        data.put("identityIdCard", desUtils.ebotongEncrypto(identityIdCard));
        data.put("enterpriseName", desUtils.ebotongEncrypto(enterpriseName));
        data.put("identityImageUp", desUtils.ebotongEncrypto(identityImageUp));
        data.put("identityImageDown", desUtils.ebotongEncrypto(identityImageDown));
        String path = "/save/staff/info";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Saves the enterprise profile under the session key. Ten fields are always sent; the
     * chartered image and protocol image are added only when non-empty.
     */
    public void findSetEnterpriseInfo(Context context, String enterpriseCorporationName, String enterpriseCertificateCode,
                                      String enterpriseCharteredAddress, String enterpriseCorporationMobile,
                                      String enterpriseName, String enterpriseCharteredImage,
                                      String educationSchoolName, String educationGrade, String educationStartTime,
                                      String enterpriseHrJob, String companyCategory, String companyProtocolImage,

                                      ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("enterpriseCorporationName", desUtils.ebotongEncrypto(enterpriseCorporationName));
        data.put("enterpriseCertificateCode", desUtils.ebotongEncrypto(enterpriseCertificateCode));
        data.put("enterpriseCharteredAddress", desUtils.ebotongEncrypto(enterpriseCharteredAddress));
        data.put("enterpriseCorporationMobile", desUtils.ebotongEncrypto(enterpriseCorporationMobile));
        data.put("enterpriseName", desUtils.ebotongEncrypto(enterpriseName));
        // TextUtils.isEmpty is true for both null and "", so either value leaves the
        // enterpriseCharteredImage key out of the request entirely.
        if (!TextUtils.isEmpty(enterpriseCharteredImage))
            data.put("enterpriseCharteredImage", desUtils.ebotongEncrypto(enterpriseCharteredImage));
        data.put("educationSchoolName", desUtils.ebotongEncrypto(educationSchoolName));
        data.put("educationGrade", desUtils.ebotongEncrypto(educationGrade));
        data.put("educationStartTime", desUtils.ebotongEncrypto(educationStartTime));
        data.put("enterpriseHrJob", desUtils.ebotongEncrypto(enterpriseHrJob));
        data.put("companyCategory", desUtils.ebotongEncrypto(companyCategory));
        // companyProtocolImage follows the same rule: a null or empty value drops the key rather
        // than sending an encoded value.
        if (!TextUtils.isEmpty(companyProtocolImage))
            data.put("companyProtocolImage", desUtils.ebotongEncrypto(companyProtocolImage));
        String path = "/save/enterprise/info";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Session read with no fields. The map carries only token, the optional userCode and the
     * device fields added by getOrderParamString.
     */
    public void findEnterpriseAuthen(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/enterprise/authen";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Sends the same field set as findEnterpriseAuthen; only the path differs.
     */
    public void findGetEnterpriseInfo(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/enterprise/info";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Paged list. pageStart and pageSize arrive as strings and are encoded like any other field,
     * so the caller supplies the numbers already as text.
     */
    public void findVerifyList(Context context, String pageStart, String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/verify/list";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Saves one verify record under the session key. It is one of two methods here that pass
     * show_toast false to deliveryResult.
     */
    public void findSaveVerify(Context context, String verifyName,
                               String verifyMobile, String verifyJob,
                               String verifyCode, boolean isAdd,
                               ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        // verifyCode is put only when isAdd is true; with isAdd false the key is absent from the
        // posted JSON.
        if (isAdd)
            data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("verifyName", desUtils.ebotongEncrypto(verifyName));
        data.put("verifyMobile", desUtils.ebotongEncrypto(verifyMobile));
        data.put("verifyJob", desUtils.ebotongEncrypto(verifyJob));
        String path = "/save/verify";
        // With show_toast false, an offline attempt shows no toast, but the callback still
        // receives onNoNetWork and then onFinish.
        deliveryResult(false, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Sends the encoded verifyCode to the apply-verify SMS path under the session key.
     */
    public void findSendApplyVerifySMS(Context context, String verifyCode,
                                       ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/send/apply/verifySMS";
        // Also passes show_toast false, so the offline case is reported only through the callback.
        deliveryResult(false, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Device-keyed configuration read with no fields of its own.
     */
    public void findEducationConfig(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/education/config";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Sends the encoded payPwd under the session key, alongside the token added by
     * getOrderParamString.
     */
    public void findSetPayPwd(Context context, String payPwd, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("payPwd", desUtils.ebotongEncrypto(payPwd));
        String path = "/save/paypwd";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Session read of the pay-password status with no fields of its own.
     */
    public void findGetPayPwdStatus(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/paypwd/status";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Posts verifyCode and educationArray, both encoded, under the session key. educationArray is
     * a single string, so any list is passed in already as text.
     */
    public void findSaveEducationVerify(Context context, String verifyCode,
                                        String educationArray, boolean isEdit,
                                        ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("educationArray", desUtils.ebotongEncrypto(educationArray));
        String path = "/save/education/verify";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Sends verifyCode and educationCodeArray, each encoded, to the education pre-order path.
     */
    public void findPreOrderEducation(Context context, String verifyCode,
                                      String educationCodeArray,
                                      ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("educationCodeArray", desUtils.ebotongEncrypto(educationCodeArray));
        String path = "/education/pre/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Sends orderCode, verifyCode and payPwd, all encoded, with the token to the education pay
     * path.
     */
    public void findPayEducationOrder(Context context, String orderCode,
                                      String verifyCode, String payPwd,
                                      ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("orderCode", desUtils.ebotongEncrypto(orderCode));
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("payPwd", desUtils.ebotongEncrypto(payPwd));
        String path = "/pay/education/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Looks up one order by its encoded orderCode.
     */
    public void findOrderInfo(Context context, String orderCode,
                              ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("orderCode", desUtils.ebotongEncrypto(orderCode));
        String path = "/get/order/info";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Same orderCode-only request as findOrderInfo, sent to the cancel path.
     */
    public void findCancelOrder(Context context, String orderCode,
                                ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("orderCode", desUtils.ebotongEncrypto(orderCode));
        String path = "/cancel/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Same orderCode-only shape again, sent to the delete path.
     */
    public void findDeleteOrder(Context context, String orderCode,
                                ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("orderCode", desUtils.ebotongEncrypto(orderCode));
        String path = "/delete/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * orderCode-only request sent to the order process path.
     */
    public void findOrderProgress(Context context, String orderCode,
                                  ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("orderCode", desUtils.ebotongEncrypto(orderCode));
        String path = "/get/order/process";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Paged list sent to the all-eval path, with pageStart and pageSize encoded.
     */
    public void findAllVerifyList(Context context, String pageStart, String pageSize,
                                  ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/all/eval/verify";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }
    /**
     * The verifyCode argument is sent under the key orderCode. The four result-info methods that
     * follow use the same key.
     */
    public void findEducationVerifyResult(Context context, String verifyCode,
                                          ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("orderCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/get/education/result/info";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }
    /**
     * Same orderCode-keyed request as findEducationVerifyResult, sent to the work result path.
     */
    public void findJobVerifyResult(Context context, String verifyCode,
                                    ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("orderCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/get/work/result/info";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Same orderCode-keyed request, sent to the bad result path.
     */
    public void findReputationVerifyResult(Context context, String verifyCode,
                                           ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("orderCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/get/bad/result/info";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Same orderCode-keyed request, sent to the skill result path.
     */
    public void findSkillVerifyResult(Context context, String verifyCode,
                                      ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("orderCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/get/skill/result/info";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Same orderCode-keyed request, sent to the colleague result path.
     */
    public void findColleagueVerifyResult(Context context, String verifyCode,
                                          ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("orderCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/get/colleague/result/info";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Paged list of items waiting for evaluation. It takes the same fields as findAllVerifyList.
     */
    public void findVerifyWaitList(Context context, String pageStart, String pageSize,
                                   ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/wait/eval/verify";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Paged list with the same fields, sent to the already-evaluated path.
     */
    public void findVerifyAlreadyList(Context context, String pageStart, String pageSize,
                                      ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/already/eval/verify";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Paged list with the same fields, sent to the in-evaluation path.
     */
    public void findVerifyDoingList(Context context, String pageStart, String pageSize,
                                    ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/in/eval/verify";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }
    /**
     * Paged verify messages under the session key.
     */
    public void findMessageVerifyList(Context context, String pageStart, String pageSize,
                                      ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/verify/message";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }
    /**
     * Session count read with no fields of its own.
     */
    public void findMessageCount(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/message/count";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Unlike the other message lists here, this one is device-keyed: it uses getUUID(false) and
     * isToken false, so it sends deviceId and no token.
     */
    public void findMessageysystemList(Context context,String pageStart,String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/system/message";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }
    /**
     * Wallet message list. It is paged and sent with the token, unlike the system message list
     * above.
     */
    public void findMessageWalletList(Context context,String pageStart,String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/account/message";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Session read of the HR record with no fields of its own.
     */
    public void findEnterpriseHr(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/enterprise/hr";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Saves nine HR fields under the session key. The identityImageUp argument is stored under the
     * key image.
     */
    public void findSaveEnterpriseHr(Context context, String enterpriseName, String enterpriseHrName,
                                     String enterpriseHrSex, String enterpriseHrJob,
                                     String enterpriseHrMobile, String educationSchoolName,
                                     String educationGrade, String educationStartTime,

                                     String identityImageUp,
                                     ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("enterpriseName", desUtils.ebotongEncrypto(enterpriseName));
        data.put("enterpriseHrName", desUtils.ebotongEncrypto(enterpriseHrName));
        data.put("enterpriseHrSex", desUtils.ebotongEncrypto(enterpriseHrSex));
        data.put("enterpriseHrJob", desUtils.ebotongEncrypto(enterpriseHrJob));
        data.put("enterpriseHrMobile", desUtils.ebotongEncrypto(enterpriseHrMobile));
        data.put("educationSchoolName", desUtils.ebotongEncrypto(educationSchoolName));
        data.put("educationGrade", desUtils.ebotongEncrypto(educationGrade));
        data.put("educationStartTime", desUtils.ebotongEncrypto(educationStartTime));
        data.put("image", desUtils.ebotongEncrypto(identityImageUp));
        String path = "/save/enterprise/hr";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }


    /**
     * Account info is paged like the lists, with pageStart and pageSize encoded.
     */
    public void findGetAccountInfo(Context context,String pageStart,String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/account/info";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Balance read with no fields of its own.
     */
    public void findGetAccountBalance(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/account/balance";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Reads one verify record by its encoded verifyCode.
     */
    public void findGetVerifyInfo(Context context, String verifyCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/get/verify/info";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Paged order list under the session key.
     */
    public void findOrderList(Context context, String pageStart, String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/order/list";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Paged list with the same fields as findOrderList, sent to the wait-order path.
     */
    public void findWaitOrderList(Context context, String pageStart, String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/wait/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Paged list with the same fields, sent to the verify-order path.
     */
    public void findVerifyOrderList(Context context, String pageStart, String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/verify/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Paged list with the same fields, sent to the already-order path.
     */
    public void findAlreadyOrderList(Context context, String pageStart, String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/already/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Paged list sent to the already-verify path.
     */
    public void findAlreadyVerifyList(Context context, String pageStart, String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/already/verify/list";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Paged list sent to the in-verify path.
     */
    public void findInVerifyList(Context context, String pageStart, String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/in/verify/list";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * These my-result methods send the argument under the key verifyCode, whereas
     * findEducationVerifyResult and its siblings send theirs as orderCode.
     */
    public void findMyEducationResultInfo(Context context, String verifyCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/get/my/education/result/info";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * verifyCode-keyed result read for the work path.
     */
    public void findMyJobResultInfo(Context context, String verifyCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/get/my/work/result/info";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * verifyCode-keyed result read for the bad path.
     */
    public void findMyReputationResultInfo(Context context, String verifyCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/get/my/bad/result/info";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * verifyCode-keyed result read for the skill path.
     */
    public void findMySkillResultInfo(Context context, String verifyCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/get/my/skill/result/info";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * verifyCode-keyed result read for the colleague path.
     */
    public void findMyColleagueResultInfo(Context context, String verifyCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/get/my/colleague/result/info";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Unlike findSendLoginSMS, this SMS request is session-keyed, so it carries the token and the
     * stored userCode.
     */
    public void findEnterpriseSendSMS(Context context, String mobile, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("mobile", desUtils.ebotongEncrypto(mobile));
        String path = "/enterprise/send/SMS";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Sends mobile and validateCode, both encoded, under the session key.
     */
    public void findEnterpriseVerifyMobile(Context context, String mobile, String validateCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("mobile", desUtils.ebotongEncrypto(mobile));
        data.put("validateCode", desUtils.ebotongEncrypto(validateCode));
        String path = "/enterprise/verify/mobile";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Sends four feedback fields, all encoded. feedBackImage is put even when empty, unlike the
     * optional images in findSetEnterpriseInfo.
     */
    public void findSaveFeedback(Context context, String feedBackEmail, String feedBackType, String feedBackContent, String feedBackImage, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("feedBackEmail", desUtils.ebotongEncrypto(feedBackEmail));
        data.put("feedBackType", desUtils.ebotongEncrypto(feedBackType));
        data.put("feedBackContent", desUtils.ebotongEncrypto(feedBackContent));
        data.put("feedBackImage", desUtils.ebotongEncrypto(feedBackImage));
        String path = "/save/feedback";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * amount is a string and is encoded as given, so its number format is whatever the caller
     * passes.
     */
    public void findAlipayPay(Context context, String amount, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("amount", desUtils.ebotongEncrypto(amount));
        String path = "/alipay/pay";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));

    }

    /**
     * Same request shape as findAlipayPay, sent to the weixin path.
     */
    public void findWeChatPay(Context context, String amount, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("amount", desUtils.ebotongEncrypto(amount));
        String path = "/weixin/pay";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Device-keyed read with no fields of its own.
     */
    public void findGetLogLevel(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/log/level";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Uses getOrderParamDecodeString, so neither these three values nor the fields that builder
     * adds pass through ebotongEncrypto. The DesUtils is still built because deliveryResult needs
     * it to decode a ciphertext reply.
     */
    public void findSaveLog(Context context, String logContent, String userCode, String appVersion, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("logContent", logContent);
        data.put("mode", userCode);
        data.put("type", appVersion);
        String path = "/save/log";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamDecodeString(path, data, false));
    }

    /**
     * Search with an encoded searchCondition plus paging, under the session key.
     */
    public void findSearch(Context context, String searchCondition, String pageStart, String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("searchCondition", desUtils.ebotongEncrypto(searchCondition));
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/index/search";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Same three fields as findSearch, sent to the verify search path.
     */
    public void findVerifySearch(Context context, String searchCondition, String pageStart, String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("searchCondition", desUtils.ebotongEncrypto(searchCondition));
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/verify/search";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }
    /**
     * Same three fields, sent to the in-verify search path.
     */
    public void findVerifyInSearch(Context context, String searchCondition, String pageStart, String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("searchCondition", desUtils.ebotongEncrypto(searchCondition));
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/in/verify/search";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }
    /**
     * Same three fields, sent to the resume search path.
     */
    public void findResumeSearch(Context context, String searchCondition, String pageStart, String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("searchCondition", desUtils.ebotongEncrypto(searchCondition));
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/resume/search";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Same three fields, sent to the report search path.
     */
    public void findReportSearch(Context context, String searchCondition, String pageStart, String pageSize, ResultCallback resultCallback) {
    DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
    TreeMap<String, String> data = new TreeMap<>();
    data.put("searchCondition", desUtils.ebotongEncrypto(searchCondition));
    data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
    data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
    String path = "/get/report/search";
    deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
}

    /**
     * Device-keyed configuration read with no fields of its own.
     */
    public void findWorkConfig(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/work/config";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Device-keyed read of the salary range with no fields of its own.
     */
    public void findSalaryRange(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/salary/range";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Saves verifyCode and the workArray string, both encoded.
     */
    public void findSaveWorkVerify(Context context, String verifyCode, String workArray, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("workArray", desUtils.ebotongEncrypto(workArray));
        String path = "/save/work/verify";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Work pre-order from verifyCode and the workCodeArray string.
     */
    public void findPreOrderJob(Context context, String verifyCode, String workCodeArray, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("workCodeArray", desUtils.ebotongEncrypto(workCodeArray));
        String path = "/work/pre/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Pays a work order. orderCode, verifyCode and payPwd are all encoded.
     */
    public void findPayOrderJob(Context context, String orderCode, String verifyCode, String payPwd, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("orderCode", desUtils.ebotongEncrypto(orderCode));
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("payPwd", desUtils.ebotongEncrypto(payPwd));
        String path = "/pay/work/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Bad-record pre-order. It takes a single badCode instead of an array string.
     */
    public void findPreOrderReputation(Context context, String verifyCode, String badCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("badCode", desUtils.ebotongEncrypto(badCode));
        String path = "/bad/pre/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Pays a bad-record order with the same three fields as findPayOrderJob.
     */
    public void findPayOrderReputation(Context context, String orderCode, String verifyCode, String payPwd, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("orderCode", desUtils.ebotongEncrypto(orderCode));
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("payPwd", desUtils.ebotongEncrypto(payPwd));
        String path = "/pay/bad/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Device-keyed configuration read for the bad path.
     */
    public void findReputationConfig(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/bad/config";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Saves a bad-record verify with only verifyCode, unlike the other save methods, which also
     * send an array.
     */
    public void findSaveReputationVerify(Context context, String verifyCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/save/bad/verify";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Device-keyed configuration read for the skill path.
     */
    public void findSkillConfig(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/skill/config";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Saves verifyCode and the skillArray string.
     */
    public void findSaveSkillVerify(Context context, String verifyCode, String skillArray, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("skillArray", desUtils.ebotongEncrypto(skillArray));
        String path = "/save/skill/verify";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Skill pre-order from verifyCode and skillCodeArray.
     */
    public void findPreOrderSkill(Context context, String verifyCode, String skillCodeArray, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("skillCodeArray", desUtils.ebotongEncrypto(skillCodeArray));
        String path = "/skill/pre/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Pays a skill order with orderCode, verifyCode and payPwd.
     */
    public void findPayOrderSkill(Context context, String orderCode, String verifyCode, String payPwd, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("orderCode", desUtils.ebotongEncrypto(orderCode));
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("payPwd", desUtils.ebotongEncrypto(payPwd));
        String path = "/pay/skill/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Device-keyed configuration read for the colleague path.
     */
    public void findColleagueConfig(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/colleague/config";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Saves verifyCode and the colleagueArray string.
     */
    public void findSaveColleagueVerify(Context context, String verifyCode, String colleagueArray, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("colleagueArray", desUtils.ebotongEncrypto(colleagueArray));
        String path = "/save/colleague/verify";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Colleague pre-order from verifyCode and colleagueCodeArray.
     */
    public void findPreOrderColleague(Context context, String verifyCode, String colleagueCodeArray, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("colleagueCodeArray", desUtils.ebotongEncrypto(colleagueCodeArray));
        String path = "/colleague/pre/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Pays a colleague order with the usual three encoded fields.
     */
    public void findPayOrderColleague(Context context, String orderCode, String verifyCode, String payPwd, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("orderCode", desUtils.ebotongEncrypto(orderCode));
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("payPwd", desUtils.ebotongEncrypto(payPwd));
        String path = "/pay/colleague/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Device-keyed read of the overall verify configuration.
     */
    public void findGetOvarallVerifyConfig(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/overall/verify/config";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Overall pre-order from verifyCode and the verifyArray string.
     */
    public void findPreOrderOvarallVerify(Context context, String verifyCode, String verifyArray, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("verifyArray", desUtils.ebotongEncrypto(verifyArray));
        String path = "/overall/pre/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Pays an overall order with orderCode, verifyCode and payPwd.
     */
    public void findPayOrderOvarallVerify(Context context, String orderCode, String verifyCode, String payPwd, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("orderCode", desUtils.ebotongEncrypto(orderCode));
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("payPwd", desUtils.ebotongEncrypto(payPwd));
        String path = "/pay/overall/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Device-keyed read of the basic verify configuration.
     */
    public void findGetBasicVerifyConfig(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/basic/verify/config";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Basic pre-order with the same fields as findPreOrderOvarallVerify.
     */
    public void findPreOrderBasicVerify(Context context, String verifyCode, String verifyArray, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("verifyArray", desUtils.ebotongEncrypto(verifyArray));
        String path = "/basic/pre/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Pays a basic order with the usual three encoded fields.
     */
    public void findPayOrderBasicVerify(Context context, String orderCode, String verifyCode, String payPwd, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("orderCode", desUtils.ebotongEncrypto(orderCode));
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("payPwd", desUtils.ebotongEncrypto(payPwd));
        String path = "/pay/basic/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Custom pre-order from verifyCode and verifyArray.
     */
    public void findPreOrderCustomVerify(Context context, String verifyCode, String verifyArray, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("verifyArray", desUtils.ebotongEncrypto(verifyArray));
        String path = "/custom/pre/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Generic pre-order. Unlike the typed pre-order methods, it also sends packageCode, so one
     * path serves several packages.
     */
    public void findPreOrderVerify(Context context, String packageCode, String verifyCode, String verifyArray, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("packageCode", desUtils.ebotongEncrypto(packageCode));
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("verifyArray", desUtils.ebotongEncrypto(verifyArray));
        String path = "/pre/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Generic pay call. It sends packageCode in addition to the usual order, verify and password
     * fields.
     */
    public void findPayOrderVerify(Context context, String packageCode, String orderCode, String verifyCode, String payPwd, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("packageCode", desUtils.ebotongEncrypto(packageCode));
        data.put("orderCode", desUtils.ebotongEncrypto(orderCode));
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("payPwd", desUtils.ebotongEncrypto(payPwd));
        String path = "/pay/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Pays a custom order. It takes no packageCode, unlike findPayOrderVerify.
     */
    public void findPayOrderCustomVerify(Context context, String orderCode, String verifyCode, String payPwd, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("orderCode", desUtils.ebotongEncrypto(orderCode));
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("payPwd", desUtils.ebotongEncrypto(payPwd));
        String path = "/pay/custom/order";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Paged resume list under the session key.
     */
    public void findAllResume(Context context, String pageStart, String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/all/resume";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Paged list sent to the resumeVerify change-list path.
     */
    public void findChangingList(Context context, String pageStart, String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/resumeVerify/get/changeList";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));

    }

    /**
     * Paged list sent to the resumeVerify overdue-list path.
     */
    public void findOverdueList(Context context, String pageStart, String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/resumeVerify/get/overdueList";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Device-keyed read of the precise verify configuration.
     */
    public void findPreciseVerifyConfig(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/precise/verify/config";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Device-keyed read of the custom verify configuration.
     */
    public void findVerifyCustomConfig(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/custom/verify/config";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Paged report query that also filters by resumeVerifyType and resumeVerifyStatus, all four
     * fields encoded.
     */
    public void findResumeVerifyReport(Context context, String pageStart, String pageSize, String resumeVerifyType, String resumeVerifyStatus, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        data.put("resumeVerifyType", desUtils.ebotongEncrypto(resumeVerifyType));
        data.put("resumeVerifyStatus", desUtils.ebotongEncrypto(resumeVerifyStatus));
        String path = "/get/resume/verify";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Requests the resume HTML for one encoded verifyCode.
     */
    public void findResumeHtml(Context context, String verifyCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/get/resume/html";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * The mobile argument is sent under the key enterpriseEmail.
     */
    public void findSendResumeEmail(Context context, String verifyCode, String mobile, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("enterpriseEmail", desUtils.ebotongEncrypto(mobile));
        String path = "/send/resume/email";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Report HTML for one verifyCode and orderCode pair.
     */
    public void findReportHtml(Context context, String verifyCode, String orderCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("orderCode", desUtils.ebotongEncrypto(orderCode));
        String path = "/get/report/html";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Same two fields as findReportHtml, sent to the overall report path.
     */
    public void findOverallReportHtml(Context context, String verifyCode, String orderCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("orderCode", desUtils.ebotongEncrypto(orderCode));
        String path = "/get/overall/report/html";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Same two fields, sent to the print path.
     */
    public void findReportPrintHtml(Context context, String verifyCode, String orderCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("orderCode", desUtils.ebotongEncrypto(orderCode));
        String path = "/print/report/html";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Overall print request. It needs only verifyCode.
     */
    public void findOverAllReportPrintHtml(Context context, String verifyCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/print/overall/report/html";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Sends verifyCode, orderCode and enterpriseEmail, all encoded.
     */
    public void findSendReportEmail(Context context, String verifyCode, String enterpriseEmail, String orderCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("orderCode", desUtils.ebotongEncrypto(orderCode));
        data.put("enterpriseEmail", desUtils.ebotongEncrypto(enterpriseEmail));
        String path = "/send/report/email";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Overall report email. It takes no orderCode, unlike findSendReportEmail.
     */
    public void findSendOverAllReportEmail(Context context, String verifyCode, String enterpriseEmail, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("enterpriseEmail", desUtils.ebotongEncrypto(enterpriseEmail));
        String path = "/send/overall/report/email";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * orderCodeArray is one string that holds all the codes to delete.
     */
    public void findDeleteReport(Context context, String orderCodeArray, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("orderCodeArray", desUtils.ebotongEncrypto(orderCodeArray));
        String path = "/delete/report";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * resumeCodeArray is likewise one encoded string.
     */
    public void findDeleteResume(Context context, String resumeCodeArray, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("resumeCodeArray", desUtils.ebotongEncrypto(resumeCodeArray));
        String path = "/delete/resume";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Sends an update-resume SMS for the encoded verifyCode.
     */
    public void findSendUpdateResumeSms(Context context, String verifyCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/send/update/resumeSMS";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Paged verified list filtered by packageCode.
     */
    public void findVerifiedList(Context context, String packageCode, String pageStart, String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("packageCode", desUtils.ebotongEncrypto(packageCode));
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/verified/list";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Same fields as findVerifiedList, sent to the verifying path.
     */
    public void findVerifyingList(Context context, String packageCode, String pageStart, String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("packageCode", desUtils.ebotongEncrypto(packageCode));
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageSize", desUtils.ebotongEncrypto(pageSize));
        String path = "/get/verifying/list";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Lists reports for one encoded verifyCode.
     */
    public void findPersonReportList(Context context, String verifyCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/get/report/list";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Device-keyed, but it also reads the stored userCode with a default of "" and always puts it.
     * This differs from the no-argument findVerifyConfig, which skips an empty userCode.
     */
    public void findHomeIndexConfig(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        String userCode = PrefsHelper.getInstance(MyApplication.getInstance()).getString2("userCode", "");
        data.put("userCode", desUtils.ebotongEncrypto(userCode));
        String path = "/get/index/config";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Session-keyed statistics configuration read with no fields of its own.
     */
    public void findHomeStatisticsIndexConfig(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/statistics/config";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Overload that sends itemType taken from type_done. It uses the same config/index path as the
     * no-argument overload, which sends userCode instead.
     */
    public void findVerifyConfig(Context context, String type_done, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("itemType", desUtils.ebotongEncrypto(type_done));
        String path = "/config/index";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Device-keyed, so deviceId is still sent. userCode is added only when one is stored and
     * non-empty.
     */
    public void findVerifyConfig(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        String userCode = PrefsHelper.getInstance(MyApplication.getInstance()).getString2("userCode", "");
        if (!TextUtils.isEmpty(userCode))
            data.put("userCode", desUtils.ebotongEncrypto(userCode));
        String path = "/config/index";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Sends an urge-verify SMS for the encoded verifyCode.
     */
    public void findSendUrgeVerifySms(Context context, String verifyCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/send/urge/verifySMS";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Sends the again-verify SMS for the encoded verifyCode.
     */
    public void findReAuthenSendSms(Context context, String verifyCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/send/again/verifySMS";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Device-keyed switch read with no fields of its own.
     */
    public void findAndroidSwitch(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/android/switch";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * Requests the overall report download for one verifyCode.
     */
    public void findDownloadOverAllReportPdf(Context context, String verifyCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/download/overall/report";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Requests the resume download for one verifyCode.
     */
    public void findDownloadResumePdf(Context context, String verifyCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/download/resume";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Report download, which also needs the orderCode.
     */
    public void findDownloadReportPdf(Context context, String verifyCode, String orderCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("orderCode", desUtils.ebotongEncrypto(orderCode));
        String path = "/download/report";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Session-keyed read of the industry category list with no fields of its own.
     */
    public void findIndustryCategoey(Context context, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        String path = "/get/industry/category";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * pageSize is sent under the key pageLimit, while the other paged methods here use pageSize.
     */
    public void findNewsList(Context context, String pageStart, String pageSize, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("pageStart", desUtils.ebotongEncrypto(pageStart));
        data.put("pageLimit", desUtils.ebotongEncrypto(pageSize));
        String path = "/news/getNewsList";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, false));
    }

    /**
     * The stored userCode goes in as tranUserCode when non-empty. getOrderParamString then also
     * adds it as userCode, so both keys carry the stored value.
     */
    public void transferMobile(Context context, String oldMobile,
                               String validateOldCode, String mobile,
                               String validateCode, String name, String job, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        String userCode = PrefsHelper.getInstance(MyApplication.getInstance()).getString2("userCode", "");
        if (!TextUtils.isEmpty(userCode))
            data.put("tranUserCode", desUtils.ebotongEncrypto(userCode));
        data.put("oldMobile", desUtils.ebotongEncrypto(oldMobile));
        data.put("validateOldCode", desUtils.ebotongEncrypto(validateOldCode));
        data.put("mobile", desUtils.ebotongEncrypto(mobile));
        data.put("validateCode", desUtils.ebotongEncrypto(validateCode));
        data.put("name", desUtils.ebotongEncrypto(name));
        data.put("job", desUtils.ebotongEncrypto(job));
        String path = "/user/transfer";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Sends verifyCode and verifyArray to the check path under the session key.
     */
    public void checkGraduate(Context context, String verifyCode, String verifyArray, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        data.put("verifyArray", desUtils.ebotongEncrypto(verifyArray));
        String path = "/check/verifyIsOk";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Called without a callback: resultCallback is null, so deliveryResult skips onStart and the
     * helpers that null-check report nothing. cid is sent unencoded through
     * getOrderParamDecodeString.
     */
    public void addPv(Context context, String cid) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(false)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("cid", cid);
        String path = "/news/increaseNewsHits";
        deliveryResult(true, context, desUtils, null, getOrderParamDecodeString(path, data, false));
    }
    /**
     * Deletes all reports for one encoded verifyCode.
     */
    public void deleteAllReport(Context context, String verifyCode, ResultCallback resultCallback) {
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(true)));
        TreeMap<String, String> data = new TreeMap<>();
        data.put("verifyCode", desUtils.ebotongEncrypto(verifyCode));
        String path = "/report/deleteAll";
        deliveryResult(true, context, desUtils, resultCallback, getOrderParamString(path, data, true));
    }

    /**
     * Runs one prepared request and routes its outcome to resultCallback, using desUtils to decode
     * a ciphertext reply. show_toast only decides whether the offline toast appears. Each reported
     * result ends in exactly one posted helper, which also calls onFinish, except the 2009 token
     * path and a blank body, which call neither.
     */
    @Override
    void deliveryResult(final boolean show_toast, final Context context, final DesUtils desUtils, final ResultCallback resultCallback, final Request request) {
        // The offline check runs only when context is non-null. With a null context the call is
        // still enqueued, but both Callback methods return at once and nothing is reported.
        if(context!= null&&!NetworkUtils.isNetworkAvailable(MyApplication.getInstance())){
            if(show_toast)
            ToastUtil.showToast(context,context.getResources().getString(R.string.string_net_error));
            // onNoNetWork posts onNoNetWork and then onFinish. onStart is not called on this path,
            // because the method returns before it.
            onNoNetWork(context, resultCallback);
            return;
        }

        // Taken before enqueue, so used_time includes any time the call waits in the dispatcher
        // queue.
        startTime = System.currentTimeMillis();
        if (resultCallback != null) {
            // onStart runs synchronously on the caller's thread before the request leaves. The
            // matching onFinish arrives later from a posted helper.
            resultCallback.onStart();
        }
        // enqueue runs the Callback on OkHttp worker threads, which is why each reported result
        // goes through a postToMainThread helper rather than calling resultCallback directly.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // With no context the failure is neither logged nor reported.
                if(context== null) {
                    return;
                }
                // Elapsed time is stored as a decimal string; for example, 1,000,350 minus
                // 1,000,000 gives "350".
                if (!TextUtils.isEmpty(""+(System.currentTimeMillis() - GatewayImp.this.startTime))){
                    map.put("used_time",""+(System.currentTimeMillis() - GatewayImp.this.startTime));
                }else{
                    map.put("used_time","0");
                }
                // The whole map, including url and send_data from the builder, goes out as one
                // RequestURL event. A JSONException from the conversion is swallowed, so the
                // failure still reaches the callback.
                try {
                    if (context != null) {
                        UmsAgent.onEvent(context, "RequestURL", "", JsonUtils.toJsonObject(map).toString());
                    }
                }catch (JSONException e1){
                }
                // Posted after logging: onFailure with the IOException, then onFinish.
                onFailureMessage(resultCallback, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if(context== null){
                    return;
                }
                try {
                    // Any status other than 200, including other 2xx codes such as 204, goes to
                    // onError with the status code and reason phrase, and the body is not read.
                    if (response.code() != 200) {
                        onErrorMessage(resultCallback, response.code(), response.message());
                        return;
                    }
                    // Recorded only for 200 responses, because every other status has already
                    // returned above.
                    map.put("response_code",""+response.code());
                    // A response body can be read only once, so message keeps it for both the mode
                    // check and the later Gson pass.
                    String message = response.body().string().toString();
                    // A blank or whitespace-only body skips all branches, so no callback method
                    // runs for it.
                    if (!TextUtils.isEmpty(message.trim())) {
                        JSONObject base = new JSONObject(message);
                        // getString throws JSONException when mode is missing. That exception
                        // lands in the outer catch, which reports onError with code 200.
                        String mode = base.getString("mode");
                            // In plaintext mode the payload sits as a JSON string in the plaintext
                            // field. Any other mode value is handled as ciphertext in the else
                            // branch below.
                            if (TextUtils.equals(mode, "plaintext")) {
                                String plaintext = base.getString("plaintext");
                                // used_time is updated here only for plaintext replies, after the
                                // body has been read.
                                map.put("used_time",""+(System.currentTimeMillis() - GatewayImp.this.startTime));
                                if(!TextUtils.isEmpty(plaintext))
                                map.put("response",plaintext);
                                try {
                                    if (context != null) {
                                        UmsAgent.onEvent(context, "RequestURL", "", JsonUtils.toJsonObject(map).toString());
                                    }
                                }catch (JSONException e){
                                }

                                // The plaintext string must itself be JSON; otherwise
                                // JSONException goes to the outer catch.
                                JSONObject jsonObject1 = new JSONObject(plaintext);
                                // result is read from the top level first, then from item.result.
                                // If neither exists it stays 0, which matches neither 2009 nor
                                // 1001 and falls through to the message lookups below.
                                int result = 0;
                                if (jsonObject1.has("result")) {
                                    result = jsonObject1.getInt("result");
                                } else if (jsonObject1.has("item")) {
                                    JSONObject object = jsonObject1.getJSONObject("item");
                                    if (object.has("result")) {
                                        result = object.getInt("result");
                                    }
                                }
                                // 2009: token no longer valid, 1001: success
                                if (result == 2009) {
                                    // On 2009 only the dialog is posted. The callback receives
                                    // neither a response nor onFinish on this path.
                                    onErrorToken(context);
                                } else if (result == 1001) {
                                    // The full reply is re-read into ResultDecode so it can be
                                    // printed as pretty JSON in which plaintext is still an
                                    // escaped string.
                                    ResultDecode result2 = GsonUtils.fromJson2(message, ResultDecode.class);
                                    if (result2 != null && TextUtils.equals(result2.getMode(), "plaintext")) {
                                        result2.setPlaintext(result2.getPlaintext());
                                    }

                                    // Unwraps the nested string into an object. Pretty JSON such
                                    // as "plaintext": "{\"result\":1001}" loses its backslashes,
                                    // then "{ and }" lose their quotes, leaving "plaintext":
                                    // {"result":1001}. A doubly escaped quote becomes a single
                                    // quote first, so it survives as '.
                                    String basePost = GsonUtils.toPrettyJson(result2)
                                            .replace("\\\\\"", "'")
                                            .replace("\\", "")
                                            .replace("\"{", "{")
                                            .replace("}\"", "}")
                                            .replace("\n ", "")
                                            .trim();
                                    // mType from the callback is handed to Gson as the target
                                    // type, so the object passed on has the shape the caller
                                    // expects.
                                    ResultDecode obj = MyApplication.getInstance().getGson().fromJson(basePost, resultCallback.mType);
                                    // parse posts onFinish and then onResponse(obj).
                                    parse(resultCallback, obj);
                                }else if (jsonObject1.has("resultInfo")) {
                                    String resultInfo = jsonObject1.getString("resultInfo");
                                    onFailureTokenMessage(resultCallback, result, resultInfo);
                                } else if (jsonObject1.has("result")) {
                                    // Here the result entry itself becomes the message string
                                    // passed with the numeric result.
                                    String resultInfo = jsonObject1.getString("result");
                                    onFailureTokenMessage(resultCallback, result, resultInfo);
                                } else if (jsonObject1.has("item")) {
                                    // If item has neither resultInfo nor result, this branch
                                    // reports nothing and onFinish never runs.
                                    JSONObject jsonObject2 = jsonObject1.getJSONObject("item");
                                    if (jsonObject2.has("resultInfo")) {
                                        String resultInfo = jsonObject2.getString("resultInfo");
                                        onFailureTokenMessage(resultCallback, result, resultInfo);
                                    } else if (jsonObject2.has("result")) {
                                        String resultInfo = jsonObject2.getString("result");
                                        onFailureTokenMessage(resultCallback, result, resultInfo);
                                    }
                                }
                            }else{
                                    // Ciphertext path. The body is parsed again so that its
                                    // ciphertext field can be replaced in place.
                                    JSONObject base_ciphertext = new JSONObject(message);
                                    String ciphertext = base_ciphertext.getString("ciphertext");
                                    // Decoded with the DesUtils the calling method built, so the
                                    // reply is read with the same getUUID-derived key the request
                                    // used.
                                    String source = desUtils.ebotongDecrypto(ciphertext);
                                    // used_time and response are recorded only when decoding gives
                                    // a non-empty string.
                                    if(!TextUtils.isEmpty(source)){
                                        map.put("used_time",""+(System.currentTimeMillis() - GatewayImp.this.startTime));
                                        map.put("response",source);
                                    }

                                    // The decoded text must itself be JSON; otherwise
                                    // JSONException goes to the outer catch, which reports onError
                                    // with code 200.
                                    JSONObject jsonObject = new JSONObject(source);
                                    // Putting the parsed object back turns ciphertext from a
                                    // string into a nested object, for example
                                    // "ciphertext":{"result":1001}, so Gson can map it into mType.
                                    base_ciphertext.put("ciphertext",jsonObject);
                                    String basePost = base_ciphertext.toString();
                                // Logged after decoding, so the event carries the decoded
                                // response.
                                try {
                                    if (context != null) {
                                        UmsAgent.onEvent(context, "RequestURL", "", JsonUtils.toJsonObject(map).toString());
                                    }
                                }catch (JSONException e1){
                                }
                                    // The result code is not inspected on this path; the whole
                                    // object goes to parse.
                                    try {
                                    ResultDecode obj = MyApplication.getInstance().getGson().fromJson(basePost,
                                            resultCallback.mType);
                                    parse(resultCallback, obj);
                                }catch (JsonSyntaxException syntaxException){
                                    // A JsonSyntaxException from Gson is reported as onResponse(0,
                                    // "") followed by onFinish.
                                    onFailureTokenMessage(resultCallback, 0, "");
                                    }
                            }
                    }
                } catch (Exception e) {
                    // Catches JSON errors and runtime exceptions thrown in the try. Because a 200
                    // has already passed the status check, this usually reports onError with code
                    // 200 and the reason phrase.
                    if (e != null) {
                        Logger.debugTag(e.toString());
                    }
                    if(context== null){
                        return;
                    }
                    onErrorMessage(resultCallback, response.code(), response.message());
                } finally {
                    // Runs on every exit from the try, including the non-200 return and a blank
                    // body, and releases the connection.
                    response.close();
                }
            }
        });
    }

    /**
     * Adds the common fields to data and turns it into a Request. With isToken true it sends token
     * and, if one is stored, the encoded userCode; otherwise it sends deviceId. It always adds
     * four device fields encoded with a DesUtils from the same getUUID flag, and starts a new log
     * record for the call.
     */
    @Override
    Request getOrderParamString(String path, TreeMap data, Boolean isToken) {
        // A new log record per request, seeded with the full URL. buildRequest and the Callback
        // add to this same map.
        map = new TreeMap<>();
        map.put("url", GlobalConstant.getApiBase() + path);
        String version = AppUtils.getVersionName(MyApplication.getInstance());
        // Built from the isToken flag. Callers use the same flag for their own DesUtils, so the
        // fields added here share the caller's key.
        DesUtils desUtils = new DesUtils(Md5Util.md5Short(GlobalConstant.getUUID(isToken)));
        if (isToken) {
            String userCode = PrefsHelper.getInstance(MyApplication.getInstance()).getString2("userCode", "");
            // The raw getUUID(true) value is sent as token without encoding; only userCode is
            // encoded.
            data.put("token", GlobalConstant.getUUID(isToken));
            if (!TextUtils.isEmpty(userCode))
                data.put("userCode", desUtils.ebotongEncrypto(userCode));
        } else {
            // Without a session, the raw getUUID(false) value goes in as deviceId.
            data.put("deviceId", GlobalConstant.getUUID(isToken));
        }
        // These four fields are added on both paths. A caller field with the same key would be
        // replaced, because put overwrites.
        data.put("device", desUtils.ebotongEncrypto("Android"));
        data.put("appVersion", desUtils.ebotongEncrypto(version));
        data.put("osVersion ", desUtils.ebotongEncrypto(Build.VERSION.RELEASE));
        data.put("phoneModel", desUtils.ebotongEncrypto(NetworkUtils.getPhoneModel()));

        FormBody.Builder formBuilder = new FormBody.Builder();
        // The loop casts each key and value to String, so a non-String entry in the raw TreeMap
        // throws ClassCastException here.
        for (Map.Entry entry : (Set<Map.Entry>) data.entrySet()) {
            formBuilder.add((String) entry.getKey(), (String) entry.getValue());
        }
        return buildRequest(MyApplication.getInstance(), formBuilder.build(), path, data);
    }

    /**
     * Adds the same session or device fields as getOrderParamString, but each value is put as is,
     * with no ebotongEncrypto. phoneModel is not added. Callers that use it put their own values
     * unencoded as well.
     */
    @Override
    Request getOrderParamDecodeString(String path, TreeMap data, Boolean isToken) {
        String version = AppUtils.getVersionName(MyApplication.getInstance());
        if (isToken) {
            String userCode = PrefsHelper.getInstance(MyApplication.getInstance()).getString2("userCode", "");
            // token is the raw getUUID(true) value, as in getOrderParamString.
            data.put("token", GlobalConstant.getUUID(isToken));
            if (!TextUtils.isEmpty(userCode))
                data.put("userCode", userCode);
        } else {
            data.put("deviceId", GlobalConstant.getUUID(isToken));
        }
        data.put("device", "Android");
        data.put("appVersion", version);
        data.put("osVersion", Build.VERSION.RELEASE);

        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry entry : (Set<Map.Entry>) data.entrySet()) {
            formBuilder.add((String) entry.getKey(), (String) entry.getValue());
        }
        return buildRequest(MyApplication.getInstance(), formBuilder.build(), path, data);
    }

    @Override
    Request getOrderParamString(String path, TreeMap<String, String> data, String key, File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (String key1 : data.keySet()) {
            builder.addFormDataPart(key1, String.valueOf(data.get(key1)));
        }
        // With a null file only the text parts are added and key is not used.
        if (file != null) {
            // The part's media type comes from guessMimeType on the file name only; the file
            // contents are not inspected.
            RequestBody body = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);
            builder.addFormDataPart(key, file.getName(), body);
        }
        return buildRequest(MyApplication.getInstance(), builder.build(), path, data);
    }

    /**
     * Looks up the content type for a file name in the JDK's FileNameMap. When the map has no
     * entry for the name, it falls back to application/octet-stream.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    // The passed request body is not sent; the parameters are posted as JSON instead.
    private Request buildRequest(Context context, RequestBody requestBody, String path, TreeMap<String, String> data) {
        // The body is the data map, including the fields the builder added, converted to a JSON
        // object and sent with content type application/json; charset=utf-8.
        MediaType pngMediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody1 = null;
        try {
            requestBody1 = RequestBody.create(pngMediaType,JsonUtils.toJsonObject(data).toString());
            // The same JSON text is stored as send_data in the log record, so the UmsAgent event
            // shows what was posted.
            map.put("send_data",JsonUtils.toJsonObject(data).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL is the API base plus path, the same value getOrderParamString records as url.
        return new Request.Builder()
                .url(GlobalConstant.getApiBase() + path)
                .post(requestBody1)
                .build();
    }

    /**
     * Reports the offline case through postToMainThread, calling onNoNetWork then onFinish when a
     * callback is present.
     */
    private void onNoNetWork(final Context context,final ResultCallback resultCallback){
        MyApplication.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    resultCallback.onNoNetWork();
                    resultCallback.onFinish();
                }
            }
        });
    }
    /**
     * Reports a transport failure such as a timeout: onFailure with the IOException, then
     * onFinish, skipped for a null callback.
     */
    private void onFailureMessage(final ResultCallback resultCallback, final IOException e) {
        MyApplication.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    resultCallback.onFailure(e);
                    resultCallback.onFinish();
                }
            }
        });
    }

    /**
     * Shows the token-invalid dialog on the posted thread. Confirming it clears the stored session
     * values, finishes the activities in ActivityStack and starts LoginActivity from the given
     * context.
     */
    private void onErrorToken(final Context context) {
        MyApplication.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    // Dismissing and dropping the earlier dialog first keeps only one token dialog
                    // open when several requests fail with 2009.
                    if (dialogView != null) {
                        dialogView.dismiss();
                        dialogView = null;
                    }
                    dialogView = new SimpleDialog(context, true);
                    dialogView.showWithListener(context.getString(R.string.toast),
                            context.getString(R.string.string_token_invilid), new SimpleDialog.SureListener() {
                                @Override
                                public void onSure(Dialog dialog) {
                                    dialog.dismiss();
                                    // Session strings are reset to "", message counters to "0",
                                    // allow_push to true and updateVersion to -1, and commit2 is
                                    // called once after all puts.
                                    PrefsHelper prefsHelper = PrefsHelper.getInstance(context);
                                    prefsHelper.putString2("token", "");
                                    prefsHelper.putString2("userCode", "");
                                    prefsHelper.putString2("userAuten", "");
                                    prefsHelper.putString2("payPwdStatus", "");
                                    prefsHelper.putString2("enterpriseName", "");
                                    prefsHelper.putString2("userIvatar", "");
                                    prefsHelper.putString2("payPwdStatus", "0");
                                    prefsHelper.putString2("accountMessageCount", "0");
                                    prefsHelper.putString2("messageCount", "0");
                                    prefsHelper.putString2("systemMessageCount", "0");
                                    prefsHelper.putString2("verifyMessageCount", "0");
                                    prefsHelper.putBoolean("allow_push", true);
                                    prefsHelper.putLong("updateVersion", -1L);
                                    prefsHelper.putString2("logError", "");
                                    prefsHelper.putInt("qrImgVerify", 0);
                                    prefsHelper.putString2("userRole", "");
                                    prefsHelper.putString2("authenPersonName", "");
                                    prefsHelper.putString2("inviteSwitch", Constants.offFlag);
                                    prefsHelper.commit2();

                                    // finishAll runs before LoginActivity is started, so the
                                    // screens opened under the old session are closed first.
                                    ActivityStack.getInstance().finishAll(false);
                                    Intent mIntent = new Intent(context, LoginActivity.class);
                                    context.startActivity(mIntent);
                                }
                            });
                }
            }
        });
    }

    /**
     * Reports a server result that is not a success: onResponse(result, resultInfo), then
     * onFinish, skipped for a null callback.
     */
    private void onFailureTokenMessage(final ResultCallback resultCallback, final int result, final String resultInfo) {
        MyApplication.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    resultCallback.onResponse(result, resultInfo);
                    resultCallback.onFinish();
                }
            }
        });
    }

    /**
     * Reports an HTTP-level or parsing error as onError(code, message), then onFinish, skipped for
     * a null callback.
     */
    private void onErrorMessage(final ResultCallback resultCallback, final int code, final String message) {
        MyApplication.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    resultCallback.onError(code, message);
                    resultCallback.onFinish();
                }
            }
        });
    }

    /**
     * Unlike the other helpers, this one calls onFinish before the response and does not
     * null-check resultCallback, so it expects a non-null callback.
     */
    private void parse(final ResultCallback resultCallback, final ResultDecode obj) {
        MyApplication.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                resultCallback.onFinish();
                parseCall(resultCallback, obj, true);
            }
        });
    }

    /**
     * Both known modes pass the whole object to onResponse. Any other mode, including null, sends
     * onResponse(0, "") when stringField is true, which is always the case from parse.
     */
    private void parseCall(ResultCallback resultCallback, ResultDecode obj, boolean stringField) {
        if (TextUtils.equals(obj.getMode(), "ciphertext")) {
            resultCallback.onResponse(obj);
        } else if (TextUtils.equals(obj.getMode(), "plaintext")) {
            resultCallback.onResponse(obj);
        } else {
            if (stringField) {
                resultCallback.onResponse(0, "");
            }
        }
    }
}
