/*
 * Checks a first start from launch through login: one init request, a login with a session id, and
 * the ids the app then keeps through SPUtils.
 */
package com.ixribex.kkk.dyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.kkk.tools.SPUtils;

import org.json.JSONObject;
import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startSignsInWithTheIdsTheServerAnswered() throws Exception {
        launchAndLogin();
        // The test waits until common_user_id_key no longer holds its default "0" before reading
        // the stored ids.
        waitFor(() -> !"0".equals(SPUtils.get(app, "common_user_id_key", "0")));
        JSONObject login = server.received("/sdk/login").get(0);
        assertEquals(1, server.received("/sdk/init").size());
        assertFalse(login.getString("session_id").isEmpty());
        // The user id the app sent, and the uuid the server made for it, are what the app keeps.
        assertEquals(login.getString("user_id"), SPUtils.get(app, "channel_user_id_key", ""));
        assertFalse(((String) SPUtils.get(app, "common_user_id_key", "")).isEmpty());
    }
}
