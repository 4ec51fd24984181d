package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Play billing as far as it runs without a Play Store: every path ends unpaid and says so. */
@RunWith(RobolectricTestRunner.class)
public class BillingSessionTest {

    private BillingSession session;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private boolean pushAccepted;

    @Before
    public void setUp() {
        session = new BillingSession(Robolectric.buildActivity(Activity.class).setup().get());
        session.listener = new BillingSession.BillingListener() {
            @Override public void onSuccess() { events.add("success"); }
            @Override public boolean onPurchase(Purchase purchase) { events.add("push " + purchase.getOrderId()); return pushAccepted; }
            @Override public void onCanceled() { events.add("canceled"); }
            @Override public void onFailure() { events.add("failure"); }
            @Override public void onError(String error) { events.add(error); }
        };
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static Purchase purchase(String orderId, int state) throws Exception {
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"productId\":\"pro\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token-" + orderId + "\"}", "sig");
    }

    private void drainExecutor() throws InterruptedException {
        session.executor.shutdown();
        assertTrue(session.executor.awaitTermination(5, TimeUnit.SECONDS));
    }

    @Test
    public void queriesOnADisconnectedClientFailWithEmptyResults() {
        List<String> seen = new ArrayList<>();
        new ProductDetailsQuery(session, "pro", (br, list) -> seen.add(br.getResponseCode() + "/" + list.size())).run();
        new PurchaseHistoryQuery(session).run();

        assertEquals(Arrays.asList("-1/0"), seen);
        assertTrue(session.productDetailsList.isEmpty());
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("errcode:-1 "));
    }

    @Test
    public void purchaseUpdatesCancelOrRequeryOwnedGoods() {
        PurchasesUpdateHandler handler = new PurchasesUpdateHandler(session);
        handler.onPurchasesUpdated(result(1), null);
        // 7 = already owned: re-reads owned goods after connecting, which fails without Play
        handler.onPurchasesUpdated(result(7), null);
        handler.onPurchasesUpdated(result(6), null);

        assertEquals("canceled", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("errcode:3 "));
        assertTrue(events.get(2), events.get(2).startsWith("errcode:6"));
    }

    @Test
    public void onlyPurchasedGoodsArePushedAndAFailedPushIsNotConsumed() throws Exception {
        pushAccepted = false;
        new PurchasesUpdateHandler(session).onPurchasesUpdated(result(0),
                Arrays.asList(purchase("A", 4), purchase("B", 0)));
        drainExecutor();

        // the pending purchase A is left alone; B is refused by the server and never consumed
        assertEquals(Arrays.asList("push B", "purchase B not recorded"), events);
    }

    @Test
    public void aRecordedPurchaseIsConsumedBeforeSuccess() throws Exception {
        pushAccepted = true;
        new PurchasesUpdateHandler(session).onPurchasesUpdated(result(0), Arrays.asList(purchase("C", 0)));
        drainExecutor();

        // the consume needs Play, so no success is reported
        assertEquals(2, events.size());
        assertEquals("push C", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("errcode:-1 "));
    }
}
