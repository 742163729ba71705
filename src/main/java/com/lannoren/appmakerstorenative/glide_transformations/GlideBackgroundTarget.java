/*
 * A Glide target that puts the loaded drawable in a view's background instead of an image.
 */
package com.lannoren.appmakerstorenative.glide_transformations;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

public class GlideBackgroundTarget extends ViewTarget<View, GlideDrawable> {

    public GlideBackgroundTarget(View view) {
        super(view);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        // The glideAnimation argument is not used, so the background changes without a transition.
        view.setBackground(resource);
    }
}
