/*
 * Applies the app's main colour, visibility and title to an activity's support action bar.
 */
package com.lannoren.appmakerstorenative.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.lannoren.appmakerstorenative.utils.AppContentSettings;

public class ActionBarUtils {

    public static void setColor(ActionBar actionBar) {
        actionBar.setBackgroundDrawable(new ColorDrawable(AppContentSettings.getInstance().getMainColor()));
    }

    public static void show(Activity activity, boolean show) {
        // The activity must be an AppCompatActivity or the cast throws; with no action bar there
        // is nothing to show or hide.
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            if (show) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    public static void setTitle(Activity activity, String title) {
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            // Title display is enabled too, else setTitle would change a title the bar does not
            // show.
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
        } else {
            // Without a support action bar the title goes to the activity itself.
            activity.setTitle(title);
        }
    }
}
