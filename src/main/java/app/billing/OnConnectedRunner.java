package app.billing;

import com.android.billingclient.api.BillingResult;

import app.billing.callbacks.BillingCallback;

/**
 * Connection callback that runs the queued details query on a 0 result. Otherwise it reports the
 * code and Ԩ text to the session listener, if any.
 */
public final class OnConnectedRunner implements BillingCallback
{
   public final BillingSession manager;
   public final Runnable onSuccess;
   @Override
   public final void onResult(BillingResult br)
   {
      if(br.Ϳ == 0)
         onSuccess.run();
      else if(manager.listener != null)
         manager.listener.onError("errcode:" + br.Ϳ + " " + br.Ԩ);
   }
   @Override
   public final void onServiceDisconnected(){}
   public OnConnectedRunner(BillingSession manager, ProductDetailsQuery onSuccess)
   {
      this.manager = manager;
      this.onSuccess = onSuccess;
   }
}
