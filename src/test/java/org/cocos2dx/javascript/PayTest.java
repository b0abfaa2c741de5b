/*
 * Exercises in-app payment end to end through GameHost: login logs in as a visitor and yields the
 * uid, pay calls GameSDK.Pay for product gem6 at the given price, and each test then waits for a
 * Lua callback and checks the orders held by UGServerStub, the purchases BillingClient still owns,
 * and the Adjust and AppsFlyer events. BillingClient, Adjust and AppsFlyerLib keep their records
 * in static fields, so tests reset them before relying on them.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.ui.activities.LoginActivity;
import com.ug.server.UGServerStub;

import org.cocos2dx.javascript.service.GameSDK;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

public class PayTest extends GameHost {

    /** Starts the game if needed and logs in as a visitor through the login screen; gives the uid. */
    static String login(GameHost h) throws Exception {
        // The game is started only when no activity exists yet, so a test that already called
        // startGameAndInit can log in without starting it twice.
        if (h.activity == null) {
            h.startGameAndInit();
        }
        GameSDK.Login();
        waitFor(() -> true);
        ResourceUtils.getView(next(LoginActivity.class), "R.id.ug_btn_visitor").performClick();
        // The uid from the G_onLoginSuccess payload is what the server order must carry.
        return new JSONObject(waitLua("G_onLoginSuccess")).getString("uid");
    }

    static void pay(String price) {
        // The price is in cents: "699" comes back as price 699 in G_onPaySuccess and as revenue
        // 6.99 in analytics.
        GameSDK.Pay("gem6", "Gems", "6 gems", "r1", "Hero", "3", "0", "s1", "S1", price, "USD", "cp1", "ex", "");
    }

    static void clear() {
        Cocos2dxLuaJavaBridge.clear();
    }

    private String tip(String name) {
        return ResourceUtils.getString(activity, name);
    }

    @Test
    public void payPaidCanceledBusyBadPriceAndRefused() throws Exception {
        // These records are static and outlive earlier tests.
        BillingClient.reset();
        Adjust.trackedEvents.clear();
        AppsFlyerLib.loggedEvents.clear();
        String uid = login(this);
        // Makes the coming billing flow for gem6 end paid instead of canceled.
        BillingClient.setNextPurchase("gem6");
        pay("699");
        JSONObject o = new JSONObject(waitLua("G_onPaySuccess"));
        assertEquals("cp1", o.getString("cpOrdID"));
        assertEquals(699, o.getInt("price"));
        assertEquals("USD", o.getString("currency"));
        assertEquals("ex", o.getString("extra"));
        assertEquals("gem6", o.getString("productID"));
        assertEquals("r1", o.getString("roleID"));
        assertEquals("s1", o.getString("serverID"));
        UGServerStub.Order so = server.orders().values().iterator().next();
        assertEquals(uid, so.uid);
        assertEquals("699", so.params.get("price"));
        assertTrue(so.completed);
        // An empty owned list shows that the paid purchase was consumed after the server completed
        // the order.
        waitFor(() -> BillingClient.getOwnedPurchases().isEmpty());
        // the purchase reaches analytics: price in cents
        AdjustEvent a = Adjust.trackedEvents.stream().filter(e -> e.eventToken.equals("cxop6i")).findFirst().get();
        // 699 cents / 100 = 6.99; the delta allows for double rounding.
        assertEquals(6.99, a.revenue, 1e-5);
        assertEquals(so.orderID, a.orderId);
        Map<String, Object> af = AppsFlyerLib.loggedEvents.stream().filter(e -> e.first.equals("af_purchase"))
                .findFirst().get().second;
        assertEquals("6.99", af.get("af_revenue"));
        assertEquals(so.orderID, af.get("af_receipt_id"));

        // the billing stand-in's own answer (no purchase set); a second Pay meanwhile gets the tip
        clear();
        pay("699");
        pay("699");
        assertEquals(tip("R.string.ug_paying_tip"), lastTip());
        waitLua("G_onPayFailed");
        // One completed order from the paid flow plus one for the canceled flow; the busy second
        // Pay made none.
        assertEquals(2, server.orders().size());
        // Index 1 is the order made for the canceled flow, so it stays incomplete.
        assertFalse(server.orders().values().toArray(new UGServerStub.Order[0])[1].completed);

        // The count stays at 2 after the wait, so a price written with a decimal point creates no
        // server order.
        pay("6.99");
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(2, server.orders().size());

        // the server refuses the order (it no longer knows the user): its message, and pay is free again
        server.reset();
        // A second round would show the paying tip instead of the server message if the first
        // refusal had left pay busy.
        for (int i = 0; i < 2; i++) {
            clear();
            pay("699");
            waitLua("G_onPayFailed");
            assertEquals("unknown user", lastTip());
        }
    }

    @Test
    public void payNotLoggedInAndPayClosed() throws Exception {
        // Set before the game starts, so the pay switch is already off when init reads it.
        server.setConsole("payState", "0");
        startGameAndInit();
        pay("699");
        // Code 1 is the failure for paying before login.
        assertEquals(1, new JSONObject(waitLua("G_onPayFailed")).getInt("code"));
        login(this);
        clear();
        pay("699");
        waitLua("G_onPayFailed");
        assertEquals(tip("R.string.ug_pay_closed"), lastTip());
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void unconsumedPurchaseCompletedOnEnterGameAndResume() throws Exception {
        // Clears purchases that earlier tests left owned, so the final count of 1 means only gem7.
        BillingClient.reset();
        login(this);
        // a purchase whose order the server does not have is completed by none and stays owned
        BillingClient.addOwnedPurchase("gem7", "UG99999999");
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            clear();
            pay("699");
            // No purchase is set, so the flow cancels and leaves an incomplete order whose id is
            // then given to an owned gem6 purchase as its account id.
            waitLua("G_onPayFailed");
            ids[i] = server.orders().keySet().toArray(new String[0])[i];
            BillingClient.addOwnedPurchase("gem6", ids[i]);
            // Round 0 triggers the check through submitGameData, round 1 through pause and resume
            // of the activity.
            if (i == 0) {
                GameSDK.submitGameData(2, "s1", "S1", "r1", "Hero", "3", "0");
            } else {
                activity.onPause();
                activity.onResume();
            }
            // A copy is needed because the lambda cannot capture the changing loop variable i.
            String id = ids[i];
            waitFor(() -> server.order(id).completed);
            // Back to 1 owned purchase: the gem6 one was consumed and gem7 remains.
            waitFor(() -> BillingClient.getOwnedPurchases().size() == 1);
        }
        assertEquals("gem7", BillingClient.getOwnedPurchases().get(0).getProducts().get(0));
    }
}
