/*
 * Body for DiyPackageApi.addDiyPackage, answered with the created DiyPackage: the base fields plus
 * the package name, diyname, sign and icon URL.
 */
package app.model;

public final class DiyPackageInfo extends BaseRequest {
    private String diypackageName;  // 定制包的名称
    private String diyname;
    /**
     * A field of its own, distinct from the inherited signature; setting one leaves the other
     * unchanged.
     */
    private String sign;            // 定制包签名
    private String iconUrl;         // 定制包Logo的ICON(URL地址)

    public String getDiyname() {
        return this.diyname;
    }

    public String getDiypackageName() {
        return this.diypackageName;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getSign() {
        return this.sign;
    }

    public void setDiyname(String diyname) {
        this.diyname = diyname;
    }

    public void setDiypackageName(String diypackageName) {
        this.diypackageName = diypackageName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
