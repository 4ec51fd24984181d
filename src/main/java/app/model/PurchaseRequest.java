/*
 * Body for PurchaseApi.pushPurchase; both purchase strings are public fields with no accessors.
 */
package app.model;

public final class PurchaseRequest extends BaseRequest {
    public String jsonPurchaseInfo;
    public String signatureInfo;
}
