/*
 * Connects script running in a WebView to native Android screens, payment SDKs and device
 * features. Each method marked @JavascriptInterface is called from page script and posts its work
 * to mHandler, so the work runs on the thread that built this object rather than the script-bridge
 * thread. Many calls take the name of a JavaScript function, which is stored in a public *_func
 * field. Later, a result method or onActivityResult calls that function back by loading
 * "javascript:name(args)" into the same WebView. The host activity must forward onActivityResult,
 * onPause and onResume to this object, because the pending callbacks, the brightness override and
 * the card-status flow (type plus dyCardResponses) all live in its fields.
 */
package com.brivevex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.allinpay.appayassistex.APPayAssistEx;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.brivevex.R;
import com.brivevex.activity.BaseMainActivity;
import com.brivevex.activity.BindingDyCardActivity;
import com.brivevex.activity.FamilyMemberActivity;
import com.brivevex.activity.GoodsEvaluateActivity;
import com.brivevex.activity.LoginActivity;
import com.brivevex.activity.LongPressOperationActivity;
import com.brivevex.activity.MallActivitiesActivity;
import com.brivevex.activity.MembercenterActivity;
import com.brivevex.activity.MyWalletActivity;
import com.brivevex.activity.OpenPaymentActivity;
import com.brivevex.activity.PayActivity;
import com.brivevex.activity.ReceiptAddressActivity;
import com.brivevex.activity.RechargeActivity;
import com.brivevex.activity.ScanActivity;
import com.brivevex.activity.ShareActivity;
import com.brivevex.activity.ShoppingCartActivity;
import com.brivevex.activity.WebviewActivity;
import com.brivevex.application.MyApplication;
import com.brivevex.http.api.DefaultHttpApiClient;
import com.brivevex.http.api.HttpApiException;
import com.brivevex.http.model.PayResult;
import com.brivevex.http.model.ReceiptAddressData;
import com.brivevex.http.model.UserData;
import com.brivevex.http.request.CommonRequest;
import com.brivevex.http.response.DyCardResponses;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one WebView's bridge state for the lifetime of its host activity. Each call that takes a
 * result function overwrites the stored name, so if two operations of the same kind overlap, only
 * the later callback is reached.
 */
@SuppressWarnings("deprecation")
@SuppressLint("HandlerLeak")
public class ScriptInterface
{
    /**
     * The same object as mActivity; the constructor casts the context, so it must be a
     * FragmentActivity or construction throws ClassCastException.
     */
    private Context mContext;
    private FragmentActivity mActivity;
    /**
     * Every script callback and page load in this class goes through this view.
     */
    private WebView webView;
    /**
     * Needed only by setCinemaId and clearCinemaId; while it is null those calls skip the cookie
     * sync and never call the page back.
     */
    private WebviewUtil webviewUtil;
    /**
     * Records whether the page asked for maximum brightness, so onPause can drop the override and
     * onResume can restore it.
     */
    private boolean screenShiny = false;
    private boolean screenShinyAuto = false;
    private int screenShinyIndex = 0;
    /**
     * setTitle writes here only when the host has supplied it through setBaseCenterTitle.
     */
    private TextView base_center_title;
    
    /**
     * Each *_func field holds the JavaScript function name most recently passed by the page for
     * one operation. The matching result method wraps it as "javascript:<name>(...)". An empty
     * string means no callback was requested, and several branches of onActivityResult test for
     * exactly that.
     */
    public String loginResultFunction_func;
    public String loginFailFunction_func;
    public String enterFamilyMemberResultFunction_func;
    public String shareFunction_func;
    public String wxPayResultFunction_func;
    public String payResultFunction_func;
    public String scanResultFunction_func;
    public String evaluateResultFunction_func;
    public String clearCinemaIdResultFunction_func;
    public String setCinemaIdResultFunction_func;
    public String checkResultFunction_func;
    public String aliPayResultFunction_func;
    public String appPayAssistResultFunction_func;
    
    private IWXAPI msgApi;
    private PayReq req;
    /**
     * Request codes used to route results in onActivityResult. scan uses the literal 1001, which
     * equals REQUEST_CODE_IMG, so results from both screens reach both 1001 branches and are told
     * apart only by result code.
     */
    public int REQUEST_CODE_IMG = 1001;
    public int REQUEST_CODE_LOGIN = 1002;
    public int REQUEST_CODE_OPENBIND = 1004;
    public int REQUEST_CODE_EVALUATE = 1005;
    public int REQUEST_CODE_LOGIN_FAMILY = 1006;
    public int REQUEST_CODE_FAMILY = 1007;
    
    /**
     * Registers with the WeChat API using the stored "app_id"; that value must already be in
     * SharedPreferencesUtil, since toString is called on it directly.
     */
    public ScriptInterface(Context context, WebView view)
    {
        mContext = context;
        webView = view;
        mActivity = (FragmentActivity)context;
        msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(SharedPreferencesUtil.getObject("app_id").toString());
    }
    
    public void setWebviewUtil(WebviewUtil webviewUtil)
    {
        this.webviewUtil = webviewUtil;
    }
    
    public void setBaseCenterTitle(TextView base_center_title)
    {
        this.base_center_title = base_center_title;
    }
    
    /**
     * Fills a PayReq from the values the page supplied and hands it to the WeChat app through
     * msgApi.sendReq. The signature is taken as given in paySign and is not computed here. The
     * outcome returns to the page only when something calls wxPayResult.
     */
    private void wxPaySend(String appid, String partnerid, String prepayid, String packageValue, String noncestr,
        String timestamp, String paySign)
    {
        StringBuffer msgInfo = new StringBuffer();
        
        req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        req.sign = paySign;
        msgInfo.append("sign\n" + req.sign + "\n\n");
        msgApi.sendReq(req);
        // Literal duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(MyApplication.getIns(), MyApplication.getIns().getResources().getString(R.string.common_pay), 1)
            .show();
    }
    
    /**
     * Written by the background thread in checkDycardStatus just before it sends message -1, and
     * read by the handler when it shows the toast.
     */
    private String errorMsg;
    
    /**
     * Created without an explicit Looper, so it is bound to the constructing thread. Message -1
     * shows errorMsg, 4 acts on a freshly fetched dyCardResponses, and 7 carries an Alipay result
     * map.
     */
    private Handler mHandler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case -1:
                    Toast.makeText(MyApplication.getIns(), errorMsg, Toast.LENGTH_SHORT).show();
                    break;
                // Decides the next screen from the fetched card status and the pending type. If
                // the HiPay flag is "1" and type is 1, the recharge page loads in this WebView.
                // Otherwise XlDYK 0 opens card opening, 2 opens card binding, and any other value
                // either continues to the wallet or recharge screen or answers checkStatus.
                // Example: flag "0", XlDYK 1, type 0 opens MyWalletActivity and finishes the
                // current activity.
                case 4:
                    // Without stored member info the flow stops silently, and a pending
                    // checkStatus callback never fires.
                    if ((UserData)SharedPreferencesUtil.getObject("memberinfo") == null)
                    {
                        return;
                    }
                    // In this branch a card that is already open and bound only answers type 2;
                    // types 0 and 1 end without opening a native screen.
                    if (dyCardResponses.getHiPayFlag().getCodeValue().equals("1"))
                    {
                        if (type == 1)
                        {// 充值
                            if (webView != null)
                            {
                                webView.loadUrl(MyApplication.getIns().getWebviewUrl(
                                    "/app/newhipay?/#/index?redirect=addRecharge"));
                            }
                        }
                        else
                        {
                            if (dyCardResponses.getData().getXlDYK() == 0)
                            {// 立即开卡
                                Intent intent = new Intent(mContext, OpenPaymentActivity.class);
                                intent.putExtra("fromtype", "webview");
                                // REQUEST_CODE_OPENBIND lets onActivityResult resume the action
                                // recorded in type once the user comes back with RESULT_OK.
                                mActivity.startActivityForResult(intent, REQUEST_CODE_OPENBIND);
                            }
                            else if (dyCardResponses.getData().getXlDYK() == 2)
                            {// 立即绑卡
                                Intent intent = new Intent(mContext, BindingDyCardActivity.class);
                                intent.putExtra("fromtype", "webview");
                                mActivity.startActivityForResult(intent, REQUEST_CODE_OPENBIND);
                            }
                            else
                            {
                                if (type == 2)
                                {
                                    checkStatusResult();
                                }
                            }
                        }
                        return;
                    }
                    // Same card checks as above, but here a finished card leads to the native
                    // recharge or wallet screens.
                    if (dyCardResponses.getData().getXlDYK() == 0)
                    {// 立即开卡
                        Intent intent = new Intent(mContext, OpenPaymentActivity.class);
                        intent.putExtra("fromtype", "webview");
                        mActivity.startActivityForResult(intent, REQUEST_CODE_OPENBIND);
                    }
                    else if (dyCardResponses.getData().getXlDYK() == 2)
                    {// 立即绑卡
                        Intent intent = new Intent(mContext, BindingDyCardActivity.class);
                        intent.putExtra("fromtype", "webview");
                        mActivity.startActivityForResult(intent, REQUEST_CODE_OPENBIND);
                    }
                    else
                    {
                        if (type == 1)
                        {// 充值
                            Intent intent = new Intent(mContext, RechargeActivity.class);
                            // Request code 121 matches no branch of onActivityResult, so results
                            // of screens started with it are ignored by this class.
                            mActivity.startActivityForResult(intent, 121);
                        }
                        else if (type == 0)
                        {// 我的钱包
                            Intent intent = new Intent(mContext, MyWalletActivity.class);
                            mActivity.startActivityForResult(intent, 121);
                            // Finishing right after starting the wallet removes this page from the
                            // back stack.
                            mActivity.finish();
                        }
                        else
                        {
                            if (type == 2)
                            {
                                checkStatusResult();
                            }
                        }
                    }
                    break;
                case 7:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>)msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000"))
                    {
                        aliPayResult(true);
                    }
                    else
                    {
                        aliPayResult(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * The first assignment only gives a non-null object before any fetch. Each fetch replaces it,
     * and handler case 4 reads the replacement after the worker thread posts message 4.
     */
    private DyCardResponses dyCardResponses;
    
    /**
     * Fetches member card status on a new thread, then reports through mHandler: message 4 when
     * the response error is "0", otherwise message -1 with the response message. Callers set type
     * first, because case 4 branches on it. An HttpApiException is only printed, so neither a
     * message nor a page callback follows.
     */
    public void checkDycardStatus()
    {
        if (dyCardResponses == null)
        {
            dyCardResponses = new DyCardResponses();
        }
        new Thread()
        {
            public void run()
            {
                super.run();
                HashMap<String, String> hm = new HashMap<String, String>();
                CommonRequest request = new CommonRequest("xlapp/fetchMemberInfo/DJEHBSUAAY",
                    hm,
                    DyCardResponses.class);
                DefaultHttpApiClient client;
                try
                {
                    client = (DefaultHttpApiClient) DefaultHttpApiClient.getDefaulRestApiClient();
                    // The assignment happens before sendEmptyMessage, so the handler reads this
                    // response and not an older one.
                    dyCardResponses = (DyCardResponses)client.execute(request);
                    if (dyCardResponses.getError().equals("0"))
                    {
                        mHandler.sendEmptyMessage(4);
                    }
                    else
                    {
                        errorMsg = dyCardResponses.getMsg();
                        mHandler.sendEmptyMessage(-1);
                    }
                }
                catch (HttpApiException e)
                {
                    e.printStackTrace();
                }
                
            }
        }.start();
    }
    
    /** type：0为我的钱包，1为充值，2为校验状态 **/
    private int type = -1;
    
    /**
     * Stores a per-user distribution flag under "seller_id_" plus the user id, then loads the
     * distribution shop list for the user's seller id. It needs logged-in user data, since
     * getUserData() is dereferenced directly.
     */
    @JavascriptInterface
    public void agreeDistribution()
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // 设置分销权限
                SharedPreferencesUtil.saveObject("seller_id_" + MyApplication.getIns().getUserData().getId(), 1);
                webView.loadUrl(MyApplication.getIns().getWebviewUrl(
                    "app/seller#/distribution/dShopList?sellerid=" + MyApplication.getIns().getUserData().getSeller_id()));
            }
        });
    }
    
    /**
     * Finishes with BaseMainActivity.FINISH_CODE after storing return_type "1"; returnMy and
     * returnMember do the same with "2".
     */
    @JavascriptInterface
    public void returnHome()
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                SharedPreferencesUtil.saveObject("return_type", "1");
                mActivity.setResult(BaseMainActivity.FINISH_CODE);
                mActivity.finish();
            }
        });
    }
    
    /**
     * A logged-in user goes into the card-status flow with type 1. Otherwise the login screen
     * opens with the login callback cleared, and the recharge is not resumed after login by this
     * class.
     */
    @JavascriptInterface
    public void rechargeCard()
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (MyApplication.getIns().isLogin())
                {
                    type = 1;
                    checkDycardStatus();
                }
                else
                {
                    loginResultFunction_func = "";
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    mActivity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
                }
            }
        });
    }
    
    /**
     * Opens the URL in an outside app. When no single default handler exists, it forces the stock
     * browser component, and startActivity throws ActivityNotFoundException if that package is
     * absent.
     */
    @JavascriptInterface
    public void openDefaultBrowser(final String url)
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                if (!hasPreferredApplication(mActivity, intent))
                {
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                }
                mActivity.startActivity(intent);
            }
        });
    }
    
    /**
     * resolveActivity with MATCH_DEFAULT_ONLY returns the system chooser, whose package is
     * "android", when several apps match and none is default. So the result is true only when
     * exactly one non-system default activity is resolved.
     */
    public boolean hasPreferredApplication(Context context, Intent intent)
    {
        final ResolveInfo info =
            context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && !"android".equals(info.activityInfo.packageName);
    }
    
    /**
     * Started with startActivity, so no result comes back to onActivityResult.
     */
    @JavascriptInterface
    public void showPopup(final String url)
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent(mContext, MallActivitiesActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
        });
    }
    
    /**
     * Without a callback: a logged-in user opens the family screen with code 121, whose result is
     * ignored. Otherwise login opens with REQUEST_CODE_LOGIN_FAMILY, which onActivityResult here
     * does not handle.
     */
    @JavascriptInterface
    public void enterFamilyMember()
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                enterFamilyMemberResultFunction_func = "";
                if (MyApplication.getIns().isLogin())
                {
                    Intent intent = new Intent();
                    intent.setClass(mContext, FamilyMemberActivity.class);
                    mActivity.startActivityForResult(intent, 121);
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    mActivity.startActivityForResult(intent, REQUEST_CODE_LOGIN_FAMILY);
                }
            }
        });
    }
    
    /**
     * With a callback, the family screen uses REQUEST_CODE_FAMILY, and onActivityResult then calls
     * the stored function whatever the result code is.
     */
    @JavascriptInterface
    public void enterFamilyMember(final String enterFamilyMemberResultFunction)
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                enterFamilyMemberResultFunction_func = enterFamilyMemberResultFunction;
                if (MyApplication.getIns().isLogin())
                {
                    Intent intent = new Intent();
                    intent.setClass(mContext, FamilyMemberActivity.class);
                    mActivity.startActivityForResult(intent, REQUEST_CODE_FAMILY);
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    mActivity.startActivityForResult(intent, REQUEST_CODE_LOGIN_FAMILY);
                }
            }
        });
    }

    /**
     * The download and saving are left entirely to CommonUtil.saveImageToGallery.
     */
    @JavascriptInterface
    public void saveImg(final String imageUrl)
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                CommonUtil.saveImageToGallery(imageUrl);
            }
        });
    }

    /**
     * 复制文本
     */
    @JavascriptInterface
    public void copyToClipboard(final String text)
    {
        // Uses the older android.content.ClipboardManager.setText, which replaces any clipboard
        // content. Duration 0 is Toast.LENGTH_SHORT.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                ClipboardManager clipboard =
                    (ClipboardManager)MyApplication.getIns().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                clipboard.setText(text);
                Toast.makeText(MyApplication.getIns(),
                    MyApplication.getIns().getResources().getString(R.string.common_wzyfzdjqb),
                    0).show();
            }
        });
    }
    
    /**
     * Ignored until the host calls setBaseCenterTitle.
     */
    @JavascriptInterface
    public void setTitle(final String title)
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (base_center_title != null)
                {
                    base_center_title.setText(title);
                }
            }
        });
    }
    
    /**
     * Identical in effect to returnMember.
     */
    @JavascriptInterface
    public void returnMy()
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                SharedPreferencesUtil.saveObject("return_type", "2");
                mActivity.setResult(BaseMainActivity.FINISH_CODE);
                mActivity.finish();
            }
        });
    }
    
    @JavascriptInterface
    public void returnMember()
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                SharedPreferencesUtil.saveObject("return_type", "2");
                mActivity.setResult(BaseMainActivity.FINISH_CODE);
                mActivity.finish();
            }
        });
    }
    
    /**
     * 会员中心
     */
    @JavascriptInterface
    public void toMemberCenter()
    {
        // Request code 121, so the member center's result is not handled here.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent();
                intent.setClass(mContext, MembercenterActivity.class);
                mActivity.startActivityForResult(intent, 121);
            }
        });
    }
    
    /**
     * 分享链接
     */
    @JavascriptInterface
    public void share(final String web_url, final String image_url, final String title, final String description,
        final String shareFunction)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                shareFunction_func = shareFunction;
                Intent intent = new Intent();
                intent.setClass(mContext, ShareActivity.class);
                intent.putExtra(ShareActivity.KEY_SHART_TYPE, ShareActivity.SHART_TYPE_WEB);
                intent.putExtra(ShareActivity.KEY_WEB_URL, web_url);
                intent.putExtra(ShareActivity.KEY_WEB_TITLE, title);
                intent.putExtra(ShareActivity.KEY_WEB_DESCRIPTION, description);
                intent.putExtra(ShareActivity.KEY_WEB_IMAGE_URL, image_url);
                mActivity.startActivityForResult(intent, 121);
            }
        });
    }
    
    /**
     * 分享图片
     * 
     * @param imgUrl：分享图片url
     */
    @JavascriptInterface
    public void shareImg(final String imgUrl)
    {
        // Image mode: only the image URL is passed to ShareActivity.
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                Intent intent = new Intent();
                intent.setClass(mContext, ShareActivity.class);
                intent.putExtra(ShareActivity.KEY_SHART_TYPE, ShareActivity.SHART_TYPE_IMAGE);
                intent.putExtra(ShareActivity.KEY_IMAGE_URL, imgUrl);
                mActivity.startActivityForResult(intent, 121);
            }
        });
    }
    
    /**
     * Sets the success callback and clears the failure callback, so loginFailResult stays silent
     * for this login. If the user is already logged in, nothing opens and no callback runs here.
     */
    @JavascriptInterface
    public void login(final String loginResultFunction)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                loginResultFunction_func = loginResultFunction;
                loginFailFunction_func = "";
                if (!MyApplication.getIns().isLogin())
                {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    mActivity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
                }
            }
        });
    }
    
    /**
     * Same as the one-argument form, but keeps a failure callback for loginFailResult.
     */
    @JavascriptInterface
    public void login(final String loginResultFunction, final String loginFailFunction)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                loginResultFunction_func = loginResultFunction;
                loginFailFunction_func = loginFailFunction;
                if (!MyApplication.getIns().isLogin())
                {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    mActivity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
                }
            }
        });
    }
    
    /**
     * 跳转
     */
    @JavascriptInterface
    public void jumpurl(final String url)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                
                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", url);
                mActivity.startActivityForResult(intent, 121);
                mActivity.finish();
            }
        });
    }
    
    @JavascriptInterface
    public void close()
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                mActivity.finish();
            }
        });
        
    }
    
    /**
     * Calls the stored success function with no arguments, whatever value login last stored.
     */
    @JavascriptInterface
    public void loginResult()
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                webView.loadUrl("javascript:" + loginResultFunction_func + "()");
            }
        });
    }
    
    /**
     * Calls back only when a failure name was stored, which only the two-argument login does.
     */
    @JavascriptInterface
    public void loginFailResult()
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                if (StringUtils.isNotEmpty(loginFailFunction_func))
                {
                    webView.loadUrl("javascript:" + loginFailFunction_func + "()");
                }
            }
        });
    }
    
    /**
     * Records the callback and type 2 before the fetch, so handler case 4 and the
     * REQUEST_CODE_OPENBIND branch of onActivityResult can answer through checkStatusResult.
     */
    @JavascriptInterface
    public void checkStatus(final String checkResultFunction)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                checkResultFunction_func = checkResultFunction;
                type = 2;
                checkDycardStatus();
            }
        });
    }
    
    /**
     * Called from the card-status flow when the card is ready, and after open or bind returns
     * RESULT_OK.
     */
    @JavascriptInterface
    public void checkStatusResult()
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                webView.loadUrl("javascript:" + checkResultFunction_func + "()");
            }
        });
    }
    
    @JavascriptInterface
    public void returnCart()
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                Intent intent = new Intent(mContext, ShoppingCartActivity.class);
                mActivity.startActivityForResult(intent, 121);
            }
        });
    }
    
    /**
     * An empty number shows a toast and stops. Otherwise ACTION_DIAL opens the dialer with the
     * number filled in and does not place the call.
     */
    @JavascriptInterface
    public void call(final String phone)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                if (StringUtils.isEmpty(phone))
                {
                    Toast.makeText(MyApplication.getIns(),
                        mContext.getResources().getString(R.string.common_wtghm),
                        0).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivityForResult(intent, 121);
            }
        });
    }
    
    /**
     * Clears the pay callback, so onActivityResult falls back to loading result_url when
     * PayActivity returns.
     */
    @JavascriptInterface
    public void pay(final String ordernum, final String referrerType)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                payResultFunction_func = "";
                Intent intent = new Intent();
                intent.setClass(mContext, PayActivity.class);
                intent.putExtra("id", ordernum);
                intent.putExtra("paytype", referrerType);
                mActivity.startActivityForResult(intent, PayActivity.PAY_CODE);
            }
        });
    }
    
    /**
     * Returns the version code directly, which script can read on KITKAT and later. Below KITKAT
     * it also calls resultFunction with the value as a quoted string; for example, code 12 loads
     * "javascript:fn('12')".
     */
    @JavascriptInterface
    public int getVersionCode(final String resultFunction)
    {
        final int versionCodeFinal = CommonUtil.getVersionCode();
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
        {
            mHandler.post(new Runnable()
            {
                
                @Override
                public void run()
                {
                    webView.loadUrl("javascript:" + resultFunction + "('" + versionCodeFinal + "')");
                }
            });
        }
        return versionCodeFinal;
    }
    
    /**
     * Keeps payResultFunction, so onActivityResult reports the outcome as fn(1) or fn(0) instead
     * of loading result_url.
     */
    @JavascriptInterface
    public void pay(final String ordernum, final String referrerType, final String payResultFunction)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                payResultFunction_func = payResultFunction;
                Intent intent = new Intent();
                intent.setClass(mContext, PayActivity.class);
                intent.putExtra("id", ordernum);
                intent.putExtra("paytype", referrerType);
                mActivity.startActivityForResult(intent, PayActivity.PAY_CODE);
            }
        });
    }
    
    /**
     * Stores the result callback before sending, so wxPayResult can reach it. wxPaySend takes the
     * parameters in a different order from this method's signature.
     */
    @JavascriptInterface
    public void wxPay(final String appid, final String timeStamp, final String noncestr, final String packageString,
        final String signType, final String paySign, final String prepayid, final String partnerid,
        final String resultFunc)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                wxPayResultFunction_func = resultFunc;
                wxPaySend(appid, partnerid, prepayid, packageString, noncestr, timeStamp, paySign);
            }
        });
    }
    
    /**
     * The boolean is inserted unquoted, giving a call such as fn(true).
     */
    @JavascriptInterface
    public void wxPayResult(final boolean state)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                webView.loadUrl("javascript:" + wxPayResultFunction_func + "(" + state + ")");
            }
        });
    }
    
    /**
     * Stored under "hipay_id", which getHipayid reads back.
     */
    @JavascriptInterface
    public void setHipayid(final String hipayid)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                SharedPreferencesUtil.saveObject("hipay_id", hipayid);
            }
        });
    }
    
    /**
     * A missing or empty stored value yields "". Below KITKAT the value is also pushed to
     * resultFun, the same way getVersionCode does it.
     */
    @JavascriptInterface
    public String getHipayid(final String resultFun)
    {
        Object obj = SharedPreferencesUtil.getObject("hipay_id");
        String hipayId = "";
        if (obj != null && !obj.toString().equals(""))
        {
            hipayId = obj.toString();
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
        {
            final String hipayidFinal = hipayId;
            mHandler.post(new Runnable()
            {
                
                @Override
                public void run()
                {
                    webView.loadUrl("javascript:" + resultFun + "('" + hipayidFinal + "')");
                }
            });
        }
        return hipayId;
    }
    
    /**
     * Saves the id, then syncs cookies for webviewUtil.cookieUrl and reports true. Both steps run
     * only when webviewUtil is set, so without it the page gets no callback.
     */
    @JavascriptInterface
    public void setCinemaId(final String cinemaId, final String resultFunc)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                SharedPreferencesUtil.saveObject("cinema_id", cinemaId);
                setCinemaIdResultFunction_func = resultFunc;
                if (webviewUtil != null)
                {
                    webviewUtil.synCookies(mContext, webviewUtil.cookieUrl);
                    // setCinemaIdResult posts again, so the page callback runs after this Runnable
                    // finishes.
                    setCinemaIdResult(true);
                }
            }
        });
        
    }
    
    @JavascriptInterface
    public void setCinemaIdResult(final boolean state)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                webView.loadUrl("javascript:" + setCinemaIdResultFunction_func + "(" + state + ")");
            }
        });
    }
    
    /**
     * Deletes the stored "cinema_id" whatever cinemaId is passed, then follows the same
     * cookie-sync and callback rule as setCinemaId.
     */
    @JavascriptInterface
    public void clearCinemaId(final String cinemaId, final String resultFunc)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                SharedPreferencesUtil.deleteObject("cinema_id");
                clearCinemaIdResultFunction_func = resultFunc;
                if (webviewUtil != null)
                {
                    webviewUtil.synCookies(mContext, webviewUtil.cookieUrl);
                    clearCinemaIdResult(true);
                }
            }
        });
    }
    
    @JavascriptInterface
    public void clearCinemaIdResult(final boolean state)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                webView.loadUrl("javascript:" + clearCinemaIdResultFunction_func + "(" + state + ")");
            }
        });
    }
    
    /**
     * Starts the APPayAssistEx payment from the activity with the page's payData. The 1356 branch
     * of onActivityResult reads an allinpay_pay_res field and reports through appPayAssistResult.
     */
    @JavascriptInterface
    public void allinpay(final String payData, final String resultFunc)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                appPayAssistResultFunction_func = resultFunc;
                APPayAssistEx.startPay(mActivity, payData, "00", "com.brivevex");
            }
        });
    }
    
    /**
     * Reached from the 1356 branch of onActivityResult; true only for the success string checked
     * there.
     */
    @JavascriptInterface
    public void appPayAssistResult(final boolean state)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                webView.loadUrl("javascript:" + appPayAssistResultFunction_func + "(" + state + ")");
            }
        });
    }
    
    /**
     * Stores the callback first, because the result arrives later through handler message 7 and
     * aliPayResult.
     */
    @JavascriptInterface
    public void aliPay(final String orderInfo, final String resultFunc)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                aliPayResultFunction_func = resultFunc;
                alpaysend(orderInfo);
            }
        });
    }
    
    /**
     * Runs PayTask.payV2 on a new thread, as the existing comment says, and keeps the UI thread
     * free while it waits. The returned map goes back to the handler as message 7, where only
     * status "9000" becomes aliPayResult(true).
     */
    private void alpaysend(final String orderInfo)
    {
        Toast.makeText(MyApplication.getIns(), MyApplication.getIns().getResources().getString(R.string.common_pay), 0)
            .show();
        Runnable payRunnable = new Runnable()
        {
            
            @Override
            public void run()
            {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // Logs the full result map under the tag "msp".
                Log.i("msp", result.toString());
                
                Message msg = new Message();
                msg.what = 7;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        
        // 在后台线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    
    @JavascriptInterface
    public void aliPayResult(final boolean state)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                webView.loadUrl("javascript:" + aliPayResultFunction_func + "(" + state + ")");
            }
        });
    }
    
    /**
     * REQUEST_CODE_EVALUATE makes onActivityResult call evaluateResult, but only on RESULT_OK.
     */
    @JavascriptInterface
    public void evaluate(final String orderid, final String evaluateResultFunction)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                evaluateResultFunction_func = evaluateResultFunction;
                Intent intent = new Intent();
                intent.setClass(mContext, GoodsEvaluateActivity.class);
                intent.putExtra("orderid", orderid);
                mActivity.startActivityForResult(intent, REQUEST_CODE_EVALUATE);
            }
        });
    }
    
    /**
     * Calls the stored function with no arguments.
     */
    @JavascriptInterface
    public void evaluateResult()
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                webView.loadUrl("javascript:" + evaluateResultFunction_func + "()");
            }
        });
    }
    
    /**
     * Request code 1001: on RESULT_OK, onActivityResult passes the "result" extra to
     * scanResultFunction.
     */
    @JavascriptInterface
    public void scan(final String scanResultFunction)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                scanResultFunction_func = scanResultFunction;
                Intent intent = new Intent();
                intent.setClass(mActivity, ScanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivityForResult(intent, 1001);
            }
        });
    }
    
    /**
     * Clears the scan callback, so a QR code decoded from the image loads as a URL in this WebView
     * instead of going to script.
     */
    @JavascriptInterface
    public void imageManipulation(final String url)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                scanResultFunction_func = "";
                Intent intent = new Intent();
                intent.setClass(mContext, LongPressOperationActivity.class);
                intent.putExtra("type", "type_webview");
                intent.putExtra("url", url);
                mActivity.startActivityForResult(intent, REQUEST_CODE_IMG);
            }
        });
    }
    
    /**
     * Keeps the callback, so a decoded QR code goes to scanResultFunction.
     */
    @JavascriptInterface
    public void imageManipulation(final String url, final String scanResultFunction)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                scanResultFunction_func = scanResultFunction;
                Intent intent = new Intent();
                intent.setClass(mContext, LongPressOperationActivity.class);
                intent.putExtra("type", "type_webview");
                intent.putExtra("url", url);
                mActivity.startActivityForResult(intent, REQUEST_CODE_IMG);
            }
        });
    }
    
    /**
     * Called from onActivityResult after REQUEST_CODE_FAMILY when a name is stored.
     */
    @JavascriptInterface
    public void enterFamilyMemberResultFunction()
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                webView.loadUrl("javascript:" + enterFamilyMemberResultFunction_func + "()");
            }
        });
    }
    
    @JavascriptInterface
    public void scanResultFunction(final String ewm)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                // 转义扫描内容，避免破坏JS字符串
                String escaped = ewm == null ? null
                    : ewm.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                // For example, ewm a'b becomes fn('a\'b'). A null ewm concatenates as the text
                // null, so the page receives the string 'null'.
                webView.loadUrl("javascript:" + scanResultFunction_func + "('" + escaped + "')");
            }
        });
    }
    
    /**
     * code is inserted unquoted, so onActivityResult's "1" and "0" arrive in script as the numbers
     * 1 and 0.
     */
    @JavascriptInterface
    public void payResultFunction(final String code)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                webView.loadUrl("javascript:" + payResultFunction_func + "(" + code + ")");
            }
        });
    }
    
    /**
     * Converts the page's CSS pixel height to device pixels by screen density; for example, 300 at
     * density 2.0 gives a 600 px layout height. It needs existing layout params, so the WebView
     * must already be in a layout.
     */
    @JavascriptInterface
    public void setWebviewHeight(final float height)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                android.view.ViewGroup.LayoutParams layout = webView.getLayoutParams();
                layout.height =
                    (int)(height * MyApplication.getIns().getResources().getDisplayMetrics().density);
                // 最后将高度赋给WebView
                webView.setLayoutParams(layout);
            }
        });
    }
    
    /**
     * Asks the page for document.body.clientHeight and feeds it back to setWebviewHeight. This
     * works only if this object is exposed to the page under the name Android.
     */
    @JavascriptInterface
    public void getWebviewHeight()
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                webView.loadUrl("javascript:" + "(function(w){" + "window.Android.setWebviewHeight("
                    + "document.body.clientHeight);})(window); ");
            }
        });
    }
    
    /**
     * Request code 1000 with type "1". On RESULT_OK, onActivityResult reads the serialized
     * receiptAddressData extra and passes it to setAddress.
     */
    @JavascriptInterface
    public void selectAddress()
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                Intent intent = new Intent();
                intent.setClass(mContext, ReceiptAddressActivity.class);
                intent.putExtra("type", "1");
                mActivity.startActivityForResult(intent, 1000);
            }
        });
    }
    
    @JavascriptInterface
    public void setAddress(final ReceiptAddressData data)
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                
            }
        });
    }
    
    /**
     * Brightness 1 is full. The flag lets onPause and onResume drop and restore it.
     */
    @JavascriptInterface
    public void setScreenShinyMax()
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                screenShiny = true;
                setScreenShinyNormalMax(1);
            }
        });
    }
    
    /**
     * -1 clears the window override, so the system brightness applies again.
     */
    @JavascriptInterface
    public void resetScreenShinyNormal()
    {
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                screenShiny = false;
                setScreenShinyNormalMax(-1);
            }
        });
    }
    
    /**
     * The host must call this so the override does not outlive the visible screen; screenShiny is
     * kept so onResume can restore it.
     */
    public void onPause()
    {
        if (screenShiny)
        {
            setScreenShinyNormalMax(-1);
        }
    }
    
    public void onResume()
    {
        if (screenShiny)
        {
            setScreenShinyNormalMax(1);
        }
    }
    
    /**
     * The host activity must forward every result here. The branches are separate if statements
     * rather than else-if, so one result can match more than one; for example, requestCode 1001 is
     * checked by both the image and the scan branches.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK)
        {
            ReceiptAddressData receiptAddressData =
                (ReceiptAddressData)data.getSerializableExtra("receiptAddressData");
            setAddress(receiptAddressData);
        }
        // pay 1 reports "1" and any other value "0" when a callback is stored; otherwise a
        // non-empty result_url loads in this WebView.
        if (requestCode == PayActivity.PAY_CODE && resultCode == Activity.RESULT_OK)
        {
            int pay = data.getIntExtra("pay", 0);
            String result_url = data.getStringExtra("result_url");
            if (pay == 1)
            {
                if (StringUtils.isNotEmpty(payResultFunction_func))
                {
                    payResultFunction("1");
                }
                else if (StringUtils.isNotEmpty(result_url))
                {
                    webView.loadUrl(result_url);
                }
            }
            else
            {
                if (StringUtils.isNotEmpty(payResultFunction_func))
                {
                    payResultFunction("0");
                }
                else if (StringUtils.isNotEmpty(result_url))
                {
                    webView.loadUrl(result_url);
                }
            }
        }
        // Runs whatever the result code, so the page is told even when the family screen is
        // cancelled.
        if (requestCode == REQUEST_CODE_FAMILY)
        {
            if (StringUtils.isNotEmpty(enterFamilyMemberResultFunction_func))
            {
                enterFamilyMemberResultFunction();
            }
        }
        // A decoded QR result goes to script when scanResultFunction_func is set, and otherwise
        // loads as a page.
        if (requestCode == REQUEST_CODE_IMG && resultCode == LongPressOperationActivity.RESULT_CODE_QRCODE)
        {
            String result_url = data.getStringExtra("result_url");
            if (StringUtils.isNotEmpty(scanResultFunction_func))
            {
                scanResultFunction(result_url);
            }
            else
            {
                webView.loadUrl(result_url);
            }
        }
        // Resumes the action recorded in type after open or bind: 0 opens the wallet, 1 opens
        // recharge, 2 answers checkStatus. Other result codes end the flow silently.
        if (requestCode == REQUEST_CODE_OPENBIND)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                Intent intent = new Intent();
                if (type == 0)
                {// 我的钱包
                    intent = new Intent(mContext, MyWalletActivity.class);
                    mActivity.startActivityForResult(intent, 121);
                }
                else if (type == 1)
                {// 充值
                    intent = new Intent(mContext, RechargeActivity.class);
                    mActivity.startActivityForResult(intent, 121);
                }
                else if (type == 2)
                {
                    checkStatusResult();
                }
            }
        }
        if (requestCode == REQUEST_CODE_EVALUATE && resultCode == Activity.RESULT_OK)
        {
            evaluateResult();
        }
        if (requestCode == 1001)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                String result = data.getStringExtra("result");
                scanResultFunction(result);
            }
        }
        // 支付回调参数获取
        if (1356 == requestCode)
        {
            // Parses the "result" extra as JSON. If parsing fails or a field is missing, the
            // exception stops the remaining reads, payRes may stay null and the page is told
            // false. Only "allinpay_pay_success" reports true.
            if (data != null)
            {
                String payRes = null;
                String payAmount = null;
                String payTime = null;
                String payOrderId = null;
                try
                {
                    JSONObject js = new JSONObject(data.getExtras().getString("result"));
                    payRes = js.getString("allinpay_pay_res");
                    payAmount = js.getString("payAmount");
                    payTime = js.getString("payTime");
                    payOrderId = js.getString("payOrderId");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                if (payRes != null && payRes.equals("allinpay_pay_success"))
                {
                    appPayAssistResult(true);
                }
                else
                {
                    appPayAssistResult(false);
                }
                Log.d("payResult",
                    "payRes: " + payRes + "  payAmount: " + payAmount + "  payTime: " + payTime
                        + "  payOrderId: " + payOrderId);
            }
        }
    }
    
    /**
     * Sets the window's screenBrightness: values from 0 to 1 are absolute, and -1 hands control
     * back to the system setting. It casts mContext to Activity, which the constructor already
     * requires.
     */
    private void setScreenShinyNormalMax(float brightness)
    {
        // 获取当前activity的window
        Window window = ((Activity)mContext).getWindow();
        // 获取当前activity的窗口属性
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 设置window的亮度,范围在0-1f之间
        layoutParams.screenBrightness = brightness;
        // 设置窗口属性
        window.setAttributes(layoutParams);
    }
    
}
