/*
 * Reacts to a finished billing setup by querying details for one product, storing the returned
 * list on the session and then running a callback; a failed setup is reported instead.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ProductDetailsResponseListener;

public final class ConnectedProductQuery implements BillingClientStateListener
{
   public final BillingSession manager;
   public final Runnable onConnected;
   public final String productId;
   @Override
   public final void onBillingSetupFinished(BillingResult br)
   {
      // Only code 0 proceeds; other codes are reported, or dropped when the session has no
      // listener.
      if(br.getResponseCode() == 0)
      {
         // Runs onConnected after every details response, whatever its code, so it also fires on
         // an empty failure list.
         ProductDetailsResponseListener pdr = (result, detailsList) ->
         {
            manager.productDetailsList = detailsList;
            onConnected.run();
         };
         ProductDetailsQuery query = new ProductDetailsQuery(manager, productId, pdr);

         // state 2: the client is already connected
         if(manager.billingClient.getConnectionState() == 2)
            query.run();
         else
         {
            // When not connected, a new connection runs the query only if its own setup returns 0.
            BillingClientStateListener br2 = new OnConnectedRunner(manager, query);
            DelegatingBillingResultListener listener = new DelegatingBillingResultListener(br2);
            manager.billingClient.startConnection(listener);
         }
      }
      else if(manager.listener != null)
         manager.listener.onError("errcode:" + br.getResponseCode() + " " + br.getDebugMessage());
   }
   @Override
   public final void onBillingServiceDisconnected(){}
   public ConnectedProductQuery(BillingSession manager, String productId, Runnable onConnected)
   {
      this.manager = manager;
      this.productId = productId;
      this.onConnected = onConnected;
   }
}
