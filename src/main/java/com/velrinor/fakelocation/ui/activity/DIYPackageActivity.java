/*
 * Shows one DiyPackageFragment inside an LFragmentContainer, makes it the visible page at index 0,
 * and gives the add button an ActionClickListener that holds this activity. Views are looked up
 * through getCachedView, which keeps findViewById results in viewCache keyed by resource id, so
 * setContentView has to run before the first lookup.
 */
package com.velrinor.fakelocation.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velrinor.lib.factory.widget.LFragmentContainer;

import dev.velrinor.fakelocation.R;

import java.util.LinkedHashMap;

import app.alone.ui.DiyPackageFragment;

import app.map.listener.ActionClickListener;

import base.BaseActivity;

public final class DIYPackageActivity extends BaseActivity {
    /**
     * Keys are boxed Integer resource ids and values are found views. Only non-null results are
     * stored, so an id that is not in the layout is searched again on every call.
     */
    public final LinkedHashMap viewCache = new LinkedHashMap();
    public DiyPackageFragment diyPackageFragment;
    public static final int defaultIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_diypackage);

        // Fragments
        this.diyPackageFragment = new DiyPackageFragment();
        LFragmentContainer lfc = (LFragmentContainer)this.getCachedView(R.id.a_diy_package_lfc_content);
        lfc.addFragment(this.diyPackageFragment);
        lfc.setVisibleFragmentIndex(DIYPackageActivity.defaultIndex);

        // Init button
        FloatingActionButton btnADiyPackageAdd = (FloatingActionButton) this.getCachedView(R.id.a_diy_package_btn_add);
        btnADiyPackageAdd.setOnClickListener(new ActionClickListener(2, this));
    }

    public final View getCachedView(int resId) {
        LinkedHashMap cache = this.viewCache;
        View view = (View) cache.get(resId);

        // A cache miss falls back to findViewById. The view is stored only when found, and null is
        // returned otherwise.
        if (view == null) {
            View v = this.findViewById(resId);

            if (v != null) {
                cache.put(resId, v);
                view = v;
            }
            else
                view = null;
        }

        return view;
    }
}
