package app.paging;

import app.alone.ui.BaseFragment;
import app.common.adapter.HeaderFooterAdapter;

/** A page whose list loads page by page; HeaderFooterAdapter asks it for the next page near the list's end. */
public abstract class PageLoader extends BaseFragment implements HeaderFooterAdapter.LoadMoreLoader {
    /** False once the last page came in. */
    public boolean canLoadMore = true;
    /** The index of the last page asked for. */
    public int page;

    public abstract void loadPage(int page);
}
