/*
 * Tests purchase, consume and inventory through ChannelService against StandInServer, mostly after
 * a whole Sandbox.init. StandInServer.setPaid decides whether the server accepts payment, and
 * tearDown turns it off so each test starts unpaid. Each helper makes one call with a new Results,
 * waits for its first callback and parses the JSON that follows the code and message in the line.
 * Random order ids keep earlier purchases on the server from matching.
 */
package com.zenbevio.udp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tendcloud.wd.UWD;
import com.zenbevio.udp.sdk.common.rest.BaseModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UdpStoreTest {
    /** Long enough for the answer to be read in several chunks, in three-byte characters. */
    private static final String PAYLOAD = new String(new char[3000]).replace("\0", "金");
    private StandInServer server;
    private UWD game;

    @Before
    public void setUp() throws Exception {
        server = Sandbox.server();
        game = Robolectric.buildActivity(UWD.class).setup().get();
    }

    @After
    public void tearDown() {
        StandInServer.setPaid(false);
    }

    private String purchase(String productId, String gameOrderId) throws Exception {
        Sandbox.Results results = new Sandbox.Results();
        ChannelService.purchase(new PurchaseInfo.Builder(productId, gameOrderId).developerPayload(PAYLOAD).build(), results);
        return results.await();
    }

    private static PurchaseInfo purchaseInfo(String line) throws Exception {
        // The JSON starts at the first '{' of the line, after the kind, code and message.
        String json = line.substring(line.indexOf('{'));
        return (PurchaseInfo) BaseModel.fromJsonObject(PurchaseInfo.class, new JSONObject(json));
    }

    private static JSONObject inventory(String[] productIds) throws Exception {
        Sandbox.Results results = new Sandbox.Results();
        ChannelService.queryInventory(productIds, results);
        String line = results.await();
        // A success line has an empty message, hence the two spaces before the JSON.
        assertTrue(line, line.startsWith("inventory 0  {"));
        return new JSONObject(line.substring(line.indexOf('{')));
    }

    private static String ids(JSONArray array, String key) throws Exception {
        String[] ids = new String[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getJSONObject(i).getString(key);
        }
        // Sorting makes the result independent of the order the server lists items in.
        Arrays.sort(ids);
        return Arrays.toString(ids);
    }

    @Test
    public void purchaseIsDeclinedUnpaidAndSucceedsPaid() throws Exception {
        Sandbox.init(game);

        String declined = purchase("gold", "order-unpaid");
        // Unpaid, the server declines with -300, and the line still carries purchase JSON.
        assertTrue(declined, declined.startsWith("purchase -300 Payment declined: the sandbox account has not paid {"));

        StandInServer.setPaid(true);
        final String orderId = "order-" + UUID.randomUUID();
        String paid = purchase("gold", orderId);
        assertTrue(paid, paid.startsWith("purchase 0  {"));
        PurchaseInfo info = purchaseInfo(paid);
        assertEquals("gold", info.getProductId());
        assertEquals(orderId, info.getGameOrderId());
        assertEquals(PAYLOAD, info.getDeveloperPayload());
        // The order query token is Base64 JSON (flag 0 is DEFAULT) whose cpOrderId must equal the
        // game's order id.
        JSONObject token = new JSONObject(new String(android.util.Base64.decode(info.getOrderQueryToken(), 0)));
        assertEquals(orderId, token.getString("cpOrderId"));
        Sandbox.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.received("/v1/order-attempts/check").toString().contains(orderId)
                        && server.received("/v1/order-attempts").toString().contains(orderId);
            }
        });
    }

    @Test
    public void purchaseBeforeInitAsksForInit() throws Exception {
        Field handler = ChannelService.class.getDeclaredField("channelHandler");
        handler.setAccessible(true);
        // Clearing the static channelHandler puts ChannelService in its state before init, so
        // purchase must answer -300 Please initialize first.
        handler.set(null, null);

        String line = purchase("gold", "order-early");

        assertTrue(line, line.startsWith("purchase -300 Please initialize first {"));
    }

    @Test
    public void consumedPurchaseLeavesTheInventoryAndCannotBeConsumedTwice() throws Exception {
        Sandbox.init(game);
        StandInServer.setPaid(true);
        PurchaseInfo bought = purchaseInfo(purchase("gold", "order-" + UUID.randomUUID()));
        // The store's order id is read from the purchase's store JSON string, and inventory
        // purchases are matched on that same string.
        String orderId = new JSONObject(bought.getStorePurchaseJsonString()).getString("orderId");
        assertTrue(ids(inventory(null).getJSONArray("purchases"), "storePurchaseJsonString").contains(orderId));

        Sandbox.Results results = new Sandbox.Results();
        ChannelService.consumePurchase(bought, results);
        assertTrue(results.await(), results.await().startsWith("consume 0  {"));
        assertFalse(ids(inventory(null).getJSONArray("purchases"), "storePurchaseJsonString").contains(orderId));

        // The same Results gets the second answer, so await(2) reads it; consuming the same
        // purchase again must give -600.
        ChannelService.consumePurchase(bought, results);
        assertTrue(results.await(2), results.await(2).startsWith("consume -600 Purchase not found or already consumed {"));
    }

    @Test
    public void consumePurchasesAnswersOncePerItem() throws Exception {
        Sandbox.init(game);
        StandInServer.setPaid(true);
        PurchaseInfo first = purchaseInfo(purchase("gold", "order-" + UUID.randomUUID()));
        PurchaseInfo second = purchaseInfo(purchase("gold", "order-" + UUID.randomUUID()));

        Sandbox.Results results = new Sandbox.Results();
        // One call for two purchases must give two answers, and the second line names the second
        // purchase's game order id.
        ChannelService.consumePurchases(Arrays.asList(first, second), results);

        results.await(2);
        assertTrue(results.lines.get(0).startsWith("consume 0 "));
        assertTrue(results.lines.get(1).startsWith("consume 0 "));
        assertTrue(results.lines.get(1).contains(second.getGameOrderId()));
    }

    @Test
    public void queryInventoryGivesAllOrTheNamedProducts() throws Exception {
        Sandbox.init(game);

        assertEquals("[gold, vip]", ids(inventory(null).getJSONArray("products"), "productId"));
        // An empty array means all products, as null does.
        assertEquals("[gold, vip]", ids(inventory(new String[0]).getJSONArray("products"), "productId"));
        JSONArray named = inventory(new String[]{"vip"}).getJSONArray("products");
        assertEquals("[vip]", ids(named, "productId"));
        assertEquals("subs", named.getJSONObject(0).getString("itemType"));
    }

    @Test
    public void queryInventoryReportsAServerFailure() throws Exception {
        AppInfo unknownApp = Sandbox.appInfo();
        unknownApp.setAppSlug("no-such-game");
        // Sandbox.init waits for any init answer and does not check its code.
        Sandbox.init(game, unknownApp);

        Sandbox.Results results = new Sandbox.Results();
        ChannelService.queryInventory(null, results);

        // The inventory JSON is empty here, so the line ends with the space before it.
        assertEquals("inventory -700 Unknown app no-such-game ", results.await());
    }
}
