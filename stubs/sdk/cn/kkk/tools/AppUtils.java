// Stand-in for the tools library's app helper: the app's label.
package cn.kkk.tools;

import android.content.Context;

public class AppUtils {

    /**
     * @return 应用名称，失败时返回 ""
     */
    public static String getAppName(Context context) {
        try {
            CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
