/*
 * Looks up a resource id by type and name in the app's own package through getIdentifier, which
 * returns 0 when no such resource exists.
 */
package com.veldeza.game.common.sdk.util;

import android.content.Context;

/**
 * 按名称查找应用包内的资源ID
 */
public class ResourceUtils {
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
