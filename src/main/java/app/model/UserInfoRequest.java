package app.model;

/**
 * Body for user/get: scene tells the server where the user info is asked from ("sync", "renewal").
 */
public final class UserInfoRequest extends BaseRequest {
    private String scene;

    public void setScene(String scene) {
        this.scene = scene;
    }
}
