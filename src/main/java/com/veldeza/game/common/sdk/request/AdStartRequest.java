/*
 * Reports an ad start to /sdk/ad_start, adding the expand value and the scene's ids and type to
 * the common fields.
 */
package com.veldeza.game.common.sdk.request;

import com.veldeza.game.common.sdk.entity.CommonSceneBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告播放前打点接口
 */
public class AdStartRequest extends BaseRequest {
    private int expand;
    private CommonSceneBean sceneBean;

    public void setExpand(int expand) {
        this.expand = expand;
    }

    public void setSceneBean(CommonSceneBean sceneBean) {
        this.sceneBean = sceneBean;
    }

    @Override
    protected String getPath() {
        return "/sdk/ad_start";
    }

    @Override
    protected void putParams(JSONObject params) throws JSONException {
        params.put("expand", expand);
        // sceneBean must be set before send. Otherwise this throws NullPointerException, which
        // send does not catch because it only handles JSONException.
        params.put("scene_id", sceneBean.getSceneId());
        params.put("cp_scene_id", sceneBean.getCpSceneId());
        params.put("ad_type", sceneBean.getType());
    }
}
