/*
 * Checks the dialogs the app shows between launch and play. Each test changes the JSON the test
 * server answers with before the activity starts, in the init, login or online_time object of
 * data. The dialogs covered are the permission request, the optional and forced updates, the login
 * prompts, the real-name form, the play-time limits, the network-game sign-in and a failed init.
 * relaunch builds a fresh activity in the same app against the same server, so stored preferences
 * and recorded requests carry over. That is why a second start is checked as a second login
 * request.
 */
package com.ixribex.kkk.dyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PromptsTest extends AppTestBase {

    /**
     * Pause, stop and destroy run in that order, so the old activity has ended before the new one
     * is set up.
     */
    private void relaunch() {
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void initWaitsForThePermissionsOnceOnly() throws Exception {
        // grantPermissions is not called here, so the permission dialog comes first; tapping 去授权
        // alone sends no init request.
        startServer();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        assertTrue(dialogText().contains("权限申请"));
        click("去授权");
        idle();
        assertTrue(server.received("/sdk/init").isEmpty());
        // Once the permissions are granted, init and then exactly one login go through.
        grantPermissions();
        waitFor(() -> server.received("/sdk/login").size() == 1);

        // A later start, with the permissions withdrawn, goes straight on: common_has_flash is stored.
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        relaunch();
        waitFor(() -> server.received("/sdk/login").size() == 2);
    }

    @Test
    public void optionalUpdateShowsOnceADayAndLetsLoginGoOn() throws Exception {
        // is_update 0 makes the update optional: its dialog holds login back until 稍后更新 is tapped.
        // After the relaunch, login goes through again with no tap.
        data.getJSONObject("init").put("update_cfg", new JSONObject()
                .put("title", "新版本").put("content", "修复问题").put("url", "http://127.0.0.1/u.apk").put("is_update", 0));
        launch();
        idle();
        assertTrue(dialogText().contains("新版本"));
        assertTrue(server.received("/sdk/login").isEmpty());
        click("稍后更新");
        waitFor(() -> server.received("/sdk/login").size() == 1);
        relaunch();
        waitFor(() -> server.received("/sdk/login").size() == 2);
    }

    @Test
    public void forcedUpdateHasNoWayPast() throws Exception {
        // is_update 1 makes the update forced: there is no 稍后更新 button, and 立即更新 opens the update
        // URL in an intent while the dialog stays up, so login never starts.
        data.getJSONObject("init").put("update_cfg", new JSONObject()
                .put("title", "新版本").put("content", "必须更新").put("url", "http://127.0.0.1/u.apk").put("is_update", 1));
        launch();
        idle();
        assertFalse(dialogText().contains("稍后更新"));
        click("立即更新");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1/u.apk", view.getDataString());
        assertTrue(dialog().isShowing());
        idle();
        assertTrue(server.received("/sdk/login").isEmpty());
    }

    @Test
    public void loginShowsTheNoticeOrTheIndulgencePrompt() throws Exception {
        launchAndLogin();
        assertTrue(dialogText().contains("欢迎来到游戏"));

        data.getJSONObject("login").put("is_indulgence", 1);
        relaunch();
        waitFor(() -> dialogText().contains("防沉迷提示"));
        click("我知道了");
    }

    @Test
    public void realNameIsAskedSubmittedAndRefusedWhenEmpty() throws Exception {
        // real_name_status 0 puts the real-name reminder up first, and 去认证 opens the form.
        data.getJSONObject("login").put("real_name_status", 0).put("is_indulgence", 1);
        launchAndLogin();
        assertTrue(dialogText().contains("您尚未完成实名认证"));
        click("去认证");
        assertTrue(dialogText().contains("根据国家相关规定"));
        // The first value goes to the name field and the second to the ID number; an empty name is
        // refused with a toast and the form stays open.
        type("", "110101199001011234");
        click("提交");
        waitFor(() -> "请输入真实姓名".equals(latestToast()));
        assertTrue(dialog().isShowing());
        type("张三", "110101199001011234");
        click("提交");
        // The server's answer goes on to the login's result: the play-time reports of an indulged player.
        waitFor(() -> !server.received("/sdk/online_time").isEmpty());
        assertEquals("张三", server.received("/sdk/real_name").get(1).getString("real_name"));
        assertTrue(dialogText().contains("防沉迷提示"));
    }

    @Test
    public void realNameCanBeSkippedOnlyWhenRemindStatusIsOne() throws Exception {
        // remind_status 2 leaves no 稍后再说 button. With remind_status 1 the reminder can be
        // dismissed, which closes it without any real_name request.
        data.getJSONObject("login").put("real_name_status", 0).put("remind_status", 2);
        launchAndLogin();
        assertFalse(dialogText().contains("稍后再说"));

        data.getJSONObject("login").put("remind_status", 1);
        relaunch();
        waitFor(() -> dialogText().contains("稍后再说"));
        click("稍后再说");
        assertFalse(dialog().isShowing());
        assertTrue(server.received("/sdk/real_name").isEmpty());
    }

    @Test
    public void realNamePromptWithoutItsConfigFailsTheLoginWithAnAlert() throws Exception {
        // With real_name_cfg removed from the login answer, the login ends in an alert.
        data.getJSONObject("login").put("real_name_status", 0).remove("real_name_cfg");
        launchAndLogin();
        assertTrue(dialogText().contains("融合服务器登录接口：实名认证相关数据异常！"));
    }

    @Test
    public void playTimeRemindsThenEndsTheGame() throws Exception {
        // online_time_rule 1 and an indulged player start the play-time reports. The online_time
        // answer sets remind_seconds 2 and limit_seconds 4, so the rest reminder shows first and
        // the limit dialog after it.
        data.getJSONObject("init").put("online_time_rule", 1);
        data.getJSONObject("login").put("is_indulgence", 1);
        data.getJSONObject("online_time").put("remind_seconds", 2).put("limit_seconds", 4);
        launchAndLogin();
        waitFor(() -> dialogText().contains("请注意休息"));
        click("确定");
        waitFor(() -> dialogText().contains("已达上限"));
        int reports = server.received("/sdk/online_time").size();
        // Exactly four reports have been made by the time the limit dialog shows, and none follow
        // in the next 1.5 s; confirming the dialog finishes the activity.
        assertEquals(4, reports);
        Thread.sleep(1500);
        assertEquals(reports, server.received("/sdk/online_time").size());
        click("确定");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkGameSignsInWithTheMiAccount() throws Exception {
        // In network-game mode, login sends the game-centre account: a uid made only of digits and
        // a non-empty session id.
        data.getJSONObject("init").put("is_online", 1);
        launchAndLogin();
        JSONObject login = server.received("/sdk/login").get(0);
        assertTrue(login.getString("user_id").matches("\\d+"));
        assertFalse(login.getString("session_id").isEmpty());
    }

    @Test
    public void failedInitAlertsAndItsConfirmTriesAgain() throws Exception {
        // Permissions are granted but the server is not started yet, so init fails into its alert.
        // Once the server runs, 确定 retries init and one login follows.
        grantPermissions();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        waitFor(() -> dialog() != null && dialogText().contains("融合服务器初始化接口"));
        startServer();
        click("确定");
        waitFor(() -> server.received("/sdk/login").size() == 1);
    }
}
