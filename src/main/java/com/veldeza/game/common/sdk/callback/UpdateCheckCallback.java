/*
 * One method with no arguments, so the receiver learns nothing about the update itself.
 */
package com.veldeza.game.common.sdk.callback;

/**
 * 检查更新回调：无需更新或选择稍后更新时调用
 */
public interface UpdateCheckCallback {
    void onChecked();
}
