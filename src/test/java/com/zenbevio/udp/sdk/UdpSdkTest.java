/*
 * Checks SDK parts one at a time against StandInServer: the licence check before init, debug
 * logging, the store name, the catalog, JSON model mapping, the local purchase cache, order and
 * receipt lookup with an RSA check, analytics dispatch, and the payload and catalog parsing
 * helpers. Some tests first run a whole Sandbox.init so that the SDK is logged in. Others call
 * internal classes directly or clear a static field of ChannelService by reflection to reach its
 * state before init. Random order ids and event names keep each test's requests apart from others
 * on the server.
 */
package com.zenbevio.udp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tendcloud.wd.UWD;
import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.common.rest.BaseModel;
import com.zenbevio.udp.sdk.internal.Catalog;
import com.zenbevio.udp.sdk.internal.ChannelHandler;
import com.zenbevio.udp.sdk.internal.LocalPurchaseCache;
import com.zenbevio.udp.sdk.internal.UdpPayloadHelper;
import com.zenbevio.udp.sdk.internal.Utils;
import com.zenbevio.udp.sdk.internal.analytics.Dispatcher;
import com.zenbevio.udp.sdk.internal.analytics.IEvent;
import com.zenbevio.udp.sdk.provider.udp.UdpProviderService;
import com.zenbevio.udp.sdk.rest.Item;
import com.zenbevio.udp.sdk.rest.OrderAttempt;
import com.zenbevio.udp.sdk.rest.OrderReceipt;
import com.zenbevio.udp.sdk.rest.ReceiptQueryToken;
import com.zenbevio.udp.sdk.rest.UnityChannelRestClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UdpSdkTest {
    private StandInServer server;
    private UWD game;

    @Before
    public void setUp() throws Exception {
        server = Sandbox.server();
        game = Robolectric.buildActivity(UWD.class).setup().get();
    }

    /** A model with the field kinds that the store's own models don't have. */
    public static class Bag extends BaseModel {
        private List<Item> items;
        private Long[] counts;
        private Item item;
        private Integer level;
    }

    @Test
    public void licenceDebugLoggingStoreNameAndExtensions() throws Exception {
        Field provider = ChannelService.class.getDeclaredField("channelProviderService");
        provider.setAccessible(true);
        // Setting the static provider to null puts ChannelService in its state before init, so
        // licenseCheck has no provider and must answer allow with STORE_NOT_SUPPORT.
        provider.set(null, null);
        ChannelService.enableDebugLogging(true, "UDP-EARLY");

        final List<String> licence = new ArrayList<>();
        ChannelService.licenseCheck(new LicenseCheckCallback() {
            @Override
            public void allow(int code, String msg) {
                licence.add("allow " + code);
            }

            @Override
            public void dontAllow(int code, String msg) {
                licence.add("dontAllow " + code);
            }

            @Override
            public void applicationError(int code, String msg) {
                licence.add("applicationError " + code);
            }
        });
        assertEquals("[allow " + LicenseCheckCallback.STORE_NOT_SUPPORT + "]", licence.toString());

        Sandbox.init(game);
        ChannelService.enableDebugLogging(true, "UDP-DEBUG");
        Logger.logDebug("shown");
        ChannelService.enableDebugLogging(false, null);
        Logger.logDebug("hidden");
        // Only the line logged while logging was on may appear under UDP-DEBUG; turning it off
        // with a null tag must silence logDebug.
        assertEquals(1, ShadowLog.getLogsForTag("UDP-DEBUG").size());
        assertEquals("shown", ShadowLog.getLogsForTag("UDP-DEBUG").get(0).msg);

        assertEquals("UdpSandbox", ChannelService.getStoreName());

        // The lifecycle hooks and the application selector are only checked for not throwing.
        ActivityExtension.onCreate();
        ActivityExtension.onStart();
        ActivityExtension.onResume();
        ActivityExtension.onPause();
        ActivityExtension.onStop();
        ActivityExtension.onRestart();
        ActivityExtension.onDestroy();
        ApplicationExtensionSelector.onCreate(RuntimeEnvironment.getApplication());
    }

    @Test
    public void catalogGetsListsAndRemovesTheServersProducts() throws Exception {
        Catalog catalog = new ChannelHandler(Sandbox.appInfo(), new UdpProviderService()).getCatalog();

        catalog.update();
        catalog.update();
        // Only the third update's future is awaited, for at most 10 s; afterwards the list must
        // hold exactly two products, so the overlapping updates must not add duplicates.
        catalog.update().get(10, TimeUnit.SECONDS);
        List<ProductInfo> products = catalog.getProductList();
        assertEquals(2, products.size());
        ProductInfo gold = catalog.get("gold");
        assertEquals("Gold Pack", gold.getTitle());
        // gold is a consumable in-app item and vip a subscription, as the server's catalog gives
        // them.
        assertEquals("inapp", gold.getItemType());
        assertTrue(gold.isConsumable());
        assertEquals("subs", catalog.get("vip").getItemType());
        assertFalse(catalog.get("vip").isConsumable());

        // Removal only changes the local catalog; get then returns null.
        catalog.remove("gold");
        assertNull(catalog.get("gold"));
    }

    @Test
    public void modelsMapCollectionsBoxedArraysAndUnsetFields() throws Exception {
        // items becomes a List of Item and counts a Long[]; item and level are missing from the
        // JSON and stay null.
        Bag bag = (Bag) BaseModel.fromJsonObject(Bag.class, new JSONObject("{\"items\":[{\"slug\":\"gold\"},{\"slug\":\"vip\"}],\"counts\":[1,2]}"));

        assertEquals(2, bag.items.size());
        assertEquals("vip", bag.items.get(1).getSlug());
        assertEquals(Long.valueOf(2), bag.counts[1]);
        // An empty model gives {}, so null fields are left out; toFormString likewise writes only
        // the set field.
        assertEquals("{}", new Bag().toString());
        Bag form = new Bag();
        form.level = 3;
        assertEquals("level=3", form.toFormString());
    }

    @Test
    public void localPurchaseCacheRoundTrips() {
        LocalPurchaseCache cache = LocalPurchaseCache.getInstance();
        PurchaseInfo purchase = new PurchaseInfo.Builder("gold", "order-cached").developerPayload("kept").store("UDP").build();

        // The cache is shared through getInstance, so the test removes its entry again at the end.
        cache.addPurchase(purchase);
        assertEquals("kept", cache.getPurchase("order-cached").getDeveloperPayload());
        assertTrue(cache.getAllPurchases().toString().contains("order-cached"));

        cache.removePurchase(purchase);
        assertNull(cache.getPurchase("order-cached"));
    }

    @Test
    public void orderLookUpAndSignedReceipt() throws Exception {
        Sandbox.init(game);
        final String orderId = "order-" + UUID.randomUUID();
        Sandbox.Results results = new Sandbox.Results();
        ChannelService.purchase(new PurchaseInfo.Builder("gold", orderId).build(), results);
        // The purchase answer is awaited but not checked; either way the order attempt with this
        // id must reach the server.
        results.await();
        Sandbox.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.received("/v1/order-attempts").toString().contains(orderId);
            }
        });
        String clientId = server.property("app.sandbox-game.clientId");

        // Looks the order up by the game's order id, the client id and the channel UDP.
        OrderAttempt attempt = UnityChannelRestClient.getInstance().getOrderByCpOrderId(orderId, clientId, "UDP");
        assertEquals("gold", attempt.getProductId());
        // The receipt lookup is made with a newly generated query token.
        OrderReceipt receipt = UnityChannelRestClient.getInstance().getOrderReceipt(orderId, clientId, new ReceiptQueryToken().genReceiptQueryToken());

        String publicKey = server.property("receipt.publicKey");
        assertEquals(orderId, new JSONObject(receipt.getSignData()).getString("cpOrderId"));
        assertTrue(Utils.verifyRsa(receipt.getSignData(), receipt.getSignature(), publicKey));
        // The signature must pass for the signed data and fail once one word in it is changed, so
        // it covers the data.
        assertFalse(Utils.verifyRsa(receipt.getSignData().replace("gold", "gems"), receipt.getSignature(), publicKey));
    }

    @Test
    public void dispatcherSendsTheEvent() throws Exception {
        final String name = "event-" + UUID.randomUUID();
        Dispatcher.Send(new IEvent() {
            @Override
            public String GetEventName() {
                return name;
            }

            @Override
            public String GetParams() {
                return "{\"level\":3}";
            }
        });

        // Scans every body posted to the event path for this test's event name; the params string
        // travels as the msg field.
        String body = Sandbox.await(new Callable<String>() {
            @Override
            public String call() {
                for (String body : server.received("/udp/api/cdp/event")) {
                    if (body.contains(name)) {
                        return body;
                    }
                }
                return null;
            }
        });
        assertEquals("{\"level\":3}", new JSONObject(body).getString("msg"));
    }

    @Test
    public void payloadHelperBuildsAndParses() {
        // Both parts must come back out of the built payload; a null developer payload reads back
        // as null, and a URL that merely carries a cpOrderId query is not taken as a payload.
        String payload = UdpPayloadHelper.buildIntentPayload("dev payload", "order-7");

        assertEquals("order-7", UdpPayloadHelper.getCpOrderId(payload));
        assertEquals("dev payload", UdpPayloadHelper.getPayload(payload));
        assertNull(UdpPayloadHelper.getPayload(UdpPayloadHelper.buildIntentPayload(null, "order-8")));
        assertNull(UdpPayloadHelper.getCpOrderId("https://unity3d.com?cpOrderId=order-7"));
    }

    @Test
    public void parseUdpCatalogFillsBothMapsAndSkipsABadEntry() throws Exception {
        Map<String, String> catalog = new HashMap<>();
        Map<String, String> reverted = new HashMap<>();
        // The stale entry must be gone afterwards, so parseUDPCatalog empties the map before
        // filling it.
        catalog.put("stale", "entry");
        // udp2 is not an object and udp3 lacks the store key, so both are skipped; only udp1 gives
        // gold in catalog and udp1 under gold in reverted.
        JSONObject udpCatalog = new JSONObject("{\"udp1\":{\"store\":\"gold\"},\"udp2\":\"bad\",\"udp3\":{\"other\":1}}");

        Utils.parseUDPCatalog(udpCatalog, "store", catalog, reverted);

        assertEquals("{udp1=gold}", catalog.toString());
        assertEquals("{gold=udp1}", reverted.toString());
    }
}
