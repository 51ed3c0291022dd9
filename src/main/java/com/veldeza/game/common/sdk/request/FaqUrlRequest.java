/*
 * Builds the FAQ page address instead of posting a request: the common body fields become query
 * parameters on server_url plus /sdk/faq.
 */
package com.veldeza.game.common.sdk.request;

import android.content.Context;
import android.net.Uri;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FAQ页面地址：融合服务器上的页面，带用户和角色参数，不发送请求
 */
public class FaqUrlRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/sdk/faq";
    }

    public String buildUrl(Context context) {
        Uri.Builder builder = Uri.parse(getServerUrl(context) + getPath()).buildUpon();
        try {
            JSONObject params = buildParams(context);
            // Each body field becomes one query parameter, URL-encoded by the builder. An unset
            // user id, for example, gives user_id= with an empty value.
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                builder.appendQueryParameter(key, params.optString(key));
            }
        } catch (JSONException e) {
            // 参数均为字符串，不会发生
        }
        return builder.build().toString();
    }
}
