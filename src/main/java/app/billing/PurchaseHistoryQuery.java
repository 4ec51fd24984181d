/*
 * Queries the session's current purchases of its product type and hands each one to the session
 * executor as a PurchaseRecordTask; failures go to the session listener.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

public final class PurchaseHistoryQuery implements Runnable
{
   public final BillingSession manager;
   @Override
   public final void run()
   {
      // Client and product type are read from the session when the query runs, not when it is
      // built.
      BillingClient client = manager.billingClient;
      String productType = manager.productType;
      PurchasesResponseListener listener = (br, purchases) ->
      {
         // A 0 code with a null list falls to the error branch; a 0 code with an empty list
         // submits nothing and reports nothing.
         if(br.getResponseCode() == 0 && purchases != null)
            for(Purchase purchase : purchases)
               manager.executor.submit(new PurchaseRecordTask(manager, purchase));
         else if(manager.listener != null)
            manager.listener.onError("errcode:" + br.getResponseCode() + " " + br.getDebugMessage());
      };
      // A client that is not ready answers at once with code -1 and an empty list.
      client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(), listener);
   }
   public PurchaseHistoryQuery(BillingSession manager)
   {
      this.manager = manager;
   }
}
