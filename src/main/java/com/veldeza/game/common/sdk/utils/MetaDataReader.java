/*
 * Reads application meta-data from the manifest. Every lookup fetches the bundle again, and a
 * missing bundle or package becomes an empty Bundle, so the three public readers never see null.
 */
package com.veldeza.game.common.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest.xml 中 application 的 meta-data
 */
public class MetaDataReader {

    /**
     * Asks for GET_META_DATA, because without that flag the package manager leaves metaData unset.
     */
    private static Bundle getBundle(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? new Bundle() : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * @return meta-data 的值，不存在时为 ""
     */
    public static String getMetaData(Context context, String key) {
        Object value = getBundle(context).get(key);
        // Non-string values are converted, so an integer 123 comes back as "123", and an absent
        // key gives "".
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean hasMetaData(Context context, String key) {
        // Lets a caller tell an absent key apart from one whose value is empty or false.
        return getBundle(context).containsKey(key);
    }

    public static boolean getBoolean(Context context, String key) {
        // An absent key, or one whose value is not a boolean, gives false.
        return getBundle(context).getBoolean(key);
    }
}
