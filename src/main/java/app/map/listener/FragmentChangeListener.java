package app.map.listener;

import androidx.fragment.app.Fragment;

import com.velrinor.fakelocation.ui.activity.MainActivity;
import com.velrinor.lib.factory.widget.LFragmentContainer;

import app.alone.ui.BaseFragment;

public final class FragmentChangeListener implements LFragmentContainer.OnFragmentChangeListener {
    public final MainActivity activity;

    public FragmentChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onFragmentsEmpty() { }

    /**
     * Keeps the stored index and both the action bar and toolbar titles in step with the shown
     * fragment. It then calls onReselected on any BaseFragment fragment.
     */
    @Override public void onFragmentChanged(Fragment fragment, int index) {
        activity.currentIndex = index;
        activity.getSupportActionBar().setTitle(activity.fragmentContainer.getCurrentTitle());
        activity.toolbar.setTitle(activity.fragmentContainer.getCurrentTitle());

        if (fragment instanceof BaseFragment)
            ((BaseFragment) fragment).onReselected();
    }
}
