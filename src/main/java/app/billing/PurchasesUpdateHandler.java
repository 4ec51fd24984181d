package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

import app.billing.callbacks.BillingCallback;
import app.billing.callbacks.PurchaseUpdateCallback;

/**
 * Handles purchase updates. Purchases from a 0 result are recorded on the session executor, 1
 * reports a cancel, and 7 re-reads purchase history.
 */
public final class PurchasesUpdateHandler implements PurchaseUpdateCallback
{
   public final BillingSession manager;
   public final void onResult(BillingResult br, List<Purchase> purchases)
   {
      // A 0 result with a null list matches no branch below but the last, so it is reported as an
      // error with code 0.
      if(br.Ϳ == 0 && purchases != null)
      {
         for(Purchase purchase : purchases)
            manager.executor.submit(new PurchaseRecordTask(manager, purchase));
      }
      else if(br.Ϳ == 1)
      {
         if(manager.listener != null)
            manager.listener.onCanceled();
      }
      else if(br.Ϳ == 7)
      {
         // Runs at once when connected. Otherwise it runs only after a connection attempt reports
         // 0.
         PurchaseHistoryQuery query = new PurchaseHistoryQuery(manager);
         // state 2: the client is already connected
         if(manager.billingClient.Ԩ == 2)
            query.run();
         else
         {
            BillingCallback br2 = new OnReadyRunner(manager, query);
            DelegatingBillingResultListener listener = new DelegatingBillingResultListener(br2);
            manager.billingClient.ՠ(listener);
         }
      }
      else if(manager.listener != null)
         manager.listener.onError("errcode:" + br.Ϳ + " " + br.Ԩ);
   }
   public PurchasesUpdateHandler(BillingSession manager)
   {
      this.manager = manager;
   }
}
