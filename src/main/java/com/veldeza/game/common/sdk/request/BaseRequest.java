/*
 * Base of every server call. A subclass names its path and adds its own fields. send merges these
 * with the common package, channel, user and role fields into a JSON body, posts it on a shared
 * worker pool, and reports the parsed result back on the main thread. The body is built when send
 * is called, so the setters must run before it.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.kkk.tools.LogUtils;

import com.veldeza.game.common.sdk.callback.ApiCallback;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.utils.ConfigReader;
import com.veldeza.game.common.sdk.utils.MetaDataReader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融合服务器请求基类：公共参数（用户ID、uuid、角色），POST JSON，回调在主线程
 */
public abstract class BaseRequest {
    /**
     * One cached pool serves all requests, so concurrent sends each get a thread and idle threads
     * are reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    protected String userId, uuid;// 渠道用户ID和用户uuid
    protected CommonRoleBean roleBean;// 角色信息

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setRoleBean(CommonRoleBean roleBean) {
        this.roleBean = roleBean;
    }

    /**
     * @return 接口路径
     */
    protected abstract String getPath();

    /**
     * 写入本接口自己的参数
     */
    protected void putParams(JSONObject params) throws JSONException {
    }

    /**
     * @return 设置文件中的融合服务器地址
     */
    protected static String getServerUrl(Context context) {
        return ConfigReader.readConfig(context).optString("server_url");
    }

    /**
     * Common fields go in first and putParams last, so a subclass key with the same name replaces
     * the common one.
     */
    protected JSONObject buildParams(Context context) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("package_name", context.getPackageName());
        params.put("channel", MetaDataReader.getMetaData(context, "CONSOLE_GAME_CHANNEL_NAME"));
        // A null user id or uuid is sent as an empty string, so both keys are always present.
        params.put("user_id", userId == null ? "" : userId);
        params.put("uuid", uuid == null ? "" : uuid);
        // Role keys appear only when a role bean is set. A null role field drops its key, because
        // JSONObject.put removes a name given null.
        if (roleBean != null) {
            params.put("role_id", roleBean.getRoleId());
            params.put("role_name", roleBean.getRoleName());
            params.put("server_id", roleBean.getServerId());
            params.put("server_name", roleBean.getServerName());
        }
        putParams(params);
        return params;
    }

    /**
     * 在工作线程发送请求，成功时回调 onSuccess(code, data)，失败时回调 onFail(code, message)
     */
    public void send(Context context, final ApiCallback callback) {
        // Created on the calling thread but bound to the main looper, so the callbacks run on the
        // main thread whichever thread calls send.
        final Handler handler = new Handler(Looper.getMainLooper());
        // The URL is plain concatenation: a server_url of S and the path /sdk/init give S +
        // "/sdk/init", so a trailing slash on S would produce a double slash.
        final String url = getServerUrl(context) + getPath();
        final String body;
        try {
            // The body is fixed at this point, so setter calls made after send do not affect this
            // request.
            body = buildParams(context).toString();
        } catch (JSONException e) {
            LogUtils.e(e);
            // This failure is reported synchronously on the caller's thread, unlike the others,
            // which are posted to the main thread.
            callback.onFail("-1", "请求参数异常");
            return;
        }
        LogUtils.d("请求融合服务器：" + url);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String code, message;
                boolean success = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading are each limited to 10 seconds; a timeout lands in
                    // the catch below as code -1.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    // A status below 400 reads the normal stream, and 4xx or 5xx reads the error
                    // stream, so an error body that has its own code and message is still parsed.
                    InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Reads in 4096-byte chunks until end of stream, then decodes the whole body
                    // as UTF-8 at once, so a multi-byte character split across chunks stays
                    // intact.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    JSONObject result = new JSONObject(bytes.toString("UTF-8"));
                    code = result.optString("code");
                    // Only code "0" counts as success; any other code, including a missing one,
                    // fails with the server's message.
                    success = "0".equals(code);
                    // On success the message slot carries the data field as text: a data object
                    // {"a":1} arrives as its JSON text, and a missing data field arrives as
                    // "null".
                    message = success ? String.valueOf(result.opt("data")) : result.optString("message");
                } catch (Exception e) {
                    // Any exception, whether from connecting, the streams or JSON parsing, becomes
                    // code -1 with the exception message appended.
                    code = "-1";
                    message = "网络请求失败：" + e.getMessage();
                }
                // code and message are assigned on two paths, so they are not effectively final
                // and must be copied before the Runnable can capture them.
                final String resultCode = code, resultMessage = message;
                final boolean ok = success;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(resultCode, resultMessage);
                        } else {
                            callback.onFail(resultCode, resultMessage);
                        }
                    }
                });
            }
        });
    }
}
