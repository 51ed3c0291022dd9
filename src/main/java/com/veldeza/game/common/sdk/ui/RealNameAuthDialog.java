/*
 * Runs the real-name step of login inside one dialog. The first screen shows a prompt with a
 * confirm button and, when remindStatus is 1, a skip button. Confirm clears the same dialog and
 * rebuilds it as a form whose texts were saved by the login answer. Submitting sends the name and
 * ID number through RealNameRequest. A successful answer closes the dialog, saves the answer as
 * config and reports the login to the LoginCallback, while a failed answer keeps the form open for
 * another try. setCallback must be called before any button can be pressed, because the skip and
 * submit paths call the callback directly.
 */
package com.veldeza.game.common.sdk.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.kkk.tools.SPUtils;

import com.veldeza.game.common.sdk.callback.ApiCallback;
import com.veldeza.game.common.sdk.callback.LoginCallback;
import com.veldeza.game.common.sdk.config.ConfigManager;
import com.veldeza.game.common.sdk.request.RealNameRequest;
import com.veldeza.game.common.sdk.widget.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证提示Dialog：确认后在同一弹窗内填写姓名和身份证号并提交；remindStatus 为 1 时可跳过
 */
public class RealNameAuthDialog extends BaseDialog {
    /**
     * Kept to read stored values and to run the request after the constructor has returned.
     */
    private Activity activity;
    private LoginCallback callback;

    public RealNameAuthDialog(Activity activity, String title, String content,
                              String btnConfirm, String btnCancel, int remindStatus) {
        super(activity);
        this.activity = activity;
        // With cancel turned off, the back key and outside taps cannot close the dialog, so it
        // always ends through skip or submit and the callback hears one of them.
        setCancelable(false);
        addText(title);
        addText(content);
        addButton(btnConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAuthForm();
            }
        });
        // 仅 remindStatus 为 1 时可以跳过实名，未实名继续游戏
        if (remindStatus == 1) {
            addButton(btnCancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Skipping is reported as a login success with zero indulgence and status
                    // flags and empty name and ID.
                    callback.onLoginSuccess(0, 0, "", "");
                }
            });
        }
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * 显示实名信息填写界面，提示文字来自登录接口保存的 real_name_tips
     */
    private void showAuthForm() {
        // Removing every child also removes the prompt's buttons, so the form replaces the first
        // screen instead of being appended below it.
        root.removeAllViews();
        addText((String) SPUtils.get(activity, "common_real_name_tips_title", ""));
        addText((String) SPUtils.get(activity, "common_real_name_tips_content", ""));
        final EditText nameInput = new EditText(activity);
        nameInput.setHint("请输入真实姓名");
        root.addView(nameInput);
        final EditText idCardInput = new EditText(activity);
        idCardInput.setHint("请输入身份证号");
        root.addView(idCardInput);
        addText((String) SPUtils.get(activity, "common_real_name_tips_desc", ""));
        // A missing stored button text comes back as "", which selects the default label "提交" on
        // the next line.
        String btnText = (String) SPUtils.get(activity, "common_real_name_tips_btn", "");
        addButton(TextUtils.isEmpty(btnText) ? "提交" : btnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before sending, so " 张三 " goes out as "张三". No format
                // check is made on this side.
                submit(nameInput.getText().toString().trim(),
                        idCardInput.getText().toString().trim());
            }
        });
    }

    private void submit(String realName, String idCard) {
        RealNameRequest request = new RealNameRequest();
        // The channel user id and the common user id are both read from values stored earlier. An
        // absent key gives "".
        request.setUserId((String) SPUtils.get(activity, "channel_user_id_key", ""));
        request.setUuid((String) SPUtils.get(activity, "common_user_id_key", ""));
        request.setRealName(realName);
        request.setIdCard(idCard);
        request.send(activity, new ApiCallback() {
            @Override
            public void onSuccess(String code, String message) {
                // The dialog is closed before parsing, so a malformed answer reports a login
                // failure with the dialog already gone.
                dismiss();
                try {
                    JSONObject data = new JSONObject(message);
                    // The raw answer is saved as config before the game hears about the login.
                    ConfigManager.getInstance().saveConfig(message);
                    // optInt and optString fall back to 0 and "", so an answer without these keys
                    // still reports success with empty values.
                    callback.onLoginSuccess(data.optInt("is_indulgence"),
                            data.optInt("real_name_status"), data.optString("real_name"),
                            data.optString("id_card"));
                } catch (JSONException e) {
                    callback.onLoginFailure("融合服务器实名认证接口：数据异常！");
                }
            }

            @Override
            public void onFail(String code, String message) {
                // 认证失败时弹窗保留，可修改后重新提交
                ToastUtils.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
