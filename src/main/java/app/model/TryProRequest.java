/*
 * Body for UserApi.tryPro; it sends only the inherited base fields.
 */
package app.model;

public final class TryProRequest extends BaseRequest {

}
