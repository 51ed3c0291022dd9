/*
 * Exercises the calls the game makes on the launched activity, under Robolectric and against the
 * test server: the FAQ page, the supply-order prompt and the delivery notice. Each test runs
 * launchAndLogin first, so a login request has reached the server. It then calls one activity
 * method and checks the next started intent, the request bodies the server recorded, log lines
 * under the kkk tag or the latest toast.
 */
package com.ixribex.kkk.dyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebView;

import com.veldeza.game.common.sdk.activity.CommonFAQSActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GameCallsTest extends AppTestBase {

    @Test
    public void showFaqsOpensTheServersFaqPageForTheUser() throws Exception {
        launchAndLogin();
        activity.ShowFAQS();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonFAQSActivity.class.getName(), intent.getComponent().getClassName());
        Uri url = Uri.parse(intent.getStringExtra("url"));
        assertEquals("/sdk/faq", url.getPath());
        // The FAQ link carries the same user_id that the login request sent.
        assertEquals(server.received("/sdk/login").get(0).getString("user_id"), url.getQueryParameter("user_id"));
        // Building the FAQ activity from this same intent checks that its WebView loads exactly
        // this URL.
        CommonFAQSActivity faq = Robolectric.buildActivity(CommonFAQSActivity.class, intent).setup().get();
        assertEquals(url.toString(), shadowOf(webView(faq)).getLastLoadedUrl());

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second call starts no activity, so getNextStartedActivity
        // gives null.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.ShowFAQS();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * This assumes the WebView is the first child of the FAQ activity's content frame.
     */
    private static WebView webView(CommonFAQSActivity faq) {
        android.view.ViewGroup content = faq.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(0);
    }

    @Test
    public void supplyOrderSendsTheTypedAmountAndShowsARefusal() throws Exception {
        launchAndLogin();
        activity.SupplyOrder();
        type("650");
        click("确定");
        // The typed 650 turns up twice, as a string both times: in a JSON log line and as
        // pay_amount in the supply_order request.
        waitFor(() -> logged("kkk", "\"amount\":\"650\""));
        assertEquals("650", server.received("/sdk/supply_order").get(0).getString("pay_amount"));

        // Confirming a new prompt with nothing typed ends in the refusal toast.
        activity.SupplyOrder();
        click("确定");
        waitFor(() -> "请输入正确的充值金额".equals(latestToast()));
    }

    @Test
    public void supplyOrderInNetworkGameModeOnlyShowsItsToast() throws Exception {
        // is_online 1 in the init answer selects network-game mode, where SupplyOrder only toasts;
        // even after idle() no supply_order request has gone out.
        data.getJSONObject("init").put("is_online", 1);
        launchAndLogin();
        activity.SupplyOrder();
        assertEquals("该方法仅限单机游戏使用!", latestToast());
        idle();
        assertTrue(server.received("/sdk/supply_order").isEmpty());
    }

    @Test
    public void deliverNoticeLogsTheOrderIdAndOnlyLogsMalformedJson() throws Exception {
        launchAndLogin();
        activity.DeliverNotice("{\"orderId\":\"A100\",\"secretCode\":\"s\"}");
        assertTrue(logged("kkk", "A100"));
        // Input that is not JSON is only logged, with JSONException in the line, and DeliverNotice
        // does not throw.
        activity.DeliverNotice("not json");
        assertTrue(logged("kkk", "JSONException"));
    }
}
