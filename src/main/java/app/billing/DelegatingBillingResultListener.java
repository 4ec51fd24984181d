package app.billing;

import com.android.billingclient.api.BillingResult;

import app.billing.callbacks.BillingCallback;

/**
 * Forwards both callbacks unchanged to the delegate, which must be non-null.
 */
public final class DelegatingBillingResultListener implements BillingCallback
{
   public final BillingCallback delegate;
   public DelegatingBillingResultListener(BillingCallback delegate) {this.delegate = delegate;}
   @Override
   public final void onResult(BillingResult br)
   {
      delegate.onResult(br);
   }
   @Override
   public final void onServiceDisconnected()
   {
      delegate.onServiceDisconnected();
   }
}
