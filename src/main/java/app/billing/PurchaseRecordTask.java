package app.billing;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;

/**
 * Records one purchase on the session executor: a PURCHASED one is pushed to the server through
 * the session listener, and only once recorded is it consumed, so the goods can be bought again.
 */
public final class PurchaseRecordTask implements Runnable
{
   public final BillingSession manager;
   public final Purchase purchase;
   @Override
   public final void run()
   {
      BillingSession.BillingListener listener = manager.listener;
      // A pending purchase waits for its next update; nothing is pushed for it.
      if(listener == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
         return;
      // A push the server refuses keeps the purchase unconsumed, so the next query offers it again.
      if(!listener.onPurchase(purchase))
      {
         listener.onError("purchase " + purchase.getOrderId() + " not recorded");
         return;
      }
      ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
      manager.billingClient.consumeAsync(params, (br, token) ->
      {
         if(br.getResponseCode() == 0)
            listener.onSuccess();
         else
            listener.onError("errcode:" + br.getResponseCode() + " " + br.getDebugMessage());
      });
   }
   public PurchaseRecordTask(BillingSession manager, Purchase purchase)
   {
      this.manager = manager;
      this.purchase = purchase;
   }
}
