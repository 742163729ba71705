/*
 * Every getter opens the default Realm, takes the first RealmAppContent and falls back to a fixed
 * default when there is no content or the field is missing. No values are cached, so a new
 * initAppContent shows on the next call.
 */
package com.lannoren.appmakerstorenative.utils;

import android.content.Context;
import android.graphics.Color;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.realm.Banner;
import com.lannoren.appmakerstorenative.data.realm.Photo;
import com.lannoren.appmakerstorenative.data.realm.RealmAppContent;
import com.lannoren.appmakerstorenative.data.realm.RealmAppStatus;

import io.realm.Realm;

import java.util.Collections;
import java.util.List;

/**
 * The look of the app, read from the stored app content each time it is asked.
 */
public class AppContentSettings {

    private static final AppContentSettings INSTANCE = new AppContentSettings();

    public static AppContentSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Opens and closes its own default Realm instance on each call; returns null when no content
     * is stored.
     */
    private RealmAppContent getContent() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(RealmAppContent.class).findFirst();
        } finally {
            realm.close();
        }
    }

    public boolean isContentReady() {
        // Content counts as ready only when stored content exists and the status singleton is also
        // present.
        return getContent() != null && RealmAppStatus.getInstance() != null;
    }

    public int getCurrentTheme() {
        // Missing content counts as light, because isMainLight returns true for it.
        return isMainLight() ? R.style.AppTheme_Light : R.style.AppTheme_Dark;
    }

    public boolean isMainLight() {
        RealmAppContent content = getContent();
        return content == null || content.isMainLight();
    }

    public String getMobileTheme() {
        RealmAppContent content = getContent();
        // Missing content or a missing theme gives an empty string rather than null.
        return content == null || content.getMobileTheme() == null ? "" : content.getMobileTheme();
    }

    public int getMainColor() {
        RealmAppContent content = getContent();
        return parseColor(content == null ? null : content.getMainColor(), Color.DKGRAY);
    }

    public int getMainBackgroundColor() {
        RealmAppContent content = getContent();
        return parseColor(content == null ? null : content.getMainBackgroundColor(), Color.WHITE);
    }

    public int getBackgroundColor() {
        RealmAppContent content = getContent();
        return parseColor(content == null ? null : content.getBackgroundColor(), Color.WHITE);
    }

    public Photo getLogo() {
        RealmAppContent content = getContent();
        return content == null ? null : content.getLogo();
    }

    public Photo getPhoto() {
        RealmAppContent content = getContent();
        return content == null ? null : content.getPhoto();
    }

    public Photo getBackgroundImage(Context context) {
        RealmAppContent content = getContent();
        return content == null ? null : content.getBackgroundImage();
    }

    public List<Banner> getBanners() {
        RealmAppContent content = getContent();
        // An empty list instead of null lets callers iterate without a check; BannerSwitcher hides
        // its view for it.
        return content == null || content.getBanners() == null ? Collections.<Banner>emptyList() : content.getBanners();
    }

    /**
     * Null or unparseable text gives the fallback. "#FF0000" parses, but "#FFF" throws
     * IllegalArgumentException because Color.parseColor takes only the six- or eight-digit forms,
     * so it gives the fallback.
     */
    private static int parseColor(String color, int fallback) {
        try {
            return color == null ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
