/*
 * Forwards both connection callbacks unchanged to the wrapped listener, so callers pass this
 * wrapper to startConnection in place of the runner itself.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;

import com.android.billingclient.api.BillingClientStateListener;

public final class DelegatingBillingResultListener implements BillingClientStateListener
{
   /**
    * Receives every call, so it must be non-null or each callback throws.
    */
   public final BillingClientStateListener delegate;
   public DelegatingBillingResultListener(BillingClientStateListener delegate) {this.delegate = delegate;}
   @Override
   public final void onBillingSetupFinished(BillingResult br)
   {
      delegate.onBillingSetupFinished(br);
   }
   @Override
   public final void onBillingServiceDisconnected()
   {
      delegate.onBillingServiceDisconnected();
   }
}
