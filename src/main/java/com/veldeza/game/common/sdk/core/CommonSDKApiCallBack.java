/*
 * Game-side callbacks the SDK invokes; among these, SdkChannelBase calls adAwardSuccess and passes
 * the scene's cpSceneId.
 */
package com.veldeza.game.common.sdk.core;

/**
 * SDK对游戏的回调
 */
public interface CommonSDKApiCallBack {
    void initFinish(String json);

    void payComplete(String json);

    void changeAccount(String json);

    void payHistory(String json);

    void adAwardSuccess(String orderId);

    void shareSuccess(String resultCode);

    void exchangeGift(String resultCode);

    void rebateComplete(String json);
}
