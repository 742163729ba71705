/*
 * Booking banner that lives inside a sliding-up panel. init hands over the panel and can hide it,
 * and setFromSettings fills in the text and the image and brings the panel up collapsed. init must
 * come first, because setFromSettings uses the panel that init stored.
 */
package com.lannoren.appmakerstorenative.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.realm.GadgetSettings;
import com.bumptech.glide.Glide;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

public class BookingPopupView extends LinearLayout {

    private SlidingUpPanelLayout mPanel;

    public BookingPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates the banner layout into this view itself, so findViewById below finds its
        // children.
        inflate(context, R.layout.view_booking_popup, this);
    }

    // hidden: out of sight until setFromSettings
    public void init(SlidingUpPanelLayout panel, boolean hidden) {
        mPanel = panel;
        if (hidden) {
            panel.setPanelState(PanelState.HIDDEN);
        }
    }

    public void setFromSettings(GadgetSettings settings) {
        ((TextView) findViewById(R.id.tvBookingText)).setText(settings.getBannerText());
        // Without a banner image, the image view keeps whatever it showed before.
        if (settings.getBannerImage() != null) {
            Glide.with(getContext()).load(settings.getBannerImage().getOriginal()).into((ImageView) findViewById(R.id.ivBookingImage));
        }
        mPanel.setPanelState(PanelState.COLLAPSED);
    }
}
