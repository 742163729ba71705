/*
 * Activity that hosts one fragment named in its intent. getStartIntent packs the class name and
 * arguments, and onCreate instantiates the fragment into R.id.container with an up arrow in a
 * coloured action bar.
 */
package com.lannoren.appmakerstorenative;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.lannoren.appmakerstorenative.view.ActionBarUtils;

/**
 * Shows one fragment, named by its class, in R.id.container; gadget screens put their sub-gadgets
 * in R.id.subgadgets.
 */
public class GadgetActivity extends BaseAppActivity {

    private static final String EXTRA_FRAGMENT = "fragment_class_name";
    private static final String EXTRA_ARGS = "fragment_args";

    /**
     * fragmentClassName must name a Fragment subclass with a public no-arg constructor, since
     * Fragment.instantiate creates it by reflection.
     */
    public static Intent getStartIntent(Context context, String fragmentClassName, Bundle args) {
        return new Intent(context, GadgetActivity.class)
                .putExtra(EXTRA_FRAGMENT, fragmentClassName)
                .putExtra(EXTRA_ARGS, args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gadget);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            ActionBarUtils.setColor(actionBar);
        }
        // Only on a first launch; after recreation the FragmentManager restores the fragment
        // itself, and adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT),
                    getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like Back, so it returns to whichever screen started this one.
        onBackPressed();
        return true;
    }
}
