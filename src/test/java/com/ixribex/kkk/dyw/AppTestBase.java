/*
 * Test base that gives each test a fresh process state, clears the singletons, sets the test pay
 * results and points a FusionServer at the port from the app's assets config. Tests change data
 * before calling launch or launchAndLogin, which start the server with that data, grant
 * permissions and build UnityPlayerActivity. Helpers then run the main looper until a condition
 * holds and find, type into and click views of the latest dialog. A server started by a test is
 * stopped after it.
 */
package com.ixribex.kkk.dyw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veldeza.game.common.sdk.config.ConfigManager;
import com.veldeza.game.common.sdk.core.CommonSDKManager;
import com.veldeza.game.common.sdk.utils.ConfigReader;
import com.veldeza.game.server.FusionServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.hy.dj.HyDJ;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Starts the fusion server stand-in and the app as the program joins them, with a fresh process state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    protected JSONObject data;
    protected FusionServer server;
    protected UnityPlayerActivity activity;
    protected ActivityController<UnityPlayerActivity> controller;
    private int port;

    @Before
    public void setUpProcess() throws Exception {
        // Setting each static instance field to null makes the next getter build a new singleton,
        // so no state carries over from an earlier test.
        for (Class<?> type : new Class<?>[]{CommonSDKManager.class, ConfigManager.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // By default a pay attempt fails with code -18003 and an unpaid result, and tests switch
        // these to succeed when they need to.
        MiCommplatform.setTestPayCode(-18003);
        HyDJ.setTestPaid(false);
        // Bugly reads this process's /proc entry: give the host's real pid.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        app = RuntimeEnvironment.getApplication();
        // The server listens on the port of the server_url in the assets config, so the app's
        // requests reach it without changing the app.
        port = Uri.parse(ConfigReader.readConfig(app).optString("server_url")).getPort();
        // A fresh default data set per test, which tests may edit before startServer.
        data = FusionServer.defaultData();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    protected void startServer() {
        server = new FusionServer(port, data);
        server.start();
    }

    protected void grantPermissions() throws PackageManager.NameNotFoundException {
        // Grants every permission the manifest requests, so the permission dialog does not block
        // startup.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** The server started with {@link #data}, the permissions granted, the app launched. */
    protected void launch() throws Exception {
        startServer();
        grantPermissions();
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    protected void launchAndLogin() throws Exception {
        launch();
        // Waits for the login request to reach the server, then lets its answer settle on the main
        // thread.
        waitFor(() -> !server.received("/sdk/login").isEmpty());
        idle();
    }

    /** Runs the main thread until the condition holds; fails after ten seconds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds of real time. Each round idles 20 ms of looper time, checks,
        // then sleeps 20 ms so server threads can reply.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // Fails only once a check after the deadline is still false, so a condition that holds
            // on the last round still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lets the answers already on their way arrive. */
    protected void idle() throws Exception {
        // Ten rounds of idle plus a 30 ms sleep give about 300 ms for replies already posted to
        // run.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /**
     * Returns null when no toast has been shown since the last reset.
     */
    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean logged(String tag, String text) {
        return count(tag, text) > 0;
    }

    /**
     * Counts log lines of the tag that contain the text, so two calls that log the same message
     * give 2.
     */
    protected static int count(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                n++;
            }
        }
        return n;
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text shown in the latest dialog. */
    protected static String dialogText() {
        StringBuilder text = new StringBuilder();
        // Text is collected in depth-first order, so button labels appear after the texts above
        // them.
        for (View view : views(dialog().getWindow().getDecorView())) {
            if (view instanceof TextView) {
                text.append(((TextView) view).getText()).append('\n');
            }
        }
        return text.toString();
    }

    protected static void click(String text) {
        for (View view : views(dialog().getWindow().getDecorView())) {
            // Matches the whole label, not part of it, so "确定" does not match "确定购买".
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                // A tap on a label reaches the nearest clickable view around it.
                while (!view.isClickable()) {
                    view = (View) view.getParent();
                }
                view.performClick();
                return;
            }
        }
        // The failure message includes the dialog's text to show what was there instead.
        throw new AssertionError("no \"" + text + "\" in " + dialogText());
    }

    /**
     * Fills edit fields in view order: the first text goes into the first field, and so on. Extra
     * texts are ignored, and fields beyond the texts keep their content.
     */
    protected static void type(String... texts) {
        int i = 0;
        for (View view : views(dialog().getWindow().getDecorView())) {
            if (view instanceof EditText && i < texts.length) {
                ((EditText) view).setText(texts[i++]);
            }
        }
    }

    /**
     * Lists the root and all its descendants in depth-first pre-order, parents before children.
     */
    private static List<View> views(View root) {
        List<View> found = new ArrayList<>();
        found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }
}
