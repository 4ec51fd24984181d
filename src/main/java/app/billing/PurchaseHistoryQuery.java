package app.billing;

import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.u37f_2;
import com.android.billingclient.api.u560_2;
import com.google.android.gms.internal.play_billing.u528_2;
import com.google.android.gms.internal.play_billing.u78a_2;
import com.google.android.gms.internal.play_billing.uf88_2;
import com.google.android.gms.internal.play_billing.uf8c_2;

import app.billing.callbacks.PurchaseHistoryCallback;
import app.billing.callbacks.QueryTask;
import app.billing.callbacks.TimeoutTask;

/**
 * Reads purchase history for the session's product type and records each returned purchase on the
 * session executor.
 */
public final class PurchaseHistoryQuery implements Runnable
{
   public final BillingSession manager;
   @Override
   public final void run()
   {
      u37f_2 client = manager.billingClient;
      String productType = manager.productType;
      // A null type throws before any client call. An empty type on a ready client reaches the
      // report below with code 50 instead.
      if(productType == null)
         throw new IllegalArgumentException("Product type must be set");
      PurchaseHistoryCallback listener = (br, purchases) ->
      {
         // A 0 result with null purchases falls to the error branch.
         if(br.Ϳ == 0 && purchases != null)
            for(Purchase purchase : purchases)
               manager.executor.submit(new PurchaseRecordTask(manager, purchase));
         else if(manager.listener != null)
            manager.listener.onError("errcode:" + br.Ϳ + " " + br.Ԩ);
      };
      boolean ready = client.ԯ();
      // 2 is used when the client is not ready. The empty-type branch changes it to 50.
      int errorCode = 2;
      androidx.appcompat.widget.u780_2 logger;
      BillingResult result;
      if(!ready)
      {
         logger = client.ԭ;
         result = u560_2.ՠ;
      }
      else
      {
         if(!TextUtils.isEmpty(productType))
         {
            // the query runs in the background with a 30 s timeout; the callback gets its result
            if(client.ؠ(new QueryTask(client, productType, listener, 4), 30000L, new TimeoutTask(2, client, listener), client.ֈ()) == null)
            {
               // ؠ returned null, so report client.֏() now with an empty list.
               BillingResult failure = client.֏();
               client.ԭ.Ԯ(androidx.activity.u780_2.ނ(25, 9, failure));
               uf88_2 empty = uf8c_2.Ԫ;
               listener.onResult(failure, u528_2.ԭ);
            }
            // Return either way, so the shared report below runs only for the not-ready and
            // empty-type cases.
            return;
         }
         u78a_2.ԫ("BillingClient", "Please provide a valid product type.");
         logger = client.ԭ;
         result = u560_2.ԫ;
         errorCode = 50;
      }
      logger.Ԯ(androidx.activity.u780_2.ނ(errorCode, 9, result));
      uf88_2 empty = uf8c_2.Ԫ;
      listener.onResult(result, u528_2.ԭ);
   }
   public PurchaseHistoryQuery(BillingSession manager)
   {
      this.manager = manager;
   }
}
