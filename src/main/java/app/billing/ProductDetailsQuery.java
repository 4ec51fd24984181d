package app.billing;

import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Arrays;
import java.util.List;

/**
 * Queries details for the single productId of the session's product type. The list is stored on
 * the session before listener receives it.
 */
public final class ProductDetailsQuery implements Runnable
{
   public final BillingSession manager;
   public final String productId;
   public final ProductDetailsResponseListener listener;
   @Override
   public final void run()
   {
      QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder();
      QueryProductDetailsParams.Product[] products = new QueryProductDetailsParams.Product[1];
      QueryProductDetailsParams.Product.Builder product = QueryProductDetailsParams.Product.newBuilder();
      product.setProductId(productId);
      product.setProductType(manager.productType);
      products[0] = product.build();
      List<QueryProductDetailsParams.Product> productList = Arrays.asList(products);
      params.setProductList(productList);
      QueryProductDetailsParams queryParams = params.build();

      // A failed query (client not ready, unsupported, timeout) also answers with an empty list,
      // which clears the session's stored list.
      ProductDetailsResponseListener pdr = (result, detailsList) ->
      {
         manager.productDetailsList = detailsList;
         listener.onProductDetailsResponse(result, detailsList);
      };
      // the query runs in the background with a 30 s timeout; the callback gets its result
      manager.billingClient.queryProductDetailsAsync(queryParams, pdr);
   }
   public ProductDetailsQuery(BillingSession manager, String productId, ProductDetailsResponseListener listener)
   {
      this.manager = manager;
      this.productId = productId;
      this.listener = listener;
   }
}
