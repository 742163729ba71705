package com.lannoren.appmakerstorenative.glide_transformations;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.FitCenter;

// Fits the logo inside its bounds, keeping its aspect ratio
public class LogoTransformation extends FitCenter {

    public LogoTransformation(Context context) {
        super(context);
    }
}
