/*
 * Center-crops a bitmap to the current size of a given view rather than to the size Glide asks
 * for.
 */
package com.lannoren.appmakerstorenative.glide_transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

// Center-crops the image to the size of the view it becomes the background of
public class BackgroundTransformation extends CenterCrop {

    private final View mView;

    public BackgroundTransformation(Context context, View view) {
        super(context);
        mView = view;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Glide's outWidth and outHeight are ignored, so the view must already be laid out when
        // the transformation runs.
        return super.transform(pool, toTransform, mView.getWidth(), mView.getHeight());
    }
}
