/*
 * Posts only the common fields to /sdk/init, with no extra params.
 */
package com.veldeza.game.common.sdk.request;

/**
 * 融合服务器初始化接口
 */
public class InitRequest extends BaseRequest {

    @Override
    protected String getPath() {
        return "/sdk/init";
    }
}
