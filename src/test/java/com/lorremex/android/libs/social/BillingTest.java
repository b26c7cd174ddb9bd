/*
 * Tests the bridge's receipt check and purchase calls. Each answer is read with page.await under
 * the callback name the call passed in its JSON. The first test changes store purchases and access
 * tokens between calls and checks how the answers change: none, unpaid, ok with the receipt
 * posted, expired for another buyer, then bought. The second test reads the activity's
 * BillingHelper by reflection. It checks that a finished setup is reused, and that after dispose,
 * with setupState forced to 2, ensureSetup answers failed without creating a helper.
 */
package com.lorremex.android.libs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.b.a.a.a.d;
import com.lorremex.android.libs.ApiCallback;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Receipt check and purchase from the bridge, against the unpaid billing stand-in and the server. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * The success and error values are callback names, and await reads each answer by one of them.
     */
    private static final String CHECK = "{\"success\":\"ok\",\"error\":\"ko\"}";
    private static final String BUY = "{\"id\":\"premium\",\"success\":\"bought\",\"error\":\"ko\"}";

    @Test
    public void receiptCheckAndPurchaseFollowTheStoreAndTheServer() throws Exception {
        Page page = new Page();
        // A random token gives a buyer the server has never seen, so no earlier receipt can change
        // the answers.
        page.bridge.setToken("{\"access_token\":\"buyer-" + UUID.randomUUID() + "\"}");
        // This call gets a new Application, not the page's one, and the check that follows still
        // answers with no subscription.
        d.recordPurchase(new Application(), "premium");
        page.bridge.checkReceipt(CHECK);
        assertEquals("{\"subscription\":\"none\"}", page.await("ko"));
        page.bridge.purchase(BUY);
        assertEquals("\"Purchase ended unpaid\"", page.await("ko"));

        // The returned value is kept as the receipt that must later appear in the server request
        // and in the purchase answer.
        String receipt = d.recordPurchase(page.activity.getApplication(), "premium").f();
        page.bridge.purchase("{\"success\":\"bought\",\"error\":\"ko\"}");
        assertEquals("\"Purchase ended unpaid\"", page.await("ko"));
        page.bridge.checkReceipt(CHECK);
        assertEquals("", page.await("ok"));
        // The ok answer is empty. The server got a form body with type=google and the URL-encoded
        // receipt.
        assertEquals("type=google&receipt=" + URLEncoder.encode(receipt, "UTF-8"), page.server.last("/api/receipts").text());
        // With a second buyer's token the same receipt answers expired, so the server ties each
        // receipt to the first token that sent it.
        page.bridge.setToken("{\"access_token\":\"other-" + UUID.randomUUID() + "\"}");
        page.bridge.checkReceipt(CHECK);
        assertEquals("{\"subscription\":\"expired\"}", page.await("ko"));

        page.bridge.purchase(BUY);
        // The bought answer is JSON holding the receipt and a count_receipt of 1.
        JSONObject answer = new JSONObject(page.await("bought"));
        assertEquals(receipt, answer.getString("receipt"));
        assertEquals(1, answer.getInt("count_receipt"));
    }

    @Test
    public void laterSetupsAnswerFromTheStoredState() throws Exception {
        Page page = new Page();
        // mediaManager is private, so the BillingHelper is read by reflection.
        Field field = page.activity.getClass().getDeclaredField("mediaManager");
        field.setAccessible(true);
        BillingHelper helper = (BillingHelper) field.get(page.activity);
        final List<String> answers = new ArrayList<>();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(String response) {
                answers.add("ready");
            }

            @Override
            public void onError(String response) {
                answers.add("failed");
            }
        };
        helper.ensureSetup(callback);
        // Setup finishes asynchronously, so the looper is idled before iabHelper is read.
        Page.idle();
        d first = helper.iabHelper;
        helper.ensureSetup(callback);
        // A second ensureSetup keeps the same iabHelper and still answers ready.
        assertSame(first, helper.iabHelper);
        helper.dispose();
        helper.setupState = 2;
        helper.ensureSetup(callback);
        assertNull(helper.iabHelper);
        // The answers are ready from both setups, then failed from the call made after dispose.
        assertEquals("[ready, ready, failed]", answers.toString());
    }
}
