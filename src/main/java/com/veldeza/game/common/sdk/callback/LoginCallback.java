/*
 * Receives either the four login-check fields or a failure message.
 */
package com.veldeza.game.common.sdk.callback;

/**
 * 登录校验结果回调
 */
public interface LoginCallback {
    void onLoginSuccess(int isIndulgence, int realNameStatus, String realName, String idCard);

    void onLoginFailure(String message);
}
