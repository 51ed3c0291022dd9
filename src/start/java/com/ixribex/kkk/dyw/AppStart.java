package com.ixribex.kkk.dyw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veldeza.game.common.sdk.utils.ConfigReader;
import com.veldeza.game.server.FusionServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start on this machine: the fusion server stand-in, then UnityPlayerActivity launched
 * under Robolectric (the Android host here) through its real lifecycle, its log on the terminal.
 * -Dsteps="A;B;..." plays the game's and the player's part, one step at a time: a public method of
 * UnityPlayerActivity with its argument ("ShowScene {...}", "ShowFAQS", "SupplyOrder"), "type TEXT"
 * (into the open dialog's fields, '|' between fields), "click TEXT" (the open dialog's button),
 * "grant" (the player allows the permissions), "relaunch" (the app started again).
 * -Dgrant=no leaves the manifest's permissions ungranted at install; -Ddata=FILE gives the server
 * another data file.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private int seenToasts;
    private Dialog seenDialog;
    private ActivityController<UnityPlayerActivity> controller;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // Bugly reads this process's /proc entry: give the host's real pid.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        Application app = RuntimeEnvironment.getApplication();
        int port = Uri.parse(ConfigReader.readConfig(app).optString("server_url")).getPort();
        String dataFile = System.getProperty("data");
        FusionServer server = new FusionServer(port, dataFile == null ? FusionServer.defaultData()
                : new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
        server.start();
        try {
            if (!"no".equals(System.getProperty("grant"))) {
                grant(app);
            }
            controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
            settle();
            String steps = System.getProperty("steps", "");
            for (String step : steps.split(";")) {
                step = step.trim();
                if (!step.isEmpty()) {
                    System.out.println("== " + step);
                    run(app, step);
                    settle();
                }
            }
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    private void run(Application app, String step) throws Exception {
        int space = step.indexOf(' ');
        String verb = space < 0 ? step : step.substring(0, space);
        String arg = space < 0 ? null : step.substring(space + 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (verb.equals("type")) {
            List<View> fields = views(dialog.getWindow().getDecorView(), null);
            String[] texts = arg.split("\\|");
            for (int i = 0, f = 0; i < fields.size() && f < texts.length; i++) {
                if (fields.get(i) instanceof EditText) {
                    ((EditText) fields.get(i)).setText(texts[f++]);
                }
            }
        } else if (verb.equals("click")) {
            List<View> buttons = views(dialog.getWindow().getDecorView(), arg);
            if (buttons.isEmpty()) {
                System.out.println("no button \"" + arg + "\" in the open dialog");
            } else {
                // A tap on a label reaches the nearest clickable view around it.
                View button = buttons.get(0);
                while (!button.isClickable()) {
                    button = (View) button.getParent();
                }
                button.performClick();
            }
        } else if (verb.equals("grant")) {
            grant(app);
        } else if (verb.equals("relaunch")) {
            controller.pause().stop().destroy();
            controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        } else if (arg == null) {
            UnityPlayerActivity.class.getMethod(verb).invoke(controller.get());
        } else {
            UnityPlayerActivity.class.getMethod(verb, String.class).invoke(controller.get(), arg);
        }
    }

    private static void grant(Application app) throws PackageManager.NameNotFoundException {
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
    }

    /** Runs the main thread for a while, so that the server's answers arrive, and shows what appeared. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        if (ShadowToast.shownToastCount() > seenToasts) {
            seenToasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog != seenDialog) {
            seenDialog = dialog;
            StringBuilder text = new StringBuilder("[dialog]");
            for (View view : views(dialog.getWindow().getDecorView(), null)) {
                if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                    text.append(view instanceof EditText ? " [" : " | ").append(((TextView) view).getText())
                            .append(view instanceof EditText ? "]" : "");
                }
            }
            System.out.println(text);
        }
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        if (started != null) {
            System.out.println("[activity] " + started.toUri(0));
            if (started.getComponent() != null) {
                Robolectric.buildActivity(loadActivity(started), started).setup();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends android.app.Activity> loadActivity(Intent intent) {
        try {
            return (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown views under root, in order; with a text, only those whose text is it. */
    private static List<View> views(View root, String text) {
        List<View> found = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            if (text == null || (root instanceof TextView && text.contentEquals(((TextView) root).getText()))) {
                found.add(root);
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    found.addAll(views(((ViewGroup) root).getChildAt(i), text));
                }
            }
        }
        return found;
    }
}
