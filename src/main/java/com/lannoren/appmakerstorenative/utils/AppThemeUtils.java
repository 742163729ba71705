/*
 * Gives a view a background in the app's main colour with corners rounded by 8 dp, turned into
 * pixels by the display density, so 16 px at density 2.
 */
package com.lannoren.appmakerstorenative.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class AppThemeUtils {

    public static void setMainRoundedDrawable(Context context, View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(AppContentSettings.getInstance().getMainColor());
        drawable.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        view.setBackground(drawable);
    }
}
