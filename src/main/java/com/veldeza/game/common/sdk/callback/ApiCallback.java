/*
 * BaseRequest.send calls exactly one of these per request.
 */
package com.veldeza.game.common.sdk.callback;

/**
 * 融合服务器接口回调
 */
public interface ApiCallback {
    void onSuccess(String code, String message);

    void onFail(String code, String message);
}
