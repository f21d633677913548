/*
 * Drives a payment through two server round trips followed by a request sent through the WeChat
 * SDK's IWXAPI. getPrepayId posts the order on a worker thread. On success mHandler stores
 * resulturl and calls getSign with the returned payid, and a successful sign makes the handler
 * call pay, which notifies the TransferPaymentLitener, fills a PayReq from the signed parameters
 * and sends it. A failure at either step sets errorMsg and ends the chain in a toast. The worker
 * threads and the handler share payResponse, pay1Response and errorMsg through the instance
 * fields.
 */
package com.brivevex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.Pay1Response;
import com.brivevex.http.response.PayResponse;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 支付公共类
 */
public class PayCommon {
    /**
     * 支付绑定对象
     */
    private static PayCommon payCommon;

    /**
     * Lazily creates one shared instance on first call; later calls return it, so its handler,
     * responses and listener carry over between payments.
     */
    public static PayCommon getPayCommon() {
        if (payCommon == null)
            payCommon = new PayCommon();
        return payCommon;
    }

    /**
     * 获取resulturl
     *
     * @return
     */
    public String getResulturl() {
        // Stays "" until a prepay response has been handled, so callers reading it earlier get an
        // empty string rather than null.
        if (resulturl == null)
            resulturl = "";
        return resulturl;
    }

    /**
     * 订单地址
     */
    private String resulturl;

    /**
     * 上下文对象
     */

    private Context mContext;
    /**
     * 微信状态
     */

    private PayReq req;
    private IWXAPI msgApi;
    private PayResponse payResponse;
    private Pay1Response pay1Response;
    /**
     * Each request kind has its own lock, so two getPrepayId calls on this instance run one after
     * the other while a getSign request can run alongside them.
     */
    private final Object payLock = new Object();
    private final Object signLock = new Object();
    private StringBuffer sb;
    /**
     * Written by a worker thread just before message -1 is sent, then read by the handler as the
     * toast text.
     */
    private String errorMsg = "";

    /**
     * Takes its context from MyApplication and registers the id stored under "app_id" in
     * SharedPreferencesUtil with the IWXAPI before any request can be sent.
     */
    public PayCommon() {
        this.mContext = MyApplication.getIns();
        msgApi = WXAPIFactory.createWXAPI(mContext, null);
        // 将该app注册到微信
        msgApi.registerApp(SharedPreferencesUtil.getObject("app_id").toString());
    }

    /**
     * 创建支付订单
     */
    public void getPrepayId(final String id, final String referrerType) {
        // The block replaces the placeholder with the server response.
        if (payResponse == null)
            payResponse = new PayResponse();
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (payLock) {
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("id", id);
                    paramMap.put("referrerType", referrerType);
                    CommonRequest request = new CommonRequest("pay/addpayorder/DJEHBSUAAY", paramMap, PayResponse.class);
                    try {
                        payResponse = (PayResponse) DefaultHttpApiClient
                                .getDefaulRestApiClient().execute(request);
                        // "0" in the error field marks success and sends message 0 so the handler
                        // continues with the sign request; any other value carries the server's
                        // msg into the toast.
                        if (payResponse.getError().equals("0")) {
                            mHandler.sendEmptyMessage(0);
                        } else {
                            errorMsg = payResponse.getMsg();
                            mHandler.sendEmptyMessage(-1);
                        }

                    } catch (HttpApiException e) {
                        // The error is shown to the user as a toast.
                        e.printStackTrace();
                        // Falls back to toString when the exception has no message, so the toast
                        // text is never null.
                        errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
                        mHandler.sendEmptyMessage(-1);

                    }

                }
            }
        }.start();
    }

    public void getSign(final String payid) {
        if (pay1Response == null)
            pay1Response = new Pay1Response();
        new Thread() {
            @Override
            public void run() {
                super.run();

                // Follows the same sequence as getPrepayId: success sends message 1 to start pay,
                // and failure sends -1 after setting errorMsg.
                synchronized (signLock) {
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("payid", payid);

                    CommonRequest request = new CommonRequest("appwxpay/sign/DJEHBSUAAY", paramMap, Pay1Response.class);
                    try {
                        pay1Response = (Pay1Response) DefaultHttpApiClient
                                .getDefaulRestApiClient().execute(request);
                        if (pay1Response.getError().equals("0")) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            errorMsg = pay1Response.getMsg();
                            mHandler.sendEmptyMessage(-1);
                        }

                    } catch (HttpApiException e) {
                        e.printStackTrace();
                        errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
                        mHandler.sendEmptyMessage(-1);
                    }
                }
            }
        }.start();
    }


    /**
     * 处理下单、签名结果
     */
    private Handler mHandler = new Handler() {
        // Runs on the thread whose Looper was current when this object was constructed, since the
        // Handler was created with no Looper argument; the worker threads reach it only through
        // the codes 0, 1 and -1.
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // resulturl is set before the sign request starts, joining the stored
                    // "url_base" prefix with the order path; for example, "b/" and "o/1" give
                    // "b/o/1".
                    resulturl =  (String)SharedPreferencesUtil.getObject("url_base")+payResponse.getOrder_url();
                    getSign(payResponse.getPayid());
                    break;
                case 1:
                    pay();
                    break;
                case -1:
                    Toast.makeText(MyApplication.getIns(), errorMsg, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 支付
     */
    private void pay() {
        // The listener, if one is set, is told before the request is built and sent.
        if (transferPaymentLitener != null)
            transferPaymentLitener.transferPayment();

        // req must exist before genPayReq runs, because genPayReq writes every field into it from
        // pay1Response.
        req = new PayReq();
        genPayReq();
        msgApi.sendReq(req);
        Toast.makeText(MyApplication.getIns(), MyApplication.getIns().getResources().getString(R.string.common_pay), Toast.LENGTH_LONG).show();
    }

    /**
     * Optional callback that stays null until it is set; pay checks for null before calling it.
     */
    private TransferPaymentLitener transferPaymentLitener;

    public void setTransferPaymentLitener(TransferPaymentLitener transferPaymentLitener) {
        this.transferPaymentLitener = transferPaymentLitener;
    }

    public interface TransferPaymentLitener {
        void transferPayment();
    }

    /**
     * Requires pay1Response to hold a successful sign response; appId, partnerId, package,
     * prepayId, nonceStr, timeStamp and sign are all copied from its appParameters, and the
     * signature is the server's paySign value.
     */
    private void genPayReq() {
        sb = new StringBuffer();
        req.appId = pay1Response.getData().getAppParameters().getAppid();
        req.partnerId = pay1Response.getData().getAppParameters().getPartnerid();
        req.packageValue = pay1Response.getData().getAppParameters().getPackage1();

        req.prepayId = pay1Response.getData().getAppParameters().getPrepayid();
        req.nonceStr = pay1Response.getData().getAppParameters().getNoncestr();
        req.timeStamp = pay1Response.getData().getAppParameters().getTimestamp();

        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));// 随机字符串
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = pay1Response.getData().getAppParameters().getPaySign();
        sb.append("sign\n" + req.sign + "\n\n");
    }
}
