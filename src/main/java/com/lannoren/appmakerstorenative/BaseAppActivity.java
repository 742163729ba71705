package com.lannoren.appmakerstorenative;

import android.support.v7.app.AppCompatActivity;

import com.lannoren.appmakerstorenative.data.network.ApiSpiceService;
import com.octo.android.robospice.SpiceManager;

/**
 * Owns the RoboSpice manager of the screen and its fragments; it runs between onStart and onStop.
 */
public class BaseAppActivity extends AppCompatActivity {

    private final SpiceManager mSpiceManager = new SpiceManager(ApiSpiceService.class);

    @Override
    protected void onStart() {
        super.onStart();
        mSpiceManager.start(this);
    }

    @Override
    protected void onStop() {
        mSpiceManager.shouldStop();
        super.onStop();
    }

    public SpiceManager getSpiceManager() {
        return mSpiceManager;
    }
}
