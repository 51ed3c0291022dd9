/*
 * Only the granted outcome has a callback; denial reaches no method here.
 */
package com.veldeza.game.common.sdk.callback;

/**
 * 权限检查回调
 */
public interface PermissionCallback {
    void onGranted();
}
