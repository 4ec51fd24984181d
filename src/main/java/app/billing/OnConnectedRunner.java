package app.billing;

import com.android.billingclient.api.BillingResult;

import com.android.billingclient.api.BillingClientStateListener;

/**
 * Connection callback that runs the queued details query on a 0 result. Otherwise it reports the
 * code and debug message to the session listener, if any.
 */
public final class OnConnectedRunner implements BillingClientStateListener
{
   public final BillingSession manager;
   public final Runnable onSuccess;
   @Override
   public final void onBillingSetupFinished(BillingResult br)
   {
      if(br.getResponseCode() == 0)
         onSuccess.run();
      else if(manager.listener != null)
         manager.listener.onError("errcode:" + br.getResponseCode() + " " + br.getDebugMessage());
   }
   @Override
   public final void onBillingServiceDisconnected(){}
   public OnConnectedRunner(BillingSession manager, ProductDetailsQuery onSuccess)
   {
      this.manager = manager;
      this.onSuccess = onSuccess;
   }
}
