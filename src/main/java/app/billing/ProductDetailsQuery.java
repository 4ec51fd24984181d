package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.u37f_2;
import com.android.billingclient.api.u560_2;
import com.google.android.gms.internal.play_billing.u78a_2;
import com.google.android.gms.internal.play_billing.uf8c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.billing.callbacks.ProductDetailsCallback;
import app.billing.callbacks.QueryTask;
import app.billing.callbacks.TimeoutTask;

/**
 * Queries details for the single productId of the session's product type. The list is stored on
 * the session before listener receives it.
 */
public final class ProductDetailsQuery implements Runnable
{
   public final BillingSession manager;
   public final String productId;
   public final ProductDetailsCallback listener;
   @Override
   public final void run()
   {
      QueryProductDetailsParams.Builder params = new QueryProductDetailsParams.Builder();
      QueryProductDetailsParams.Product[] products = new QueryProductDetailsParams.Product[1];
      QueryProductDetailsParams.Product.Builder product = new QueryProductDetailsParams.Product.Builder();
      product.Ϳ = productId;
      product.Ԩ = manager.productType;
      // These checks run in this order, so a first_party type is rejected before any null check.
      if("first_party".equals(product.Ԩ))
         throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
      if(product.Ϳ == null)
         throw new IllegalArgumentException("Product id must be provided.");
      if(product.Ԩ == null)
         throw new IllegalArgumentException("Product type must be provided.");
      products[0] = new QueryProductDetailsParams.Product(product);
      List<QueryProductDetailsParams.Product> productList = Arrays.asList(products);
      if(productList == null || productList.isEmpty())
         throw new IllegalArgumentException("Product list cannot be empty.");

      // play_pass_subs is left out of the type check. With a single product the set never exceeds
      // one entry, so this cannot throw here.
      Set types = new HashSet();
      for(QueryProductDetailsParams.Product prod : productList)
         if(!"play_pass_subs".equals(prod.Ԩ))
            types.add(prod.Ԩ);
      if(types.size() > 1)
         throw new IllegalArgumentException("All products should be of the same product type.");
      params.Ϳ = uf8c_2.ֈ(productList);
      QueryProductDetailsParams queryParams = new QueryProductDetailsParams(params);

      // Each failure branch below calls pdr with an empty list, which also clears the session's
      // stored list.
      ProductDetailsCallback pdr = (result, detailsList) ->
      {
         manager.productDetailsList = detailsList;
         listener.onResult(result, detailsList);
      };
      u37f_2 client = manager.billingClient;
      BillingResult failure;
      ArrayList emptyDetails;
      // When client.ԯ() is false, nothing is scheduled and the failure is reported at once.
      if(!client.ԯ())
      {
         androidx.appcompat.widget.u780_2 logger = client.ԭ;
         failure = u560_2.ՠ;
         logger.Ԯ(androidx.activity.u780_2.ނ(2, 7, failure));
         emptyDetails = new ArrayList<>();
      }
      else if(!client.ނ)
      {
         // When client.ނ is false, the query is skipped and reported as unsupported.
         u78a_2.ԫ("BillingClient", "Querying product details is not supported.");
         androidx.appcompat.widget.u780_2 logger = client.ԭ;
         failure = u560_2.ހ;
         logger.Ԯ(androidx.activity.u780_2.ނ(20, 7, failure));
         emptyDetails = new ArrayList<>();
      }
      else
      {
         // the query runs in the background with a 30 s timeout; the callback gets its result
         if(client.ؠ(new QueryTask(client, queryParams, pdr, 0), 30000L, new TimeoutTask(0, client, pdr), client.ֈ()) != null)
            return;
         // A null from ؠ falls through to here, so the callback still gets a result, taken from
         // client.֏().
         failure = client.֏();
         client.ԭ.Ԯ(androidx.activity.u780_2.ނ(25, 7, failure));
         emptyDetails = new ArrayList<>();
      }
      // Shared failure report for all three branches. It runs on the caller's thread.
      pdr.onResult(failure, emptyDetails);
   }
   public ProductDetailsQuery(BillingSession manager, String productId, ProductDetailsCallback listener)
   {
      this.manager = manager;
      this.productId = productId;
      this.listener = listener;
   }
}
