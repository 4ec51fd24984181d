/*
 * Body for DiyPackageApi.getDiyPackageApkUrl: the base fields plus one package id, answered with a
 * String.
 */
package app.model;

public final class DiyPackageApkRequest extends BaseRequest {
    private String diypackageId;

    public String getDiypackageId() {
        return this.diypackageId;
    }

    public void setDiypackageId(String diypackageId) {
        this.diypackageId = diypackageId;
    }
}
