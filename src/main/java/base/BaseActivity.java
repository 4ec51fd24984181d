package base;

import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's screens: itself as context, the content root, and cached view look-ups. */
public class BaseActivity extends AppCompatActivity {
    /** This activity, for the helpers that take the screen as their context. */
    public final BaseActivity context = this;
    public final BaseActivity appContext = this;
    /** The content view, set once the layout is in place; snackbars anchor on it. */
    public View rootView;
    private final SparseArray<View> viewCache = new SparseArray<>();

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        viewCache.clear();
        rootView = findViewById(android.R.id.content);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) viewCache.put(id, view);
        }
        return (T) view;
    }

    public void setTitleText(String title) {
        setTitle(title);
    }
}
