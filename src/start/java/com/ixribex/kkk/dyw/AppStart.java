/*
 * Starts the app on the host under Robolectric and plays scripted steps from system properties. It
 * starts the local FusionServer with the default or given data, optionally grants the manifest
 * permissions, and launches UnityPlayerActivity through its lifecycle. Each step is then run and
 * followed by settle, which advances the main looper and prints any new toast, new dialog or
 * started activity. The state in seenToasts and seenDialog lets settle print each toast and dialog
 * only once.
 */
package com.ixribex.kkk.dyw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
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
public class AppStart extends AppTestBase {
    /**
     * The number of toasts already printed, compared with ShadowToast's running count.
     */
    private int seenToasts;
    /**
     * The last dialog printed, so a dialog still open after later steps is not printed again.
     */
    private Dialog seenDialog;

    @Test
    public void start() throws Exception {
        // Sends the Android log to the terminal.
        ShadowLog.stream = System.out;
        String dataFile = System.getProperty("data");
        if (dataFile != null) {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        }
        startServer();
        // Permissions are granted unless grant is exactly "no". Any other value, or none, grants
        // them.
        if (!"no".equals(System.getProperty("grant"))) {
            grantPermissions();
        }
        // setup drives create, start and resume, so the app's startup requests begin here.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        settle();
        // Steps are split on ";" and trimmed, so "a; ;b" runs a and b and skips the blank step.
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (!step.isEmpty()) {
                System.out.println("== " + step);
                run(step);
                settle();
            }
        }
        // Ends the last activity's lifecycle after all steps.
        controller.pause().stop().destroy();
    }

    private void run(String step) throws Exception {
        // The split is made at the first space only, so "ShowScene {\"id\":\"1\"}" gives the verb
        // ShowScene with the whole JSON, spaces included, as its argument.
        int space = step.indexOf(' ');
        String verb = space < 0 ? step : step.substring(0, space);
        String arg = space < 0 ? null : step.substring(space + 1);
        if (verb.equals("type")) {
            // The -1 limit keeps trailing empty fields, so "type 张三|" fills two fields, the second
            // with "".
            type(arg.split("\\|", -1));
        } else if (verb.equals("click")) {
            click(arg);
        } else if (verb.equals("grant")) {
            grantPermissions();
        } else if (verb.equals("relaunch")) {
            // The old activity is destroyed before a new one is built, so the SDK sees a fresh
            // launch in the same process.
            controller.pause().stop().destroy();
            controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        } else if (arg == null) {
            // Any other verb is called by reflection on the current activity: without an argument
            // on the no-argument method, otherwise on the one taking a String.
            UnityPlayerActivity.class.getMethod(verb).invoke(controller.get());
        } else {
            UnityPlayerActivity.class.getMethod(verb, String.class).invoke(controller.get(), arg);
        }
    }

    /** Runs the main thread for a while, so that the server's answers arrive, and shows what appeared. */
    @SuppressWarnings("unchecked")
    private void settle() throws Exception {
        // Thirty rounds of 50 ms advance about 1.5 s of main-looper time, with matching real
        // sleeps so the server's replies from other threads can be posted.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        if (ShadowToast.shownToastCount() > seenToasts) {
            seenToasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        // Only a showing dialog that differs from the one last printed is shown, with its text
        // lines joined by " | ".
        if (dialog() != null && dialog().isShowing() && dialog() != seenDialog) {
            seenDialog = dialog();
            System.out.println("[dialog] " + dialogText().trim().replace("\n", " | "));
        }
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        if (started != null) {
            // The url extra is printed when present. The intent's own data is printed as part of
            // the intent.
            String url = started.getStringExtra("url");
            System.out.println("[activity] " + started + (url == null ? "" : " url=" + url));
            // Only explicit intents are launched here, since an implicit one such as ACTION_VIEW
            // has no class to build.
            if (started.getComponent() != null) {
                Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                        started.getComponent().getClassName()), started).setup();
            }
        }
    }
}
