package com.velrinor.lib.factory.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/** Holds the fragments of a screen in this view and shows one of them at a time (the others are hidden). */
public class LFragmentContainer extends FrameLayout {
    public interface OnFragmentChangeListener {
        void onFragmentsEmpty();

        void onFragmentChanged(Fragment fragment, int index);
    }

    public final List<OnFragmentChangeListener> onFragmentSwitchListeners = new ArrayList<>();
    /** Fade between the fragments when switching. */
    public boolean fragmentSwitchAnim;
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private int currentIndex = -1;

    public LFragmentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private FragmentTransaction transaction() {
        return ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
    }

    public void addFragment(Fragment fragment) {
        addFragment(fragment, null);
    }

    /** Adds the fragment hidden; the first one added is shown. */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        transaction().add(getId(), fragment).hide(fragment).commitNowAllowingStateLoss();
        if (currentIndex < 0) setVisibleFragmentIndex(0);
    }

    public void setVisibleFragment(Fragment fragment) {
        setVisibleFragmentIndex(fragments.indexOf(fragment));
    }

    public void setVisibleFragmentIndex(int index) {
        if (index < 0 || index >= fragments.size()) {
            if (fragments.isEmpty()) for (OnFragmentChangeListener l : onFragmentSwitchListeners) l.onFragmentsEmpty();
            return;
        }
        FragmentTransaction transaction = transaction();
        if (fragmentSwitchAnim) transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) transaction.show(fragments.get(i));
            else transaction.hide(fragments.get(i));
        }
        transaction.commitNowAllowingStateLoss();
        currentIndex = index;
        for (OnFragmentChangeListener l : new ArrayList<>(onFragmentSwitchListeners)) l.onFragmentChanged(fragments.get(index), index);
    }

    public Fragment getCurrentVisibleFragment() {
        return currentIndex < 0 ? null : fragments.get(currentIndex);
    }

    public String getCurrentTitle() {
        return currentIndex < 0 ? null : titles.get(currentIndex);
    }
}
