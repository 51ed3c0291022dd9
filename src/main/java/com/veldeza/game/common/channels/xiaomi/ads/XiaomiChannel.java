/*
 * Connects the game to the Xiaomi channel SDKs and to the aggregation server. The class picks the
 * online SDK (MiCommplatform) or the standalone SDK (HyDJ) by checking which classes exist on the
 * classpath. At runtime it follows the server's is_online flag: initSdkBasic asks for permissions,
 * fetches server config, runs the update check, logs in through the matching SDK and confirms that
 * login with the server before it reports initFinish. payInfo creates a server order and then
 * opens the matching cashier. setWindowInfo plays reward ads only after init has filled sceneBeans
 * and adHelper, and every alert offers a retry that reruns the whole init chain.
 */
package com.veldeza.game.common.channels.xiaomi.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.SPUtils;

import com.veldeza.game.common.sdk.base.GameSdkBase;
import com.veldeza.game.common.sdk.base.SdkChannelApi;
import com.veldeza.game.common.sdk.callback.ApiCallback;
import com.veldeza.game.common.sdk.callback.LoginCallback;
import com.veldeza.game.common.sdk.callback.PermissionCallback;
import com.veldeza.game.common.sdk.callback.UpdateCheckCallback;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonSceneBean;
import com.veldeza.game.common.sdk.entity.CommonShareInfoBean;
import com.veldeza.game.common.sdk.request.AdStartRequest;
import com.veldeza.game.common.sdk.request.InitRequest;
import com.veldeza.game.common.sdk.request.LoginRequest;
import com.veldeza.game.common.sdk.request.PayRequest;
import com.veldeza.game.common.sdk.request.RoleReportRequest;
import com.veldeza.game.common.sdk.ui.MessageDialog;
import com.veldeza.game.common.sdk.utils.ConnectivityChecker;
import com.veldeza.game.common.sdk.utils.MetaDataReader;
import com.veldeza.game.common.sdk.widget.ToastUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.InitCallback;
import com.xiaomi.hy.dj.PayResultCallback;
import com.xiaomi.hy.dj.purchase.FeePurchase;
import com.xiaomi.hy.dj.purchase.Purchase;
import com.xiaomi.hy.dj.purchase.RepeatPurchase;
import com.xiaomi.hy.dj.purchase.UnrepeatPurchase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works on state it inherits from GameSdkBase (activity, appContext, userId, uuid, roleBean,
 * onlineMode, initBean, apiCallBack). Callbacks in this class write to that state and other
 * methods read it later, so the order of calls matters: initSdkBasic must finish before payInfo or
 * setWindowInfo can use the ids it fills in.
 */
public class XiaomiChannel extends GameSdkBase implements SdkChannelApi {
    /**
     * Holds the session id returned by a successful MiCommplatform login. It is set only in online
     * mode, so isLoggedIn stays false until that login has called back with code 0.
     */
    private String sessionId;
    /**
     * Reward-ad helper. It stays null unless the init response had ad_status 1, and setWindowInfo
     * refuses to play ads while it is null.
     */
    private XiaomiRewardAd adHelper;
    /**
     * Maps the raw cp_scene_id string from scene_cfg to its scene. It is rebuilt on each
     * successful init with ads enabled, and a later duplicate cp_scene_id replaces an earlier one.
     */
    private Map<String, CommonSceneBean> sceneBeans;
    /**
     * The ad_status value from the init response. Only the value 1 turns on the ad config parsing.
     */
    private int adStatus;
    /**
     * The expand value from the init response, read only when ads are enabled. It is passed to
     * both the ad helper and the ad-start report.
     */
    private int expand;

    /**
     * Initializes whichever Xiaomi SDK is on the classpath, using the app id and key from manifest
     * metadata. If either value is empty, no SDK init is called and nothing is reported to the
     * caller. Both SDK callbacks only log, so an init failure here surfaces only later, when login
     * or pay fails.
     */
    @Override
    public void init(Application application) {
        super.init(application);
        // 获取appId
        String appId = MetaDataReader.getMetaData(application, "XIAO_MI_APP_ID");
        String appkey = MetaDataReader.getMetaData(application, "XIAO_MI_APP_KEY");
        // The branch depends on which classes are present, not on the server's is_online flag.
        // That flag is unknown at this point because the init request has not run yet.
        if (hasNetGameSdk()) {
            LogUtils.d("网游初始化");
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appkey)) {
                // Keeps only the text after the first underscore. For example, "ab_123" becomes
                // "123", and a value with no underscore is kept whole because indexOf returns -1
                // and substring(0) returns the full string.
                String newAppId = appId.substring(appId.indexOf("_") + 1);
                String newAppkey = appkey.substring(appkey.indexOf("_") + 1);
                MiAppInfo appInfo = new MiAppInfo();
                appInfo.setAppId(newAppId);
                appInfo.setAppKey(newAppkey);
                // setNeedCheckPayment(false) is called before Init unless the
                // OPEN_PAYMENT_PERMISSION metadata reads true.
                boolean authorized = MetaDataReader.getBoolean(application, "OPEN_PAYMENT_PERMISSION");
                if (!authorized) MiCommplatform.setNeedCheckPayment(false);
                // The list and status passed to finishInitProcess are ignored. Whatever the
                // status, the listener only logs.
                MiCommplatform.Init(application, appInfo, new OnInitProcessListener() {
                    @Override
                    public void finishInitProcess(List<String> arg0, int status) {
                        LogUtils.d("小米网游SDK初始化成功!");
                    }

                    @Override
                    public void onMiSplashEnd() {
                        LogUtils.d("小米闪屏页结束回调!");
                    }
                });
            }
        } else {
            LogUtils.d("单机初始化");
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appkey)) {
                // Applies the same cut after the first underscore to the id and key as the online
                // branch does.
                HyDJ.init(application, appId.substring(appId.indexOf("_") + 1), appkey.substring(appkey.indexOf("_") + 1), new InitCallback() {

                    @Override
                    public void onInitCompleted() {
                        LogUtils.d("小米渠道单机SDK初始化成功!");
                    }

                    @Override
                    public void onInitFail(String error) {
                        LogUtils.d("小米渠道单机SDK初始化失败!");
                    }
                });
            }
        }

    }

    /**
     * Stores the activity before attaching it, so that attachActivity and later callbacks that use
     * the activity field see this activity.
     */
    @Override
    public void onCreate(Activity activity) {
        setActivity(activity);
        attachActivity(activity);
    }

    /**
     * Returns true only in online mode after a Mi login has set sessionId. In standalone mode it
     * always returns false, even after the server has confirmed the login.
     */
    @Override
    public boolean isLoggedIn(final Activity activity) {
        boolean loginIn = false;
        if (onlineMode != 0 && !TextUtils.isEmpty(sessionId)) {
            loginIn = true;
        }
        return loginIn;
    }

    /**
     * Only shows a toast. The real login runs automatically inside initSdkBasic once the update
     * check completes.
     */
    @Override
    public void login(final Activity activity) {
        ToastUtils.makeText(activity, "暂未开放!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    /**
     * Pairs with onMainActivityCreate in attachActivity. Both calls are skipped when the online
     * SDK classes are absent.
     */
    @Override
    public void onDestroy(Activity activity) {
        if (hasNetGameSdk()) {
            MiCommplatform.getInstance().onMainActivityDestory();
        }
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity) {
    }

    @Override
    public String getUserId(Activity activity) {
        return userId;
    }

    /**
     * Returns one of two fixed strings, chosen by onlineMode alone. It does not use any account
     * data.
     */
    @Override
    public String getUserName(Activity activity) {
        return onlineMode == 0 ? "v3.1.0" : "v3.0.0_20190311B";
    }

    @Override
    public String getChannelName(Activity activity) {
        // Reads the channel name from manifest metadata on each call.
        return MetaDataReader.getMetaData(activity, "CONSOLE_GAME_CHANNEL_NAME");
    }

    /**
     * Tells the online SDK the main activity was created. The standalone SDK gets its equivalent
     * call later, in initSdkBasic's update callback, once the server has chosen standalone mode.
     */
    @Override
    public void attachActivity(final Activity activity) {
        if (hasNetGameSdk()) {
            MiCommplatform.getInstance().onMainActivityCreate(activity);
        }
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void uploadEvent(Activity activity, String eventName, String... eventParams) {
        super.uploadEvent(activity, eventName, eventParams);
    }

    /**
     * Creates an order on the aggregation server and then opens the cashier for the current mode.
     * Success is reported through apiCallBack.payComplete. Failures only show a toast or log, and
     * the caller gets no callback for them.
     */
    @Override
    public void payInfo(final Activity activity, final CommonPayInfoBean payInfo) {
        // When the network check fails, the method returns at once without a toast or a callback.
        if (ConnectivityChecker.isNetworkError()) {
            return;
        }
        // The order request sends the inherited userId and uuid, so verifyLogin must have stored
        // the server's ids before a payment is made.
        PayRequest payRequest = new PayRequest();
        payRequest.setUserId(userId);
        payRequest.setUuid(uuid);
        payRequest.setPayInfo(payInfo);
        payRequest.send(activity, new ApiCallback() {
            @Override
            public void onFail(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                ToastUtils.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                try {
                    // Standalone mode: the server response must include order_id, amount,
                    // product_name and product_id. If any of them is missing, getString throws and
                    // the outer catch shows the parse-error toast.
                    if (onlineMode == 0) {
                        JSONObject jsonObject = new JSONObject(message);
                        final String orderId = jsonObject.getString("order_id");
                        final String amount = jsonObject.getString("amount");
                        final String productName = jsonObject.getString("product_name");
                        final String productId = jsonObject.getString("product_id");
                        // optInt returns 0 when product_id_type is missing, which makes
                        // buildPurchase create a RepeatPurchase.
                        int productIdType = jsonObject.optInt("product_id_type");
                        final Purchase purchase = buildPurchase(productIdType, orderId, productId, amount, productName);
                        // The dialog is built on the activity field, while the three pay calls
                        // below use the activity parameter. All three pay options share the same
                        // Purchase object.
                        new PayChoiceDialog(XiaomiChannel.this.activity, amount, productName, new PayChoiceDialog.PayChoiceListener() {

                            @Override
                            public void onWechatPay() {
                                // On success, the payload sent to payComplete holds the server
                                // order_id and the cpOrderId that the SDK returns. The Alipay and
                                // QQ branches below build the same payload.
                                HyDJ.getInstance().wxPay(activity, purchase, new PayResultCallback() {
                                    @Override
                                    public void onError(int code, String message) {
                                        LogUtils.e("code = " +code+", msg = "+message);
                                        ToastUtils.makeText(activity,message+":"+code,Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onSuccess(String cpOrderId) {
                                        // cpOrderId cp订单号
                                        try {
                                            JSONObject newJsonObject = new JSONObject();
                                            newJsonObject.put("order_id", orderId);
                                            newJsonObject.put("cp_order_id", cpOrderId);
                                            apiCallBack.payComplete(newJsonObject.toString());

                                        } catch (JSONException e) {
                                            LogUtils.e(e);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onAliPay() {
                                HyDJ.getInstance().aliPay(activity, purchase, new PayResultCallback() {
                                    @Override
                                    public void onError(int code, String message) {
                                        LogUtils.e("code = " +code+", msg = "+message);
                                        ToastUtils.makeText(activity, message + ":" + code,Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onSuccess(String cpOrderId) {
                                        // cpOrderId cp订单号
                                        try {
                                            JSONObject newJsonObject = new JSONObject();
                                            newJsonObject.put("order_id", orderId);
                                            newJsonObject.put("cp_order_id", cpOrderId);
                                            apiCallBack.payComplete(newJsonObject.toString());
                                        } catch (JSONException e) {
                                            LogUtils.e(e);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onQqPay() {
                                HyDJ.getInstance().qqPay(activity, purchase, new PayResultCallback() {
                                    @Override
                                    public void onError(int code, String message) {
                                        LogUtils.e("code = " +code+", msg = "+message);
                                        ToastUtils.makeText(activity, message + ":" + code,Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onSuccess(String cpOrderId) {
                                        // cpOrderId cp订单号
                                        try {
                                            JSONObject newJsonObject = new JSONObject();
                                            newJsonObject.put("order_id", orderId);
                                            newJsonObject.put("cp_order_id", cpOrderId);
                                            apiCallBack.payComplete(newJsonObject.toString());
                                        } catch (JSONException e) {
                                            LogUtils.e(e);
                                        }
                                    }
                                });
                            }
                        }).show();

                    } else {
                        // Online mode: here callback_info is required as well, and amount must
                        // parse as an int even when the product-code branch does not use it.
                        JSONObject jsonObject = new JSONObject(message);
                        final String orderId = jsonObject.getString("order_id");
                        final String cpUserInfo = jsonObject.getString("callback_info");
                        final String amount = jsonObject.getString("amount");
                        final String productId = jsonObject.getString("product_id");
                        int productIdType = jsonObject.optInt("product_id_type");
                        // A non-numeric amount throws NumberFormatException, which the catch
                        // (Exception) below turns into the parse-error toast.
                        int priceInt = Integer.parseInt(amount);
                        MiBuyInfo miBuyinfo = new MiBuyInfo();
                        // Type 1 pays a raw amount. Any other type, including a missing one (0),
                        // buys a configured product by its code instead.
                        if (productIdType == 1) {
                            miBuyinfo.setCpOrderId(orderId);//(非必填)厂商自定的订单号
                            miBuyinfo.setCpUserInfo(cpUserInfo);//(必填)厂商透传信息
                            // Integer division cuts off the remainder. For example, amount "600"
                            // gives 6 and "650" also gives 6, so any remainder under 100 is not
                            // charged.
                            miBuyinfo.setAmount(priceInt / 100); //(必填)支付金额，整数，以人民币元为单位
                        } else {
                            miBuyinfo.setCpOrderId(orderId);//(非必填)厂商自定的订单号
                            miBuyinfo.setProductCode(productId);//(必填)开发者网站中对应计费点的code
                            int count = payInfo.getCount();
                            // A count of 0 is sent as 1, and any other count is passed through
                            // unchanged.
                            miBuyinfo.setCount(count == 0 ? 1 : count);
                        }
                        MiCommplatform.getInstance().miUniPay(activity, miBuyinfo, new OnPayProcessListener() {
                            @Override
                            public void finishPayProcess(final int code) {
                                // Only code 0 reaches apiCallBack. Every other code only shows a
                                // toast, and the caller is never told the payment failed.
                                switch (code) {
                                    case 0: // 购买成功
                                        try {
                                            JSONObject newJsonObject = new JSONObject();
                                            newJsonObject.put("order_id", orderId);
                                            apiCallBack.payComplete(newJsonObject.toString());
                                        } catch (JSONException e) {
                                            LogUtils.e(e);
                                        }
                                        break;
                                    case -18004: // 取消购买
                                        // Each toast is posted through runOnUiThread so that it
                                        // shows on the main thread, whatever thread
                                        // finishPayProcess is called on.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        break;
                                    case -18006: // 操作正在进行中
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.makeText(activity, "操作正在进行中!", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        break;
                                    case -18005: // 重复购买
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.makeText(activity, "已购买过，\u2f46需购买，可直接使\u2f64", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        break;
                                    default:
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.makeText(activity, "支付失败 code = " + code, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        break;
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Catches JSON errors and number parse errors from both modes. In either case
                    // no cashier is opened.
                    LogUtils.e(e);
                    ToastUtils.makeText(activity, "数据解析错误，无法唤起支付收银台!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Maps the server's product_id_type to a HyDJ purchase type. Type 0 becomes a RepeatPurchase
     * and type 1 a FeePurchase, and any other value, such as 2 or -1, becomes an UnrepeatPurchase.
     */
    private Purchase buildPurchase(int purchaseType, String orderId, String productId, String amount, String productName) {
        Purchase purchase = null;
        // Both charge-code kinds, repeatable and not, identify the item by productId and ignore
        // amount and productName.
        if (purchaseType == 0) {
            purchase = new RepeatPurchase();
            ((RepeatPurchase) purchase).setCpOrderId(orderId);
            ((RepeatPurchase) purchase).setChargeCode(productId);
        } else if (purchaseType == 1) {
            // FeePurchase is the only kind that carries a price and a display name, and it takes
            // amount as the server's raw string.
            purchase = new FeePurchase();
            ((FeePurchase) purchase).setCpOrderId(orderId);
            ((FeePurchase) purchase).setFeeValue(amount);
            ((FeePurchase) purchase).setDisplayName(productName);
        } else {
            purchase = new UnrepeatPurchase();
            ((UnrepeatPurchase) purchase).setCpOrderId(orderId);
            ((UnrepeatPurchase) purchase).setChargeCode(productId);
        }
        return purchase;
    }

    @Override
    public void submitPay(Activity activity, CommonPayInfoBean payInfoBean) {
        super.submitPay(activity, payInfoBean);
    }

    @Override
    public void submitRebate(Activity activity, CommonRebateBean rebateBean) {
        super.submitRebate(activity, rebateBean);
    }

    @Override
    public void deliverGoods(Activity activity, String orderId, String goodsId) {
        super.deliverGoods(activity, orderId, goodsId);
    }

    @Override
    public void showPayInputDialog(Activity activity) {
        super.showPayInputDialog(activity);
    }

    @Override
    public void share(Activity activity, CommonShareInfoBean shareInfoBean) {

    }

    @Override
    public void exchangeGift(Activity activity, String giftCode) {
        super.exchangeGift(activity, giftCode);
    }

    @Override
    public void openFaq(Activity activity) {
        super.openFaq(activity);
    }

    @Override
    public void reportFirstEnterGame(Activity activity) {
        super.reportFirstEnterGame(activity);
    }

    /**
     * super.submitRoleInfo runs first. The request then sends the inherited roleBean field, not
     * the roleBean parameter.
     */
    @Override
    public void submitRoleInfo(Activity activity, CommonRoleBean roleBean) {
        super.submitRoleInfo(activity, roleBean);
        RoleReportRequest roleReportRequest = new RoleReportRequest();
        roleReportRequest.setRoleBean(this.roleBean);
        roleReportRequest.setUserId(userId);
        roleReportRequest.setUuid(uuid);
        roleReportRequest.send(activity, new ApiCallback() {
            @Override
            public void onFail(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                // The failure toast uses appContext, not the activity. A success only logs.
                ToastUtils.makeText(appContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                LogUtils.d("角色登录打点成功");
            }
        });
    }

    /**
     * Plays the reward ad mapped to cpSceneId. x and y are handed to the helper, while width and
     * height are not used here. The ad-start report is sent before loading, and its result is only
     * logged, so loading does not wait for it.
     */
    @Override
    public void setWindowInfo(Activity activity, String cpSceneId, int x, int y, int width, int height) {
        if (ConnectivityChecker.isNetworkError()){
            return;
        }
        // sceneBeans and adHelper exist only after an init response with ad_status 1. Without
        // them, every call ends here with a toast.
        if (sceneBeans == null || sceneBeans.size() <= 0 || adHelper == null) {
            ToastUtils.makeText(activity, "初始化失败，无法播放广告，请联系技术人员!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The map is keyed by the untrimmed cp_scene_id from the server, so cpSceneId must match
        // that raw string exactly. The trimmed copy stored in the bean is not used for lookup.
        CommonSceneBean commonSceneBean = sceneBeans.get(cpSceneId);
        if (commonSceneBean != null) {
            // Copies the current user, role, expand, position and callback into the helper on each
            // call, so the helper always uses the values current when the ad is requested.
            adHelper.setSceneBean(commonSceneBean);
            adHelper.setUserId(userId);
            adHelper.setUuid(uuid);
            adHelper.setRoleBean(roleBean);
            adHelper.setExpand(expand);
            adHelper.setPosX(x);
            adHelper.setPosY(y);
            adHelper.setApiCallBack(apiCallBack);

            AdStartRequest adStartRequest = new AdStartRequest();
            adStartRequest.setUserId(userId);
            adStartRequest.setUuid(uuid);
            adStartRequest.setExpand(expand);
            adStartRequest.setRoleBean(roleBean);
            adStartRequest.setSceneBean(commonSceneBean);
            adStartRequest.send(activity, new ApiCallback() {
                @Override
                public void onFail(String code, String message) {
                    LogUtils.e("广告播放前打点失败：code = "+code+", message = "+message);
                }

                @Override
                public void onSuccess(String code, String message) {
                    LogUtils.d("广告播放前打点成功");
                }
            });
            String adType = commonSceneBean.getType();
            // Only type "1" loads a reward video, keyed by the scene's trimmed scene_id. Any other
            // type shows a toast after the ad-start report has already been sent.
            if (adType.equals("1")) {
                adHelper.loadRewardVideo(commonSceneBean.getSceneId());
            } else {
                ToastUtils.makeText(activity, "不存在该类型的广告，请确认后台配置场景ID是否正确!", Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtils.makeText(activity, "播放失败，" + cpSceneId + "对应的广告不存在，请联系Example技术人员!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断调用是否是sdk
     *
     * @return 是否存在小米网游SDK的类
     */
    private boolean hasNetGameSdk() {
        boolean isNetGame = false;
        try {
            // All three classes must load for the online SDK to count as present. If any one is
            // missing, the class falls back to the standalone SDK path.
            Class.forName("com.xiaomi.gamecenter.sdk.MiCommplatform");
            Class.forName("com.xiaomi.gamecenter.sdk.OnInitProcessListener");
            Class.forName("com.xiaomi.gamecenter.sdk.entry.MiAppInfo");
            isNetGame = true;
        } catch (ClassNotFoundException e) {
            isNetGame = false;
        }
        return isNetGame;
    }

    /**
     * Runs the full startup chain: permissions, then server init, then config parsing, then the
     * update check, then the SDK login, then verifyLogin, then initFinish. Each failure step ends
     * in showAlert, whose confirm button reruns this method from the start.
     */
    @Override
    public void initSdkBasic(final Activity activity, CommonInitBean initBean, CommonSDKApiCallBack callBack) {
        // The PermissionCallback passed to super.initSdk gets only an onGranted handler here, so
        // the server init begins only once onGranted is called.
        super.initSdk(activity, initBean, callBack, new PermissionCallback() {
            @Override
            public void onGranted() {
                new InitRequest().send(activity, new ApiCallback() {
                    @Override
                    public void onFail(String code, String message) {
                        LogUtils.e("code = " + code + ",message = " + message);
                        showAlert("提示", "融合服务器初始化接口：" + message);
                    }

                    @Override
                    public void onSuccess(String code, String message) {
                        LogUtils.d("code = " + code + ",message = " + message);
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            parseUpdateConfig(jsonObject);
                            parseNotice(jsonObject);
                            jsonObject.getJSONObject("package_cfg");
                            // These keys are read with getInt and are required. A missing key
                            // throws JSONException, the catch below shows the data-error alert,
                            // and login never starts.
                            onlineMode = jsonObject.getInt("is_online");
                            serverConfigSwitch = jsonObject.getInt("is_server");
                            roleConfigSwitch = jsonObject.getInt("is_role");
                            adStatus = jsonObject.getInt("ad_status");
                            onlineIntervalSeconds = jsonObject.getInt("online_time_rule");
                            // real_name_option is read with optInt, so a missing value becomes 0
                            // rather than an error.
                            indulgenceMode = jsonObject.optInt("real_name_option");
                            // When ads are on, expand, ad_cfg and scene_cfg become required. Each
                            // scene must have cp_scene_id, scene_id, ad_type and orientation, or
                            // the whole init fails.
                            if (adStatus == 1) {
                                expand = jsonObject.getInt("expand");
                                JSONObject adConfig = jsonObject.getJSONObject("ad_cfg");
                                String adAppId = adConfig.optString("app_id");
                                adConfig.optString("app_key");
                                adConfig.optString("app_token");
                                JSONArray sceneArray = jsonObject.getJSONArray("scene_cfg");
                                // Starts from a fresh map, so scenes from an earlier init attempt
                                // do not carry over.
                                sceneBeans = new HashMap<>();
                                for (int index = 0; index < sceneArray.length(); index++) {
                                    JSONObject sceneObject = sceneArray.getJSONObject(index);
                                    String cpSceneId = sceneObject.getString("cp_scene_id");
                                    String sceneId = sceneObject.getString("scene_id");
                                    String adType = sceneObject.getString("ad_type");
                                    int orientation = sceneObject.getInt("orientation");
                                    CommonSceneBean sceneBean = new CommonSceneBean();
                                    sceneBean.setSceneId(sceneId.trim());
                                    sceneBean.setType(adType);
                                    sceneBean.setCpSceneId(cpSceneId.trim());
                                    sceneBean.setOrientation(orientation);
                                    sceneBeans.put(cpSceneId, sceneBean);
                                }
                                // The helper is built on the activity field, which may differ from
                                // the activity passed to this method.
                                adHelper = new XiaomiRewardAd(XiaomiChannel.this.activity);
                                adHelper.initSdk(adAppId);
                            }
                            // Login is deferred until the update check calls onChecked, so the
                            // update flow can run before any login.
                            checkUpdate(new UpdateCheckCallback() {
                                @Override
                                public void onChecked() {
                                    if (onlineMode == 0) {
                                        LogUtils.d("后台配置游戏类型开关为：" + "单机模式");
                                        // The standalone SDK is attached only once the server has
                                        // chosen standalone mode.
                                        HyDJ.getInstance().onMainActivityCreate(XiaomiChannel.this.activity);
                                        // Reuses the ids that verifyLogin saved on an earlier run.
                                        // On first launch the stored user id is "0", so a random
                                        // UUID takes its place, and the server's user_id replaces
                                        // it after verification.
                                        userId = (String) SPUtils.get(appContext, "channel_user_id_key", "0");
                                        if (userId.equals("0")) {
                                            userId = UUID.randomUUID().toString();
                                        }
                                        uuid = (String) SPUtils.get(appContext, "common_user_id_key", "0");
                                        // A local variable, so the sessionId field is left unset
                                        // in standalone mode. Each launch sends a new random
                                        // session id.
                                        String sessionId = UUID.randomUUID().toString();
                                        verifyLogin(sessionId);
                                    } else {
                                        LogUtils.d("后台配置游戏类型开关为：" + "网游模式");
                                        // Online mode: the Mi login result is moved onto the UI
                                        // thread because its cases show dialogs and toasts.
                                        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
                                            @Override
                                            public void finishLoginProcess(final int code, final MiAccountInfo data) {
                                                XiaomiChannel.this.activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        LogUtils.d("小米登录： code = " + code);
                                                        switch (code) {
                                                            case 0://登陆成功
                                                                // Takes the uid and session from the Mi account. The
                                                                // stored common uuid, or "0" on first launch, goes
                                                                // to the server along with them.
                                                                userId = data.getUid();
                                                                uuid = (String) SPUtils.get(appContext, "common_user_id_key", "0");
                                                                sessionId = data.getSessionId();
                                                                verifyLogin(sessionId);
                                                                break;
                                                            case -12: // 取消登录
                                                                LogUtils.d("取消登录");
                                                                ToastUtils.makeText(appContext, "取消登录", Toast.LENGTH_SHORT).show();
                                                                // Cancelling login ends the app: the activity is
                                                                // finished and the process is killed, so no further
                                                                // callbacks run.
                                                                activity.finish();
                                                                android.os.Process.killProcess(android.os.Process.myPid());
                                                                break;
                                                            // This code only logs. No alert or retry is shown.
                                                            case -18006:
                                                                LogUtils.d("登录操作正在进行中");
                                                                break;
                                                            case -102:
                                                                // This code and the default case open showAlert,
                                                                // whose confirm button reruns the full init and
                                                                // login chain.
                                                                showAlert("提示", "小米渠道网游SDK登陆失败!");
                                                                break;
                                                            default://登陆失败
                                                                LogUtils.d("登录失败");
                                                                showAlert("提示", "小米渠道网游SDK登陆失败:" + code);
                                                                break;
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            LogUtils.e(e);
                            // Malformed or incomplete config gets the same retrying alert as a
                            // network failure.
                            showAlert("提示", "融合服务器初始化接口数据异常，请联系技术人员!");
                        }
                    }
                });
            }
        });
    }

    /**
     * Confirms the SDK session with the aggregation server, then hands the response to
     * handleLoginResponse. Only its success path calls apiCallBack.initFinish, so the game sees
     * init finish only after this login step.
     */
    private void verifyLogin(String sessionId) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserId(userId);
        loginRequest.setUuid(uuid);
        loginRequest.setSessionId(sessionId);//设置sdk对应的sessionId
        loginRequest.send(appContext, new ApiCallback() {
            @Override
            public void onFail(String code, String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                showAlert("提示", "融合服务器登录接口：" + message);
            }

            @Override
            public void onSuccess(final String code, final String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                // handleLoginResponse parses the response and picks either onLoginSuccess or
                // onLoginFailure. Either way, this method adds its own handling on top.
                XiaomiChannel.this.handleLoginResponse(message, new LoginCallback() {
                    @Override
                    public void onLoginSuccess(int isIndulgence, int realNameStatus, String realName, String idCard) {
                        try {
                            // The online-time timer runs only for users the server marks with
                            // isIndulgence 1.
                            if (isIndulgence == 1) {
                                //防沉迷用户统计在线时长
                                startOnlineTimer();
                            }
                            JSONObject jsonObject = new JSONObject(message);
                            // The server's user_id and uuid replace the SDK-side ids and are saved
                            // to the preference keys that the next standalone startup reads back.
                            userId = jsonObject.getString("user_id");
                            uuid = jsonObject.getString("uuid");
                            SPUtils.put(appContext, "channel_user_id_key", userId);
                            SPUtils.put(appContext, "common_user_id_key", uuid);
                            // Wraps the server response as {code, message, data}, so the game gets
                            // the full login data inside the initFinish payload.
                            JSONObject newJsonObject = new JSONObject();
                            newJsonObject.put("code", code);
                            newJsonObject.put("message", "初始化成功");
                            newJsonObject.put("data", jsonObject);
                            apiCallBack.initFinish(newJsonObject.toString());
                        } catch (Exception e) {
                            LogUtils.e(e);
                            showAlert("提示", "融合服务器登录接口数据异常，请联系技术人员!");
                        }
                    }

                    @Override
                    public void onLoginFailure(String msg) {
                        showAlert("提示", msg);
                    }
                });
            }
        });
    }

    /**
     * Every failure path goes through this dialog. Confirming it dismisses the dialog and reruns
     * initSdkBasic with the inherited initBean and apiCallBack.
     */
    private void showAlert(String title, String message) {
        final MessageDialog dialog = new MessageDialog(activity, title, message);
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The retry repeats the full chain from the permission step, including the server
                // init request.
                initSdkBasic(activity, initBean, apiCallBack);
            }
        });
        dialog.show();
    }

}
