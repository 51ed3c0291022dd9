/*
 * Tests the channel object that CommonSDKManager holds, read by reflection after launch and login.
 * initGame also runs initSdk with a callback that records answers by name in a map, which the
 * tests wait on and inspect. The tests cover standalone and online pay, account queries, role and
 * event reports, pay history, rebate, gift codes and goods delivery.
 */
package com.ixribex.kkk.dyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.veldeza.game.common.sdk.base.SdkChannelApi;
import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.core.CommonSDKManager;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRebateBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.hy.dj.HyDJ;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.Test;

/** A game's own calls on the channel that the app's CommonSDKManager started. */
public class ChannelTest extends AppTestBase {
    /**
     * Keeps the latest answer for each recorded callback. Callbacks that put nothing here cannot
     * be checked.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private SdkChannelApi channel;

    private void initGame() throws Exception {
        launchAndLogin();
        // channel is private in CommonSDKManager, so reflection is the only way to reach it.
        Field field = CommonSDKManager.class.getDeclaredField("channel");
        field.setAccessible(true);
        channel = (SdkChannelApi) field.get(CommonSDKManager.newInstance());
        CommonSDKManager.newInstance().initSdk(activity, new CommonInitBean(), new CommonSDKApiCallBack() {
            public void initFinish(String json) { answers.put("initFinish", json); }
            public void payComplete(String json) { answers.put("payComplete", json); }
            public void changeAccount(String json) { }
            public void payHistory(String json) { answers.put("payHistory", json); }
            public void adAwardSuccess(String orderId) { }
            public void shareSuccess(String resultCode) { }
            public void exchangeGift(String resultCode) { answers.put("exchangeGift", resultCode); }
            public void rebateComplete(String json) { answers.put("rebateComplete", json); }
        });
        // The tests start only after initFinish has been answered.
        waitFor(() -> answers.containsKey("initFinish"));
    }

    /**
     * Every order carries CP order id "cp-1". The amount is in fen, so "99" shows as ¥0.99 and
     * "650" as ¥6.50.
     */
    private static CommonPayInfoBean pay(String productId, String amount) {
        CommonPayInfoBean bean = new CommonPayInfoBean();
        bean.setOrderId("cp-1");
        bean.setProductId(productId);
        bean.setAmount(amount);
        return bean;
    }

    @Test
    public void standalonePayChoosesAMethodAndIsUnpaidUnlessSetToPay() throws Exception {
        initGame();
        channel.payInfo(activity, pay("remove_ads", "99"));
        // The product id remove_ads appears in the method dialog as "去广告".
        waitFor(() -> dialog() != null && dialogText().contains("去广告"));
        assertTrue(dialogText().contains("¥0.99"));
        click("微信支付");
        // The base setup sets the pay code to -18003, so the first attempt ends in this toast and
        // no payComplete.
        waitFor(() -> "支付未完成:-18003".equals(latestToast()));
        assertFalse(answers.containsKey("payComplete"));

        HyDJ.setTestPaid(true);
        channel.payInfo(activity, pay("gold_600", "650"));
        waitFor(() -> dialogText().contains("¥6.50"));
        click("QQ钱包支付");
        waitFor(() -> answers.containsKey("payComplete"));
        JSONObject paid = new JSONObject(answers.get("payComplete"));
        // Both attempts, the unpaid one included, send a /sdk/pay request.
        assertEquals(server.received("/sdk/pay").size(), 2);
        // The answer's order_id equals its cp_order_id.
        assertEquals(paid.getString("order_id"), paid.getString("cp_order_id"));
    }

    @Test
    public void networkGamePaysThroughMiAnswersWhoIsSignedInAndRefusesDelivery() throws Exception {
        // is_online 1 makes this a network game, which pays through MiCommplatform and refuses
        // deliverGoods.
        data.getJSONObject("init").put("is_online", 1);
        initGame();
        channel.payInfo(activity, pay("month_card", "3000"));
        waitFor(() -> "支付失败 code = -18003".equals(latestToast()));

        MiCommplatform.setTestPayCode(0);
        channel.payInfo(activity, pay("gold_600", "650"));
        waitFor(() -> answers.containsKey("payComplete"));
        assertTrue(answers.get("payComplete").contains("order_id"));

        // The channel's login state and user id must match the user id sent in the login request.
        assertTrue(channel.isLoggedIn(activity));
        assertEquals(answerOf("/sdk/login", "user_id"), channel.getUserId(activity));
        assertEquals("xiaomi", channel.getChannelName(activity));

        channel.deliverGoods(activity, "o-1", "g-1");
        // The refusal comes as a toast straight away, and the idle that follows confirms no
        // deliver request was sent.
        assertEquals("该方法仅限单机游戏使用!", latestToast());
        idle();
        assertTrue(server.received("/sdk/deliver").isEmpty());

        controller.pause().stop().destroy();
        // Destroying the activity must reach MiCommplatform's destroy hook, as seen in its log.
        assertTrue(logged("MiCommplatform", "onMainActivityDestory"));
    }

    @Test
    public void roleFieldsAreFilledSavedAndReported() throws Exception {
        initGame();
        CommonRoleBean role = new CommonRoleBean();
        role.setRoleId("r-1");
        channel.submitRoleInfo(activity, role);
        // The second report uses an empty role bean, so all of its values must come from what was
        // saved or filled for the first.
        channel.submitRoleInfo(activity, new CommonRoleBean());
        channel.reportFirstEnterGame(activity);
        channel.uploadEvent(activity, "level_up", "5");
        waitFor(() -> server.received("/sdk/role").size() == 2 && server.received("/sdk/event").size() == 1
                && server.received("/sdk/enter_game").size() == 1);
        JSONObject first = server.received("/sdk/role").get(0), second = server.received("/sdk/role").get(1);
        // The empty second bean still reports r-1, the role id saved from the first report.
        assertEquals("r-1", second.getString("role_id"));
        // A role without a server id gets a 16-character one filled in, and a non-empty role name.
        assertEquals(16, first.getString("server_id").length());
        assertNotEquals("", first.getString("role_name"));
        // The filled role name, server id and server name are kept and reused, so both reports
        // match.
        for (String key : new String[]{"role_name", "server_id", "server_name"}) {
            assertEquals(first.getString(key), second.getString(key));
        }
        JSONObject event = server.received("/sdk/event").get(0);
        // The event's single parameter "5" is sent as a one-element array, together with the saved
        // role id.
        assertEquals("[\"5\"]", event.getJSONArray("event_params").toString());
        assertEquals("r-1", event.getString("role_id"));
        assertEquals(answerOf("/sdk/login", "user_id"), server.received("/sdk/enter_game").get(0).getString("user_id"));
    }

    private String answerOf(String path, String key) throws Exception {
        return server.received(path).get(0).getString(key);
    }

    @Test
    public void payHistoryRebateGiftAndDeliveryComeBackOrAreRefused() throws Exception {
        initGame();
        channel.submitPay(activity, pay("gold_600", "650"));
        CommonRebateBean rebate = new CommonRebateBean();
        rebate.setOrderId("o-1");
        rebate.setAmount("100");
        channel.submitRebate(activity, rebate);
        // A gift code works once: the first use toasts "兑换成功" and the second "礼包码已使用".
        channel.exchangeGift(activity, "VIP2024");
        waitFor(() -> answers.keySet().containsAll(java.util.List.of("payHistory", "rebateComplete", "exchangeGift")));
        assertEquals("兑换成功", latestToast());
        // The rebate answer carries the rebate's order id o-1.
        assertEquals("o-1", new JSONObject(answers.get("rebateComplete")).getString("order_id"));

        channel.exchangeGift(activity, "VIP2024");
        waitFor(() -> "礼包码已使用".equals(latestToast()));
        channel.deliverGoods(activity, "o-1", "g-1");
        waitFor(() -> "服务器已接收到CP发货通知!".equals(latestToast()));
        // An empty order id is still sent to the server, which makes the second deliver request,
        // but no success toast follows.
        channel.deliverGoods(activity, "", "g-1");
        waitFor(() -> server.received("/sdk/deliver").size() == 2);
        idle();
        // The latest toast must differ from the success text, so the empty-order delivery did not
        // produce a second success toast.
        assertNotEquals("服务器已接收到CP发货通知!", latestToast());
    }
}
