/*
 * Routes purchase-flow results by response code: purchases are recorded on the session executor,
 * cancellation and errors go to the session listener, and an already-owned item triggers a
 * purchase query.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class PurchasesUpdateHandler implements PurchasesUpdatedListener
{
   public final BillingSession manager;
   @Override
   public final void onPurchasesUpdated(BillingResult br, List<Purchase> purchases)
   {
      // A 0 code with a null list counts as an error, not as a success.
      if(br.getResponseCode() == 0 && purchases != null)
      {
         for(Purchase purchase : purchases)
            manager.executor.submit(new PurchaseRecordTask(manager, purchase));
      }
      else if(br.getResponseCode() == 1)
      {
         if(manager.listener != null)
            manager.listener.onCanceled();
      }
      else if(br.getResponseCode() == 7)
      {
         // Code 7 (item already owned) re-reads owned purchases so they pass through the same
         // recording task.
         PurchaseHistoryQuery query = new PurchaseHistoryQuery(manager);
         // state 2: the client is already connected
         if(manager.billingClient.getConnectionState() == 2)
            query.run();
         else
         {
            // As for product details, the deferred query runs only if the new connection's setup
            // returns 0.
            BillingClientStateListener br2 = new OnReadyRunner(manager, query);
            DelegatingBillingResultListener listener = new DelegatingBillingResultListener(br2);
            manager.billingClient.startConnection(listener);
         }
      }
      else if(manager.listener != null)
         manager.listener.onError("errcode:" + br.getResponseCode() + " " + br.getDebugMessage());
   }
   public PurchasesUpdateHandler(BillingSession manager)
   {
      this.manager = manager;
   }
}
