/*
 * Sends a templated SMS verification code to a mobile number over HTTP and reports whether the
 * gateway accepted it. The constructor stores the template, number and code and builds an OkHttp
 * client. `call()` runs `send()`, which gets the message text from `createValues`, signs every
 * parameter with `CMTool.genHMAC`, picks an endpoint by template, logs the fields with secrets
 * masked, and posts a form. `sendWebService` is a SOAP variant that signs the same fields but
 * returns the service's result string instead of a Boolean.
 */
package cn.valvovik.utils;

import android.util.Log;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SendSMS implements Callable<Object> {

    /**
     * Each id is sent unchanged as `templateId`, and also selects both the message text in
     * `createValues` and the endpoint in `send`. Matching uses case-sensitive `equals`, so the
     * mixed-case ids must be passed exactly as declared.
     */
    public static final String TEMPLATE_ID_REGISTER           = "fe7e7d65-bf30-4c3f-b776-42562e0ee925";
    public static final String TEMPLATE_ID_RETRIEVE_PWD       = "f2265e77-4e58-4a2b-91a9-3dfa1f634200";
    public static final String TEMPLATE_ID_PUBLISH_DEMAND     = "21E10914-51EC-409A-92E2-CDD43A5A7349";
    public static final String TEMPLATE_ID_RETRIEVE_PAY_PWD   = "13cc7c66-7a0e-486e-85dd-c6e5f614c3bc";

    public static final String TEMPLATE_ID_UNDER_LINE_SIGN_UP = "cb479f8e-73c4-4b04-96d7-be53910b2d60";
    public static final String TEMPLATE_ID_MEETING_SIGN_UP    = "73DE3051-85D4-42CA-B871-5A685092718B";
    public static final String TEMPLATE_ID_ORDER_SERVICE      = "EE911957-9ACF-4F6C-9E75-43DE77157DD2";
    public static final String TEMPLATE_ID_BUY_COURSE         = "dbf33ed2-6571-4d5a-adcc-65e5ba7749c7";

    /**
     * `SERVICE_URL` receives every template except register and retrieve-password, which go to
     * `SERVICE_URL_NEW`. `SERVICE_URL_WEBSERVICE` and `SERVICE_NS` are used only by the SOAP path.
     */
    private final String SERVICE_URL           = "http://203.0.113.10:8036/SendMsgApp.aspx";
    private final String SERVICE_URL_NEW       = "http://sms-gateway.example/SendV2/SendMsg";
    private final String SERVICE_URL_WEBSERVICE= "http://203.0.113.20:8043/SendMsg.aspx";
    private final String SERVICE_NS            = "http://tempuri.org/";

    private String mTemplateId;
    private String mMobile;
    private String mCode;
    /**
     * The platform value is fixed and appears both as a form field and inside the signed string.
     */
    private String mPlatform = "Android";

    private OkHttpClient client;
    public SendSMS(String templateId, String mobile, String code) {

        // `HEADERS` level logs request and response headers but not bodies, so the interceptor
        // never writes the form fields that carry the code.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        client = new OkHttpClient.Builder()
                .addInterceptor(interceptor).build();

        mTemplateId = templateId;
        mMobile = mobile;
        mCode = code;
    }

    @Override
    public Object call() throws Exception {
        // The result is the Boolean from `send()`, typed as `Object` to fit `Callable<Object>`.
        return send();
    }

    /**
     * Returns `true` only when an HTTP 2xx reply parses as JSON with status "success". IO or JSON
     * errors, and non-2xx replies, leave it `false`.
     */
    private Object send() {
        boolean success = false;

        try {
            String values = createValues();
            // A null or unknown template returns `false` before any signing or network call.
            if (values == null) {
                return false;
            }


            Date date = new Date();
            // Whole seconds since the epoch, e.g. 1700000000123 ms gives 1700000000. The same
            // value goes into the form field and the signed string, so the two always match.
            long timestamp = date.getTime()/1000;

            // "sign" is an HMAC over all parameters plus the salt
            FormBody requestBody = new FormBody.Builder()
                    .add("templateId", mTemplateId)
                    .add("mobile", mMobile)
                    .add("platform", mPlatform)
                    .add("timestamp", String.valueOf(timestamp))
                    .add("values", values)
                    .add("keyinfo", mCode)
                    .add("sign", CMTool.genHMAC(
                            "templateId=" + mTemplateId
                            + "&mobile=" + mMobile
                            + "&platform=" + mPlatform
                            + "&timestamp=" + timestamp
                            + "&values=" + values
                            + "&keyinfo=" + mCode
                            + "&" + "salt=" + "SMS_SALT_PLACEHOLDER"))
                    .build();

            Request request;
            // Only the register and retrieve-password templates use the newer gateway URL.
            if(mTemplateId.equals(TEMPLATE_ID_REGISTER) || mTemplateId.equals(TEMPLATE_ID_RETRIEVE_PWD)){
                request = new Request.Builder()
                        .url(SERVICE_URL_NEW)
                        .post(requestBody)
                        .build();
            }else {
                request = new Request.Builder()
                        .url(SERVICE_URL)
                        .post(requestBody)
                        .build();
            }

            Log.d("OkHttp", SERVICE_URL);

            // Builds a one-line dump of the form, masking `keyinfo`, `values` and `sign` because
            // they carry the code. The result ends with a trailing "&", e.g.
            // "...&timestamp=1700000000&values=***&keyinfo=***&sign=***&".
            String paraNameValue = "";
            for (int i = 0; i < requestBody.size(); i++) {
                //FormBody 添加的键值对是成对出现的
                String name = requestBody.name(i);
                String value = "keyinfo".equals(name) || "values".equals(name) || "sign".equals(name)
                        ? "***" : requestBody.value(i);
                paraNameValue = paraNameValue
                        + name + "=" + value
                        + "&";
            }
            Log.d("OkHttp", paraNameValue);

            // `execute` is synchronous and blocks the calling thread until the reply arrives or an
            // `IOException` is thrown.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // `string()` reads the whole body and closes it. A reply without a "status" key
                // throws `JSONException`, which is caught below and yields `false`.
                String responsestr = response.body().string();

                JSONObject jsonResult = new JSONObject(responsestr);
                String status = jsonResult.getString("status");
                if (status != null && status.equals("success")) {
                    success = true;
                }
            } else {
                // Closing releases the connection on the non-2xx path, where the body is never
                // read.
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Returns "0" when there is no message text or no SOAP response. Otherwise it returns the
     * string form of the property named `mCode` plus "Result". `mCode` also serves as the SOAP
     * method name and the action suffix.
     */
    private Object sendWebService() throws Exception {
        String defaultResult = "0";
        final String url = SERVICE_URL_WEBSERVICE;

        HttpTransportSE httpTransport = new HttpTransportSE(url);
        httpTransport.debug = true;
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);

        String values = createValues();
        if (values == null) {
            return defaultResult;
        }

        Date date = new Date();
        long timestamp = date.getTime()/1000;
        SoapObject request = new SoapObject(SERVICE_NS, mCode);

        request.addProperty("templateId", mTemplateId);
        request.addProperty("mobile", mMobile);
        request.addProperty("platform", mPlatform);
        // Here the timestamp is added as a long, whereas the form path sends its string form.
        request.addProperty("timestamp", timestamp);
        request.addProperty("values", values);
        request.addProperty("keyinfo", mCode);
        request.addProperty("sign", CMTool.genHMAC(
                "templateId=" + mTemplateId
                        + "&mobile=" + mMobile
                        + "&platform=" + mPlatform
                        + "&timestamp=" + timestamp
                        + "&values=" + values
                        + "&keyinfo=" + mCode
                        + "&" + "salt=" + "SMS_SALT_PLACEHOLDER"));

        envelope.bodyOut = request;
        // `dotNet` makes ksoap2 serialize the envelope in the style .NET services expect.
        envelope.dotNet = true;

        httpTransport.call(SERVICE_NS + mCode, envelope);

        Object result = null;
        if (envelope.getResponse() != null) {
            // The cast relies on the reply body being a `SoapObject` whenever `getResponse` is
            // non-null.
            SoapObject sb = (SoapObject) envelope.bodyIn; // The response from the webservice

            result = sb.getProperty(mCode + "Result");
            return result.toString();
        }
        return defaultResult;
    }

    // Message text for the template; null for an unknown template
    private String createValues() {
        // Register and retrieve-password send the bare code. Publish-demand and
        // retrieve-pay-password append a warning suffix, offline sign-up wraps the code in a full
        // sentence, and the last three prefix a short label, e.g. code 123456 becomes
        // "验证码：123456".
        if (mTemplateId != null && mTemplateId.equals(TEMPLATE_ID_REGISTER)) {
            return mCode;
        } else if (mTemplateId != null && mTemplateId.equals(TEMPLATE_ID_RETRIEVE_PWD)) {
            return mCode;
        } else if (mTemplateId != null && mTemplateId.equals(TEMPLATE_ID_PUBLISH_DEMAND)) {
            return mCode + "(示例站点发布需求验证，请勿将验证码提供给其他人)";
        } else if (mTemplateId != null && mTemplateId.equals(TEMPLATE_ID_RETRIEVE_PAY_PWD)) {
            return mCode + "(示例中心找回支付密码验证，请勿将验证码提供给其他人)";
        } else if (mTemplateId != null && mTemplateId.equals(TEMPLATE_ID_UNDER_LINE_SIGN_UP)) {
            return "【示例机构】欢迎登录示例中心，您的线下报名验证码为：" + mCode + "—如非本人操作，请忽略此条信息。";
        } else if (mTemplateId != null && mTemplateId.equals(TEMPLATE_ID_MEETING_SIGN_UP)) {
            return "验证码：" + mCode;
        } else if (mTemplateId != null && mTemplateId.equals(TEMPLATE_ID_ORDER_SERVICE)) {
            return "验证码：" + mCode;
        } else if (mTemplateId != null && mTemplateId.equals(TEMPLATE_ID_BUY_COURSE)) {
            return "验证码：" + mCode;
        }
        // Both send paths treat `null` as "do not send" and return their failure value.
        return null;
    }
}
