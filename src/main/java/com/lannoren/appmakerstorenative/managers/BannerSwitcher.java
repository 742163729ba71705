/*
 * Rotates a list of banners in one ImageView, showing each for five seconds through a Handler.
 * Clicks report the banner on screen. initBanners starts or restarts the rotation and destroy
 * stops it. show sets mPosition, which the click listener and the next step both read.
 */
package com.lannoren.appmakerstorenative.managers;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.lannoren.appmakerstorenative.data.realm.Banner;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BannerSwitcher {

    public static final long INTERVAL_MS = 5000;

    private final Context mContext;
    private final ImageView mImageView;
    private final Handler mHandler = new Handler();
    private final List<Banner> mBanners = new ArrayList<>();
    private int mPosition;
    private BannerClickListener mListener;
    /**
     * Wraps around at the end: with 3 banners at position 2, the next is (2 + 1) % 3 = 0.
     */
    private final Runnable mShowNext = () -> show((mPosition + 1) % mBanners.size());

    public interface BannerClickListener {
        void onBannerClick(Banner banner);
    }

    public BannerSwitcher(Context context, ImageView imageView) {
        mContext = context;
        mImageView = imageView;
        imageView.setOnClickListener(v -> {
            // A click before any banners are set, or after an empty list, does nothing.
            if (mListener != null && !mBanners.isEmpty()) {
                mListener.onBannerClick(mBanners.get(mPosition));
            }
        });
    }

    public void setBannerClickListener(BannerClickListener listener) {
        mListener = listener;
    }

    public void initBanners(List<Banner> banners) {
        // The pending step is removed first, so a callback from the old list can't run against the
        // new one.
        destroy();
        mBanners.clear();
        mBanners.addAll(banners);
        // An empty list hides the view and starts no rotation.
        mImageView.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
        if (!banners.isEmpty()) {
            show(0);
        }
    }

    private void show(int position) {
        mPosition = position;
        Banner banner = mBanners.get(position);
        Glide.with(mContext).load(banner.getImage() == null ? null : banner.getImage().getOriginal()).into(mImageView);
        // A single banner stays on screen with no timer; with more than one, each show schedules
        // the next.
        if (mBanners.size() > 1) {
            mHandler.postDelayed(mShowNext, INTERVAL_MS);
        }
    }

    public void destroy() {
        // Removing the callback stops the chain, because each step only schedules itself from
        // show.
        mHandler.removeCallbacks(mShowNext);
    }
}
