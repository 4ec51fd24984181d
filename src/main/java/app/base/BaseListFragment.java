package app.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.paging.PageLoader;
import dev.velrinor.fakelocation.R;

/** Base of the list pages: a list that refreshes when pulled down at its top, a layer above it for hints, a busy indicator and a FAB (hidden). */
public abstract class BaseListFragment extends PageLoader {
    public View rootView;
    public RecyclerView recyclerView;
    /** The layer above the list where a page puts its hints. */
    public LinearLayout contentLayout;
    public FloatingActionButton fab;
    public boolean refreshing;
    public boolean loading;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private float pullStartY = -1;

    public abstract RecyclerView.LayoutManager createLayoutManager();

    public abstract RecyclerView.Adapter createAdapter();

    /** Loads the list again from its start. */
    public abstract void refresh();

    public boolean isPullToRefreshEnabled() {
        return true;
    }

    /** A list that loads at once has no further page. */
    @Override
    public void loadPage(int page) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base_list, container, false);
        recyclerView = rootView.findViewById(R.id.f_base_list_rv_list);
        contentLayout = rootView.findViewById(R.id.f_base_list_ll_content);
        fab = rootView.findViewById(R.id.f_base_list_fab);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(createAdapter());
        recyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN || pullStartY < 0) {
                pullStartY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // a drag of a tenth of the list's height while it stands at its top
                if (event.getY() - pullStartY > v.getHeight() / 10f && !v.canScrollVertically(-1)
                        && isPullToRefreshEnabled() && !refreshing) {
                    refresh();
                }
                pullStartY = -1;
            }
            return false;
        });
        return rootView;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        showBusy();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        showBusy();
    }

    private void showBusy() {
        runOnUi(() -> {
            if (rootView != null) {
                rootView.findViewById(R.id.f_base_list_pb_busy).setVisibility(refreshing || loading ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Runs the task on the main thread, after what is queued there. */
    public void runOnUi(Runnable task) {
        mainHandler.post(task);
    }
}
