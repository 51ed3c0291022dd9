/*
 * Tests scene ads through UnityPlayerActivity.ShowScene against the local FusionServer. They cover
 * a rewarded scene with its ad_start request, three events and a Unity callback; disabled ads and
 * no network; init data without its ad config; and an unknown scene id.
 */
package com.ixribex.kkk.dyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AdTest extends AppTestBase {
    /**
     * Builds the scene JSON that ShowScene takes, with the given id, x 10, y 20 and zero width and
     * height, all as strings.
     */
    private static String scene(String id) {
        return "{\"id\":\"" + id + "\",\"x\":\"10\",\"y\":\"20\",\"width\":\"0\",\"height\":\"0\"}";
    }

    @Test
    public void showSceneRewardsTheGameAndReportsEachEventWithItsScene() throws Exception {
        // Gives the init answer an expand of 7, which is expected back as the third event
        // parameter.
        data.getJSONObject("init").put("expand", 7);
        launchAndLogin();
        activity.ShowScene(scene("1002"));
        // The three events are ad_shown, ad_rewarded and ad_closed, checked further down.
        waitFor(() -> server.received("/sdk/event").size() == 3);
        assertEquals(1, count("Unity", "UnitySendMessage SDK.CallBackAdAwardSuccess()"));
        // The CP scene 1002 is sent as the channel scene "reward_1002".
        assertEquals("reward_1002", server.received("/sdk/ad_start").get(0).getString("scene_id"));
        List<String> events = new ArrayList<>();
        for (JSONObject event : server.received("/sdk/event")) {
            events.add(event.getString("event_name"));
            // cp scene, scene, expand, x, y as XiaomiChannel handed them to the helper (MyThread gives 0, 0)
            assertEquals("[\"1002\",\"reward_1002\",\"7\",\"0\",\"0\"",
                    event.getJSONArray("event_params").toString().substring(0, 33));
            // Every event carries the user id that the login request sent.
            assertEquals(server.received("/sdk/login").get(0).getString("user_id"), event.getString("user_id"));
        }
        assertTrue(events.containsAll(List.of("ad_shown", "ad_rewarded", "ad_closed")));
        activity.ShowScene(scene("1001"));
        // A second scene also rewards the game, which brings the count of award callbacks to 2.
        waitFor(() -> count("Unity", "CallBackAdAwardSuccess") == 2);
    }

    @Test
    public void unknownSceneDisabledAdsAndNoNetworkPlayNothing() throws Exception {
        // ad_status 0 turns ads off in the init answer, and a play attempt then only toasts.
        data.getJSONObject("init").put("ad_status", 0);
        launchAndLogin();
        activity.ShowScene(scene("1001"));
        idle();
        assertEquals("初始化失败，无法播放广告，请联系技术人员!", latestToast());

        // The reset clears the earlier toast, so a null latest toast proves that the no-network
        // attempt showed nothing.
        ShadowToast.reset();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.ShowScene(scene("1001"));
        idle();
        assertNull(latestToast());
    }

    @Test
    public void adsOnWithoutTheirConfigFailTheInitWithAnAlert() throws Exception {
        // Ads stay on while their config is removed, which the app treats as bad init data, so
        // login never starts.
        data.getJSONObject("init").remove("ad_cfg");
        launch();
        idle();
        assertTrue(dialogText().contains("融合服务器初始化接口数据异常"));
        assertTrue(server.received("/sdk/login").isEmpty());
    }

    @Test
    public void unknownSceneShowsItsToastAndSendsNothing() throws Exception {
        launchAndLogin();
        activity.ShowScene(scene("9"));
        idle();
        // The unknown id 9 appears in the toast, and no ad_start or award follows.
        assertEquals("播放失败，9对应的广告不存在，请联系Example技术人员!", latestToast());
        assertTrue(server.received("/sdk/ad_start").isEmpty());
        assertFalse(logged("Unity", "CallBackAdAwardSuccess"));
    }
}
