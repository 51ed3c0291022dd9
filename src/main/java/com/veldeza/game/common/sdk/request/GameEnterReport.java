/*
 * Posts only the common fields to /sdk/enter_game.
 */
package com.veldeza.game.common.sdk.request;

/**
 * 首次进入游戏打点接口
 */
public class GameEnterReport extends BaseRequest {

    @Override
    protected String getPath() {
        return "/sdk/enter_game";
    }
}
