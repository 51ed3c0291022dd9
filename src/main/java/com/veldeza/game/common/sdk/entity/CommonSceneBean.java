/*
 * One ad scene. AdStartRequest sends sceneId, cpSceneId and type as scene_id, cp_scene_id and
 * ad_type. SdkChannelBase puts cpSceneId and then sceneId first in every ad event, and hands
 * cpSceneId to the game when a reward is granted.
 */
package com.veldeza.game.common.sdk.entity;

/**
 * 广告场景实体类
 */
public class CommonSceneBean {
    private String sceneId;
    private String type;
    private String cpSceneId;
    private int orientation;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCpSceneId() {
        return cpSceneId;
    }

    public void setCpSceneId(String cpSceneId) {
        this.cpSceneId = cpSceneId;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
