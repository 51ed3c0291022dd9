/*
 * Provides the shared base for a game SDK channel. It holds the user ids, role, callback and
 * parsed server settings in fields, which init, initSdk or initSdkBasic, handleLoginResponse and
 * the parse methods fill, and which the request and dialog methods later read. Request methods
 * build a request object from userId, uuid and roleBean, send it with an ApiCallback, and then
 * either pass the server message to apiCallBack or show it in a toast. Each parse method has to
 * run before its matching show method, because the dialogs read the beans and strings it leaves
 * behind. init creates the scheduler, so it has to come before startOnlineTimer.
 */
package com.veldeza.game.common.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.kkk.tools.LogUtils;
import cn.kkk.tools.SPUtils;
import cn.kkk.tools.location.LocationUtils;

import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;
import com.veldeza.game.common.sdk.callback.ApiCallback;
import com.veldeza.game.common.sdk.callback.LoginCallback;
import com.veldeza.game.common.sdk.callback.PermissionCallback;
import com.veldeza.game.common.sdk.callback.UpdateCheckCallback;
import com.veldeza.game.common.sdk.config.ConfigListener;
import com.veldeza.game.common.sdk.config.ConfigManager;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.request.CpDeliverRequest;
import com.veldeza.game.common.sdk.request.EventUploadRequest;
import com.veldeza.game.common.sdk.request.ExchangeGiftRequest;
import com.veldeza.game.common.sdk.request.FaqUrlRequest;
import com.veldeza.game.common.sdk.request.GameEnterReport;
import com.veldeza.game.common.sdk.request.OnlineTimeReport;
import com.veldeza.game.common.sdk.request.PayOrderRequest;
import com.veldeza.game.common.sdk.request.PayRequest;
import com.veldeza.game.common.sdk.request.RebateRequest;
import com.veldeza.game.common.sdk.widget.ToastUtils;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonNoticeBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonUpdateBean;
import com.veldeza.game.common.sdk.utils.ConfigReader;
import com.veldeza.game.common.sdk.utils.ConnectivityChecker;
import com.veldeza.game.common.sdk.utils.MetaDataReader;
import com.veldeza.game.common.sdk.utils.PermissionDialogs;
import com.veldeza.game.common.sdk.utils.TimerScheduler;
import com.veldeza.game.common.sdk.ui.IndulgenceDialog;
import com.veldeza.game.common.sdk.ui.LoadingDialog;
import com.veldeza.game.common.sdk.ui.MessageDialog;
import com.veldeza.game.common.sdk.ui.NoticeDialog;
import com.veldeza.game.common.sdk.ui.RealNameAuthDialog;
import com.veldeza.game.common.sdk.ui.TextInputDialog;
import com.veldeza.game.common.sdk.ui.UpdateDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏SDK基础功能实现
 */
public class GameSdkBase {
    /**
     * Filled by submitRoleInfo after it sets defaults for a missing id, name or server.
     * reportFirstEnterGame, openFaq, uploadEvent and exchangeGift send whatever it holds, which is
     * null until submitRoleInfo has run.
     */
    protected CommonRoleBean roleBean;// 角色信息
    /**
     * Set by initSdk or initSdkBasic. Success results from pay input, submitPay, submitRebate and
     * exchangeGift are passed to it, so one of those init methods has to run before any of these
     * requests succeed.
     */
    protected CommonSDKApiCallBack apiCallBack;
    /**
     * Set first in init, because setDebugMode reads meta-data through it. checkUpdate also stores
     * its timestamp through it, and the online timer sends its requests with it.
     */
    protected Context appContext;
    /**
     * Host for dialogs built from field state: the notice, update, indulgence and real-name
     * dialogs, and the timer messages. Any of setActivity, attachActivity, initSdk or initSdkBasic
     * replaces it.
     */
    protected Activity activity;
    /**
     * handleLoginResponse sets both and also saves them under "channel_user_id_key" and
     * "common_user_id_key". Requests sent before login carry null.
     */
    protected String userId, uuid;// 渠道用户ID和用户uuid
    /**
     * indulgenceMode 1 suppresses the real-name prompt at login. onlineMode 1 makes pay
     * input and delivery show a toast and send nothing.
     */
    protected int indulgenceMode, onlineMode;// 防沉迷模式和网游模式
    protected CommonInitBean initBean;// SDK初始化实体类
    /**
     * Created in init. startOnlineTimer schedules the repeating report on it, and a 2001 failure
     * from that report cancels it.
     */
    protected TimerScheduler scheduler;// 定时任务执行者
    /**
     * Serves as both the timer period and the seconds value in each report. For example, 60 sends
     * a report every 60 seconds, and each one claims 60 seconds online.
     */
    protected int onlineIntervalSeconds;// 定时通知后台在线时长的间隔时间（秒）
    /**
     * Like roleConfigSwitch, submitRoleInfo only logs this value. It fills in defaults whether the
     * switch is open or closed.
     */
    protected int serverConfigSwitch;// 后台区服配置开关
    protected int roleConfigSwitch;// 后台角色配置开关
    /**
     * Stays null until parseNotice finds a non-empty "init_notice_cfg". While it is null,
     * showNotice does nothing.
     */
    protected CommonNoticeBean noticeBean;// 公告内容实体类
    protected NoticeDialog noticeDialog;// 公告信息展示Dialog
    /**
     * Stays null until parseUpdateConfig finds a non-empty "update_cfg". While it is null,
     * checkUpdate reports the check as done without showing a dialog.
     */
    protected CommonUpdateBean updateBean;// 检查更新信息实体类
    protected UpdateDialog updateDialog;// 版本更新提示Dialog
    /**
     * Set only when "is_indulgence" is 1 and a non-empty notice object is present. Once set, the
     * values are kept, so every later showIndulgenceOrNotice call shows the indulgence dialog
     * instead of the notice.
     */
    protected String indulgenceTitle, indulgenceContent;// 防沉迷标题和内容
    /**
     * dismissLoading clears this after dismissing, so the next showLoading builds a fresh dialog
     * with the new message.
     */
    protected LoadingDialog loadingDialog;// 进度提示Dialog
    protected IndulgenceDialog indulgenceDialog;// 防沉迷提示Dialog

    /**
     * 初始化SDK
     *
     * @param application 游戏应用的application对象
     */
    protected void init(Application application) {
        // Must be assigned before setDebugMode, whose meta-data fallback reads appContext.
        this.appContext = application.getApplicationContext();
        setDebugMode(application, "CONSOLE_GAME_DEBUG_MODE");
        // 初始化定位功能
        String locations = LocationUtils.getLocations(application);
        // 未获取到定位信息时存入 "0,0" 占位
        SPUtils.put(application, "location_key",
                TextUtils.isEmpty(locations) ? "0,0" : locations);
        // 非QQ渠道才初始化 Bugly
        String channelName = MetaDataReader.getMetaData(application,
                "CONSOLE_GAME_CHANNEL_NAME");
        // Crash reporting starts for every channel name except exactly "qq". The comparison is
        // case-sensitive.
        if (!channelName.equals("qq")) {
            CrashReport.initCrashReport(application.getApplicationContext());
        }
        // 初始化 定时任务调度器
        scheduler = new TimerScheduler(10);
    }

    /**
     * 显示防沉迷和公告
     */
    protected void showIndulgenceOrNotice() {
        // At most one dialog is shown per call. The indulgence dialog needs both a title and
        // content; if either is empty, the notice is shown instead.
        if (!TextUtils.isEmpty(indulgenceTitle)
                && !TextUtils.isEmpty(indulgenceContent)) {
            // Each call builds a new dialog. The field keeps only the most recent one.
            indulgenceDialog = new IndulgenceDialog(activity, indulgenceTitle,
                    indulgenceContent);
            indulgenceDialog.show();
        } else {
            // 显示初始化公告
            showNotice();
        }
    }

    /**
     * 显示初始化公告
     */
    protected void showNotice() {
        if (noticeBean != null) {
            noticeDialog = new NoticeDialog(activity, noticeBean);
            noticeDialog.show();
        }
    }

    /**
     * 进入游戏主界面时，上报一次角色信息
     *
     * @param activity 游戏界面的activity的引用
     */
    protected void reportFirstEnterGame(Activity activity) {
        // The result is only logged, and there is no network check first. Whether an offline send
        // fails is left to GameEnterReport.
        GameEnterReport request = new GameEnterReport();
        request.setUserId(userId);
        request.setUuid(uuid);
        request.setRoleBean(roleBean);
        request.send(activity, new ApiCallback() {
            @Override
            public void onSuccess(final String code, final String message) {
                LogUtils.d("首次进入游戏画面打点成功");
            }

            @Override
            public void onFail(final String code, final String message) {
                LogUtils.e("首次进入游戏画面打点打点失败：code = " + code + ", message = "
                        + message);
            }
        });
    }

    /**
     * 打开FAQ界面
     */
    protected void openFaq(Activity activity) {
        // When the network check fails, the method returns without opening anything.
        if (ConnectivityChecker.isNetworkError()) {
            return;
        }
        FaqUrlRequest request = new FaqUrlRequest();
        request.setUserId(userId);
        request.setUuid(uuid);
        request.setRoleBean(roleBean);
        // The FAQ address is built from the current user and role and passed to CommonFAQSActivity
        // in the "url" extra. The activity used is the parameter, not the field.
        String url = request.buildUrl(activity);
        Intent intent = new Intent(activity, CommonFAQSActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 保存Activity的引用
     *
     * @param activity 游戏的Activity
     */
    protected void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 显示可输入充值金额的Dialog，并发起支付请求
     *
     * @param activity 游戏Activity
     */
    protected void showPayInputDialog(final Activity activity) {
        // A network error stops the method before the onlineMode check, so no toast appears in
        // that case.
        if (ConnectivityChecker.isNetworkError()) {
            return;
        }
        if (onlineMode == 1) {
            ToastUtils.makeText(activity, "该方法仅限单机游戏使用!",
                    Toast.LENGTH_SHORT).show();
        } else {
            TextInputDialog dialog = new TextInputDialog(activity);
            dialog.setInputCallback(new TextInputDialog.InputCallback() {
                @Override
                public void onInput(String str) {
                    PayOrderRequest request = new PayOrderRequest();
                    request.setUserId(userId);
                    request.setUuid(uuid);
                    // The amount is passed exactly as the user typed it. Validating it is left to
                    // PayOrderRequest and the server.
                    request.setPayAmount(str);
                    request.send(activity, new ApiCallback() {
                        @Override
                        public void onSuccess(String code, String message) {
                            LogUtils.d("code = " + code + ",message = " + message);
                            // The server message is forwarded to payComplete, which requires
                            // apiCallBack to have been set by initSdk or initSdkBasic.
                            apiCallBack.payComplete(message);
                        }

                        @Override
                        public void onFail(String code, String message) {
                            LogUtils.e("code = " + code + ",message = " + message);
                            ToastUtils.makeText(activity, message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    /**
     * 保存Activity的引用
     *
     * @param activity Activity
     */
    protected void attachActivity(Activity activity) {
        // Does the same assignment as setActivity. The two exist as separate SdkChannelApi entry
        // points.
        this.activity = activity;
    }

    /**
     * 用于生成随机的 gbk 字符
     */
    private String randomGbkText() {
        // Builds a four-character text that submitRoleInfo uses as a default role or server name.
        // Each of the four loop passes adds one decoded two-byte character.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            try {
                Random rd = new Random();
                // Math.abs changes nothing here, because nextInt with a bound returns only values
                // from 0 up to the bound minus one.
                int high = 176 + Math.abs(rd.nextInt(39));
                int low = Math.abs(rd.nextInt(93)) + 161;
                // Values from 161 to 253 and from 176 to 214 exceed the signed byte range, so
                // the cast wraps them (176 becomes -80) while keeping the same bit pattern. Each
                // pair of bytes is then decoded as one GBK character.
                byte[] b = {(byte) high, (byte) low};
                String ss = new String(b, "GBK");
                sb.append(ss);
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(e);
                // If GBK is unsupported, the fallback text is appended and the loop stops. The
                // result is then the characters already built followed by the fallback.
                sb.append("默认值");
                break;
            }
        }

        return sb.toString();
    }

    /**
     * 解析更新信息
     *
     * @param object 后台返回json对象
     */
    protected void parseUpdateConfig(JSONObject object) {
        // A missing or empty "update_cfg" leaves updateBean as it was, including any bean from an
        // earlier parse. Missing keys become "" or 0 through the opt getters, and an "is_update"
        // of 0 means checkUpdate limits how often it prompts.
        JSONObject updateObj = object.optJSONObject("update_cfg");
        if (updateObj != null && updateObj.length() > 0) {
            updateBean = new CommonUpdateBean();
            String title = updateObj.optString("title");
            String content = updateObj.optString("content");
            String url = updateObj.optString("url");
            int isUpdate = updateObj.optInt("is_update");
            String sign = updateObj.optString("sign");
            updateBean.setTitle(title);
            updateBean.setContent(content);
            updateBean.setUrl(url);
            updateBean.setIsUpdate(isUpdate);
            updateBean.setSign(sign);
        }
    }

    /**
     * 设置是否打印日志
     *
     * @param context 上下文
     * @param key <meta-data/>配置的android:name
     */
    private void setDebugMode(Context context, String key) {
        // The config file flag is checked first, and meta-data only when that flag is false or
        // absent (optBoolean gives false for a missing key). If either source turns logging on,
        // logs print unencrypted. If both are off, logging stops and encryption is turned on.
        // These are static LogUtils flags, so they apply to every caller in the process.
        JSONObject object = ConfigReader.readConfig(context);
        boolean readResult = object.optBoolean(key);
        if (readResult) {
            LogUtils.LOG_ON = true;
            LogUtils.useEncypt = false;
        } else {
            // 配置文件未开启时，再通过 meta-data 判断是否打印日志
            boolean open = MetaDataReader.hasMetaData(appContext, key);
            if (open) {
                LogUtils.LOG_ON = true;
                LogUtils.useEncypt = false;
            } else {
                LogUtils.LOG_ON = false;
                LogUtils.useEncypt = true;
            }
        }
    }

    /**
     * 显示更新弹窗
     *
     * @param callback 回调
     */
    private void showUpdateDialog(UpdateCheckCallback callback) {
        // Each call shows the latest update info and notifies its own callback.
        updateDialog = new UpdateDialog(activity, updateBean);
        updateDialog.setCallback(callback);
        updateDialog.show();
    }

    /**
     * 初始化SDK
     *
     * @param initBean      SDK初始化参数实体类
     * @param apiCallBack   初始化结果回调
     * @param activity      入口Activity对象
     * @param permissionCallback   检查权限回调
     */
    protected void initSdk(Activity activity, CommonInitBean initBean,
                           CommonSDKApiCallBack apiCallBack,
                           PermissionCallback permissionCallback) {
        this.initBean = initBean;
        this.apiCallBack = apiCallBack;
        this.activity = activity;
        // Permission handling is handed to checkPermissions. The caller learns the result only
        // through permissionCallback.
        checkPermissions(activity,permissionCallback);
    }

    /**
     * 解析初始化公告信息
     *
     * @param object 后台返回json对象
     */
    protected void parseNotice(JSONObject object) {
        // Works like parseUpdateConfig: a missing or empty object keeps the previous noticeBean,
        // and missing keys become "". The "url_type" value is stored as a string.
        JSONObject noticeObj = object.optJSONObject("init_notice_cfg");
        if (noticeObj != null && noticeObj.length() > 0) {
            noticeBean = new CommonNoticeBean();
            String title = noticeObj.optString("title");
            String content = noticeObj.optString("content");
            String noticeImage = noticeObj.optString("image");
            String noticeUrl = noticeObj.optString("url");
            String noticeUrlType = noticeObj.optString("url_type");
            noticeBean.setNoticeContent(content);
            noticeBean.setNoticeTitle(title);
            noticeBean.setNoticeImage(noticeImage);
            noticeBean.setNoticeUrl(noticeUrl);
            noticeBean.setNoticeUrlType(noticeUrlType);
        }
    }

    /**
     * 初始化SDK基础操作
     *
     * @param initBean      SDK初始化参数实体类
     * @param apiCallBack   初始化结果回调
     * @param activity      入口Activity对象
     */
    protected void initSdkBasic(Activity activity, CommonInitBean initBean,
                                CommonSDKApiCallBack apiCallBack) {
        // Stores the same three fields as initSdk but skips the permission check.
        this.initBean = initBean;
        this.apiCallBack = apiCallBack;
        this.activity = activity;
    }

    /**
     * 权限逻辑处理
     *
     * @param activity 入口Activity对象
     * @param callback 检查权限回调
     */
    protected void checkPermissions(Context activity,
                                    PermissionCallback callback) {
        try {
            // If "common_has_flash" is unset (default false), the permission dialog is shown and
            // receives the callback. If it is true, onGranted is called at once.
            boolean firstIn = (boolean) SPUtils.get(activity, "common_has_flash", false);
            if (!firstIn) {
                String msg = "您禁止了部分必要权限，无法进入游戏，需要打开权限才能继续游戏！";
                PermissionDialogs.showPermissionDialog(activity, "权限申请", msg,callback);
            } else {
                callback.onGranted();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On this exception the error is only logged, and the callback gets neither result.
            LogUtils.e(e);
        }
    }

    /**
     * 隐藏Loading弹窗
     */
    protected void dismissLoading() {
        // A dialog that is held but not showing is kept, and showLoading will show it again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 提交角色信息
     *
     * @param activity 入口Activity对象
     * @param roleBean 角色信息实体类
     */
    protected void submitRoleInfo(final Activity activity,
                                  CommonRoleBean roleBean) {
        // A null role becomes an empty bean. All four of its fields are then filled with saved or
        // generated values.
        if (roleBean == null) {
            roleBean = new CommonRoleBean();
        }
        String roleId = roleBean.getRoleId();
        String roleName = roleBean.getRoleName();
        // 判断角色ID信息配置
        if (roleConfigSwitch == 0) {
            LogUtils.d("后台角色配置开关状态为：关");
        } else {
            LogUtils.d("后台角色配置开关状态为：开");
        }
        // An empty role id is resolved in order: the given value, then the saved "common_role_id",
        // then a random value. The random value is the first 16 characters of a UUID string, for
        // example "1b4e28ba-2fa1-11", which includes two hyphens.
        if (TextUtils.isEmpty(roleId)) {
            roleId = (String) SPUtils.get(activity,
                    "common_role_id", "");
            if (TextUtils.isEmpty(roleId)) {
                roleId = UUID.randomUUID().toString().substring(0, 16);
            }
            roleBean.setRoleId(roleId);
        }
        LogUtils.d("roleId = " + roleId);
        // The id is saved even when the caller supplied it. A later call with an empty id then
        // reuses the latest one.
        SPUtils.put(activity, "common_role_id", roleId);
        // 角色名称为空，则使用已保存的名称或随机生成
        if (TextUtils.isEmpty(roleName)) {
            roleName = (String) SPUtils.get(activity,
                    "common_role_name", "");
            if (TextUtils.isEmpty(roleName)) {
                // With no given or saved name, the name becomes four random GBK characters from
                // randomGbkText.
                roleName = randomGbkText();
            }
            roleBean.setRoleName(roleName);
        }
        LogUtils.d("roleName = " + roleName);
        SPUtils.put(activity, "common_role_name", roleName);
        // 判断区服信息配置
        String serverId = roleBean.getServerId();
        String serverName = roleBean.getServerName();
        if (serverConfigSwitch == 0) {
            LogUtils.d("后台区服配置开关状态为：关");
        } else {
            LogUtils.d("后台区服配置开关状态为：开");
        }
        // The server id follows the same order as the role id: given value, then
        // "common_server_id", then a 16-character UUID prefix.
        if (TextUtils.isEmpty(serverId)) {
            serverId = (String) SPUtils.get(activity,
                    "common_server_id", "");
            if (TextUtils.isEmpty(serverId)) {
                serverId = UUID.randomUUID().toString().substring(0, 16);
            }
            roleBean.setServerId(serverId);
        }
        LogUtils.d("serverId = " + serverId);
        SPUtils.put(activity, "common_server_id", serverId);
        if (TextUtils.isEmpty(serverName)) {
            serverName = (String) SPUtils.get(activity,
                    "common_server_name", "");
            if (TextUtils.isEmpty(serverName)) {
                serverName = randomGbkText();
            }
            roleBean.setServerName(serverName);
        }
        LogUtils.d("serverName = " + serverName);
        SPUtils.put(activity, "common_server_name", serverName);
        // The stored bean is the caller's own object, changed in place, so the caller also sees
        // the filled defaults.
        this.roleBean = roleBean;
    }

    /**
     * 提交充值信息
     *
     * @param activity    入口Activity对象
     * @param payInfoBean 充值参数实体类
     */
    protected void submitPay(final Activity activity,
                             CommonPayInfoBean payInfoBean) {
        if (ConnectivityChecker.isNetworkError()) {
            return;
        }
        // On success the server message goes to apiCallBack.payHistory. On failure it is shown in
        // a toast.
        PayRequest request = new PayRequest();
        request.setPayInfo(payInfoBean);
        request.setUserId(userId);
        request.setUuid(uuid);
        request.send(activity, new ApiCallback() {
            @Override
            public void onSuccess(final String code, final String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                apiCallBack.payHistory(message);
            }

            @Override
            public void onFail(final String code, final String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                ToastUtils.makeText(activity, message, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * 提交返利信息
     *
     * @param activity      入口Activity对象
     * @param rebateInfoBean 返利参数实体类
     */
    protected void submitRebate(final Activity activity,
                             CommonRebateBean rebateInfoBean) {
        if (ConnectivityChecker.isNetworkError()) {
            return;
        }
        // Works like submitPay, but a success is forwarded to rebateComplete.
        RebateRequest request = new RebateRequest();
        request.setRebateInfo(rebateInfoBean);
        request.setUserId(userId);
        request.setUuid(uuid);
        request.send(activity, new ApiCallback() {
            @Override
            public void onSuccess(final String code, final String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                apiCallBack.rebateComplete(message);
            }

            @Override
            public void onFail(final String code, final String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                ToastUtils.makeText(activity, message,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 发送自定义事件
     *
     * @param activity   上下文
     * @param eventName  事件名称
     * @param eventParams  事件参数
     */
    protected void uploadEvent(Activity activity, String eventName, String... eventParams) {
        // There is no network check, and both results are only logged. eventParams may be an empty
        // array when no parameters are passed.
        EventUploadRequest request = new EventUploadRequest();
        request.setEventName(eventName);
        request.setUserId(userId);
        request.setUuid(uuid);
        request.setRoleBean(roleBean);
        request.setEventParams(eventParams);
        request.send(activity, new ApiCallback() {
            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("事件上传成功");
            }

            @Override
            public void onFail(String code, String message) {
                LogUtils.e("事件上传失败："+"code = " + code + ", message = "+ message);
            }
        });
    }

    /**
     * 进行道具发货
     *
     * @param activity      上下文
     * @param orderId   订单ID
     * @param goodsId  道具ID
     */
    protected void deliverGoods(final Activity activity, String orderId, String goodsId) {
        if (ConnectivityChecker.isNetworkError()) {
            return;
        }
        if (onlineMode == 1) {
            ToastUtils.makeText(activity, "该方法仅限单机游戏使用!",
                    Toast.LENGTH_SHORT).show();
        } else {
            // A success only shows a fixed toast. Nothing is forwarded to apiCallBack.
            CpDeliverRequest request = new CpDeliverRequest();
            request.setUserId(userId);
            request.setUuid(uuid);
            request.setOrderId(orderId);
            request.setGoodsId(goodsId);
            request.send(activity, new ApiCallback() {
                @Override
                public void onSuccess(String code, String message) {
                    ToastUtils.makeText(activity, "服务器已接收到CP发货通知!",
                            Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onFail(String code, String message) {
                    LogUtils.e("code = " + code + ",message = " + message);
                    ToastUtils.makeText(activity, message,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 游戏内兑换礼包码
     *
     * @param activity      上下文
     * @param giftCode   礼包码
     */
    protected void exchangeGift(final Activity activity, String giftCode) {
        if (ConnectivityChecker.isNetworkError()) {
            return;
        }
        // Sends the current roleBean, which is null if submitRoleInfo has not run.
        ExchangeGiftRequest request = new ExchangeGiftRequest();
        request.setRoleBean(roleBean);
        request.setUserId(userId);
        request.setUuid(uuid);
        request.setGiftCode(giftCode);
        request.send(activity, new ApiCallback() {
            @Override
            public void onSuccess(final String code, final String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                ToastUtils.makeText(activity, "兑换成功",
                        Toast.LENGTH_SHORT).show();
                // The fixed success toast is shown first, then the server message goes to
                // exchangeGift.
                apiCallBack.exchangeGift(message);
            }

            @Override
            public void onFail(final String code, final String message) {
                LogUtils.e("code = " + code + ",message = " + message);
                ToastUtils.makeText(activity, message,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 检查版本更新
     *
     * @param callback      回调
     */
    protected void checkUpdate(UpdateCheckCallback callback) {
        // Example with "is_update" 0 and a dialog last shown at time T: a call at T+23h gives
        // 82,800,000 ms, which is below 86,400,000, so only onChecked runs. A call at T+25h saves
        // the new time and shows the dialog. Any other "is_update" value shows the dialog on every
        // call. When the dialog is shown, the callback goes to the dialog and is not called here.
        if(updateBean!=null){
            // is_update 为 0 时，24小时内最多提示一次
            if(updateBean.getIsUpdate()==0){
                long currentTime = System.currentTimeMillis();
                Object lastTimeObj = SPUtils.get(appContext, "update_last_time_key", 0L);
                // With no saved value the time is 0, so the first check always shows the dialog.
                long lastTimeMillis = lastTimeObj!=null?(long)lastTimeObj:0;
                long duration = currentTime-lastTimeMillis;
                if(duration>=24*60*60*1000){
                    // The time is saved before the dialog appears. Closing the dialog still counts
                    // as a prompt for the next 24 hours.
                    SPUtils.put(appContext, "update_last_time_key",currentTime);
                    // 显示更新弹窗
                    showUpdateDialog(callback);
                }else{
                    callback.onChecked();
                }
            }else{
                // 显示更新弹窗
                showUpdateDialog(callback);
            }
        }else{
            callback.onChecked();
        }
    }

    /**
     * 实名完成后解析防沉迷提示信息
     *
     * @param data      后台返回json对象
     */
    protected void parseIndulgence(JSONObject data) {
        LogUtils.d("实名完成后解析防沉迷提示信息");
        // Any other "is_indulgence" value, or a missing notice, leaves the title and content from
        // an earlier parse in place.
        int isIndulgence = data.optInt("is_indulgence");
        JSONObject indulgenceNoticeObj = data
                .optJSONObject("indulgence_notice");
        if (isIndulgence == 1) {
            if (indulgenceNoticeObj != null
                    && indulgenceNoticeObj.length() > 0) {
                indulgenceTitle = indulgenceNoticeObj
                        .optString("indulgence_title");
                indulgenceContent = indulgenceNoticeObj
                        .optString("indulgence_content");
            }
        }
    }

    /**
     * 解析登录接口的返回信息
     *
     * @param result      后台返回json对象
     * @param callback   回调接口
     */
    protected void handleLoginResponse(String result,
                                       final LoginCallback callback) {
        try {
            // getString throws when "user_id" or "uuid" is missing. Control then jumps to the
            // catch and onLoginFailure. If only uuid is missing, userId has already been replaced
            // and saved.
            JSONObject object = new JSONObject(result);
            // 获取渠道用户ID
            userId = object.getString("user_id");
            SPUtils.put(appContext, "channel_user_id_key", userId);
            // 获取用户uuid
            uuid = object.getString("uuid");
            SPUtils.put(appContext, "common_user_id_key", uuid);
            // 监听公告和防沉迷提示的显示
            ConfigManager.getInstance().addListener(new ConfigListener() {

                @Override
                public void onShowNotice(String allServerConfig) {
                    LogUtils.d("显示公告");
                    showNotice();
                }

                @Override
                public void onShowIndulgence(String allServerConfig) {
                    LogUtils.d("显示防沉迷提示");
                    try {
                        // The whole server config string is parsed here. Indulgence fields are set
                        // from it before choosing between the indulgence dialog and the notice.
                        JSONObject obj = new JSONObject(allServerConfig);
                        parseIndulgence(obj);
                        showIndulgenceOrNotice();
                    } catch (JSONException e) {
                        LogUtils.e(e);
                    }
                }

            });
            // 实名认证相关信息
            int isIndulgence = object.optInt("is_indulgence");
            int realNameStatus = object.optInt("real_name_status");
            int remindStatus = object.optInt("remind_status");
            String realName = object.optString("real_name");
            String idCard = object.optString("id_card");
            JSONObject realNameTipsObj = object
                    .optJSONObject("real_name_tips");
            if (realNameTipsObj != null) {
                String title = realNameTipsObj.optString("title");
                String content = realNameTipsObj.optString("content");
                String desc = realNameTipsObj.optString("desc");
                String btn = realNameTipsObj.optString("btn");
                // The four tip strings are saved to preferences whenever "real_name_tips" is
                // present, whichever branch follows.
                SPUtils.put(activity,
                        "common_real_name_tips_title", title);
                SPUtils.put(activity,
                        "common_real_name_tips_content", content);
                SPUtils.put(activity, "common_real_name_tips_desc",
                        desc);
                SPUtils.put(activity, "common_real_name_tips_btn",
                        btn);
            }
            // Example: indulgenceMode 0, realNameStatus 0 and remindStatus 2 open the real-name
            // dialog with remindStatus 2, and the login callback is handed to it. In that branch
            // the config is not saved here.
            if (indulgenceMode != 1 && realNameStatus == 0 && remindStatus != 0) {
                // 未实名且需要提醒时，弹出实名认证提示
                // A missing real_name_cfg fails the login as data that cannot be used.
                JSONObject realCfgObj = object
                        .getJSONObject("real_name_cfg");
                String title = realCfgObj.optString("title");
                String content = realCfgObj.optString("content");
                String btnConfirm = realCfgObj.optString("btn_confirm");
                String btnCancel = realCfgObj.optString("btn_cancel");
                RealNameAuthDialog authDialog = new RealNameAuthDialog(
                        activity, title, content, btnConfirm, btnCancel,
                        remindStatus);
                authDialog.setCallback(callback);
                authDialog.show();
            } else {
                // The full response is saved to ConfigManager before onLoginSuccess runs.
                ConfigManager.getInstance().saveConfig(object.toString());
                callback.onLoginSuccess(isIndulgence, realNameStatus, realName,
                        idCard);
            }
        } catch (JSONException e) {
            LogUtils.e(e);
            // Reached for any JSON problem above: a malformed response, a missing id, or a missing
            // "real_name_cfg" when the prompt is needed.
            callback.onLoginFailure("融合服务器登录接口：实名认证相关数据异常！");
        }
    }

    /**
     * 开启在线时长上传定时器
     */
    protected void startOnlineTimer() {
        // With an initial delay of 0, the first report goes out immediately and claims a full
        // interval. For an interval of 60, reports go out at 0, 60, 120 seconds and so on.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("触发在线时长统计接口!");
                OnlineTimeReport request = new OnlineTimeReport();
                request.setUserId(userId);
                request.setUuid(uuid);
                request.setOnlineSeconds(onlineIntervalSeconds);
                request.send(appContext, new ApiCallback() {
                    @Override
                    public void onSuccess(final String code,
                                          final String message) {
                        LogUtils.d("成功通知服务器统计在线时长：code = " + code
                                + ",message = " + message);
                    }

                    @Override
                    public void onFail(final String code, final String message) {
                        LogUtils.e("通知服务器统计在线时长：code = " + code
                                + ",message = " + message);
                        // Code "2001" cancels the scheduler and shows a message dialog built with
                        // true. Code "2100" shows one built with false and keeps the timer
                        // running. Any other code is only logged.
                        if (code.equals("2001")) {
                            // 停止定时统计并弹出提示
                            scheduler.cancel();
                            MessageDialog msgDialog = new MessageDialog(
                                    activity, "提示", message, true);
                            msgDialog.show();
                        } else if (code.equals("2100")) {
                            MessageDialog msgDialog = new MessageDialog(
                                    activity, "提示", message, false);
                            msgDialog.show();
                        }
                    }
                });
            }
        }, 0L, onlineIntervalSeconds, TimeUnit.SECONDS);
    }

    /**
     * 展示Loading弹窗
     *
     * @param context   上下文
     * @param tips      提示内容
     */
    protected void showLoading(Context context, String tips) {
        // A builder is made on every call but used only when no dialog is held. A dialog that
        // already exists keeps its earlier message, even if tips is different.
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(
                context);
        builder.setMessage(tips);
        builder.setCancelable(false);
        if (loadingDialog == null) {
            loadingDialog = builder.build();
        }
        loadingDialog.show();
    }
}
