/*
 * Keeps the ad context that a channel fills through its setters: activity, scene, role, user ids,
 * expand value and position. It turns the ad shown, clicked, closed and rewarded moments into
 * event uploads. Every report builds a fresh EventUploadRequest from the field values at that
 * moment, so the setters must run before the ad moments they describe. A granted reward also
 * notifies the game through the API callback.
 */
package com.veldeza.game.common.sdk.base;

import android.app.Activity;

import cn.kkk.tools.LogUtils;

import com.veldeza.game.common.sdk.callback.ApiCallback;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.veldeza.game.common.sdk.entity.CommonSceneBean;
import com.veldeza.game.common.sdk.request.EventUploadRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 广告渠道基类：保存广告场景和用户信息，向融合服务器上报广告事件
 */
public class SdkChannelBase {
    /**
     * This is the context given to every request send; it comes from the constructor and has no
     * setter.
     */
    protected Activity activity;
    protected CommonSDKApiCallBack apiCallBack;
    protected CommonSceneBean sceneBean;// 当前广告场景
    protected CommonRoleBean roleBean;
    protected String userId, uuid;
    /**
     * expand, posX and posY are sent as text in the event params, and report as "0" when never
     * set.
     */
    protected int expand;
    protected int posX, posY;// 广告位置

    public SdkChannelBase(Activity activity) {
        this.activity = activity;
    }

    public void setApiCallBack(CommonSDKApiCallBack apiCallBack) {
        this.apiCallBack = apiCallBack;
    }

    public void setSceneBean(CommonSceneBean sceneBean) {
        this.sceneBean = sceneBean;
    }

    public void setRoleBean(CommonRoleBean roleBean) {
        this.roleBean = roleBean;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setExpand(int expand) {
        this.expand = expand;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    protected void adShown() {
        reportAdEvent("ad_shown");
    }

    protected void adClicked() {
        reportAdEvent("ad_clicked");
    }

    protected void adClosed() {
        reportAdEvent("ad_closed");
    }

    /**
     * 上报奖励事件，获得奖励时通知游戏
     */
    protected void adRewarded(boolean rewarded) {
        reportAdEvent("ad_rewarded", String.valueOf(rewarded));
        // Both outcomes are uploaded, with "true" or "false" as the last param, but only a granted
        // reward reaches the game. apiCallBack and sceneBean must be set before this runs.
        if (rewarded) {
            apiCallBack.adAwardSuccess(sceneBean.getCpSceneId());
        }
    }

    /**
     * Params are ordered cpSceneId, sceneId, expand, posX, posY, then any extras. For example, a
     * granted reward with expand 2 at (100, 50) sends [cpSceneId, sceneId, "2", "100", "50",
     * "true"].
     */
    private void reportAdEvent(final String eventName, String... extra) {
        EventUploadRequest request = new EventUploadRequest();
        request.setEventName(eventName);
        request.setUserId(userId);
        request.setUuid(uuid);
        request.setRoleBean(roleBean);
        // sceneBean must be non-null here, so every ad event needs setSceneBean first.
        List<String> params = new ArrayList<>(Arrays.asList(sceneBean.getCpSceneId(), sceneBean.getSceneId(),
                String.valueOf(expand), String.valueOf(posX), String.valueOf(posY)));
        params.addAll(Arrays.asList(extra));
        request.setEventParams(params.toArray(new String[0]));
        // Results are only logged; a failed upload is not retried and never reaches the game.
        request.send(activity, new ApiCallback() {
            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("广告事件上报成功：" + eventName);
            }

            @Override
            public void onFail(String code, String message) {
                LogUtils.e("广告事件上报失败：" + eventName + ", code = " + code + ", message = " + message);
            }
        });
    }
}
