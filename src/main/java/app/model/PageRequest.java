package app.model;

/**
 * Body for diypackage/getDIYPackageList: the page (from 0) and its size.
 */
public final class PageRequest extends BaseRequest {
    private int pageIndex;
    private int pageSize;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
