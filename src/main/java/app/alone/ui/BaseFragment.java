package app.alone.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Base of the app's pages: the host activity as context, cached view look-ups and the host's hooks. */
public class BaseFragment extends Fragment {
    /** The host activity, set once the page is attached. */
    public FragmentActivity context;
    private final SparseArray<View> viewCache = new SparseArray<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (FragmentActivity) context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null && getView() != null) {
            view = getView().findViewById(id);
            if (view != null) viewCache.put(id, view);
        }
        return (T) view;
    }

    @Override
    public void onDestroyView() {
        viewCache.clear();
        super.onDestroyView();
    }

    /** The host's back key; true when the page used it. */
    public boolean onBackPressed() {
        return false;
    }

    /** The host's action button (FAB) on this page. */
    public void performStep() {
    }

    /** The page was chosen again while it was showing. */
    public void onReselected() {
    }
}
