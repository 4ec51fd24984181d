/*
 * Body for DiyPackageApi.getDiyPackageGoods: the base fields plus one package id, answered with a
 * list of DefaultAppInfo.
 */
package app.model;

public final class DiyPackageGoodsRequest extends BaseRequest {
    private String diypackageId;

    public String getDiypackageId() {
        return this.diypackageId;
    }

    public void setDiypackageId(String diypackageId) {
        this.diypackageId = diypackageId;
    }
}
