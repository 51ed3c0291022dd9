/*
 * Posts a named event with an ordered list of string params to /sdk/event.
 */
package com.veldeza.game.common.sdk.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义事件上传接口
 */
public class EventUploadRequest extends BaseRequest {
    private String eventName;
    private String[] eventParams;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Takes varargs, so callers may pass one array or separate strings; the array is kept as
     * given, not copied.
     */
    public void setEventParams(String... eventParams) {
        this.eventParams = eventParams;
    }

    @Override
    protected String getPath() {
        return "/sdk/event";
    }

    @Override
    protected void putParams(JSONObject params) throws JSONException {
        params.put("event_name", eventName);
        // event_params is always present: a null params array yields [], and order is kept.
        // SdkChannelBase's reward event, for example, sends six entries ending in "true" or
        // "false".
        JSONArray array = new JSONArray();
        if (eventParams != null) {
            for (String param : eventParams) {
                array.put(param);
            }
        }
        params.put("event_params", array);
    }
}
