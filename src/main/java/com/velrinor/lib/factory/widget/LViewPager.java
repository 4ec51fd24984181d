package com.velrinor.lib.factory.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.nav.PageNavigator;

/** ViewPager over its own XML children, with swiping that can be turned off and page listeners. */
public class LViewPager extends ViewPager {
    public List<PageNavigator.PageChangeListener> pageChangeListeners;
    private boolean canScroll = true;
    private int scrollState = SCROLL_STATE_IDLE;

    public LViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageChangeListeners != null) for (PageNavigator.PageChangeListener l : pageChangeListeners) l.showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListeners != null && (state == SCROLL_STATE_IDLE) != (scrollState == SCROLL_STATE_IDLE)) {
                    for (PageNavigator.PageChangeListener l : pageChangeListeners) {
                        if (state == SCROLL_STATE_IDLE) l.onFinish();
                        else l.onStart();
                    }
                }
                scrollState = state;
            }
        });
    }

    /** The pages are the children from the layout; they stay attached, so their views are found at once. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final List<View> pages = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) pages.add(getChildAt(i));
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
    }

    public void setIsCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
