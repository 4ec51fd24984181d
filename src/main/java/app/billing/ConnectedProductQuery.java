package app.billing;

import com.android.billingclient.api.BillingResult;

import app.billing.callbacks.BillingCallback;
import app.billing.callbacks.ProductDetailsCallback;

/**
 * Billing callback that, on a 0 result, loads details for productId and then runs onConnected. Any
 * other result goes to the session listener, if one is set.
 */
public final class ConnectedProductQuery implements BillingCallback
{
   public final BillingSession manager;
   public final Runnable onConnected;
   public final String productId;
   @Override
   public final void onResult(BillingResult br)
   {
      if(br.Ϳ == 0)
      {
         ProductDetailsCallback pdr = (result, detailsList) ->
         {
            // onConnected runs whatever result the query passes in. On failure it sees an empty
            // list stored on the session.
            manager.productDetailsList = detailsList;
            onConnected.run();
         };
         ProductDetailsQuery query = new ProductDetailsQuery(manager, productId, pdr);

         // state 2: the client is already connected
         if(manager.billingClient.Ԩ == 2)
            query.run();
         else
         {
            BillingCallback br2 = new OnConnectedRunner(manager, query);
            DelegatingBillingResultListener listener = new DelegatingBillingResultListener(br2);
            // Otherwise connect first. The query then runs only if that connection reports 0.
            manager.billingClient.ՠ(listener);
         }
      }
      else if(manager.listener != null)
         manager.listener.onError("errcode:" + br.Ϳ + " " + br.Ԩ);
   }
   @Override
   public final void onServiceDisconnected(){}
   public ConnectedProductQuery(BillingSession manager, String productId, DetailsLoadedAction onConnected)
   {
      this.manager = manager;
      this.productId = productId;
      this.onConnected = onConnected;
   }
}
