/*
 * Exercises several main-screen pieces against the test server under Robolectric: the app lock and
 * its lock fragment, push-device registration, phone confirmation for an unconfirmed user,
 * rotating banners, the booking panel, and geofence and location-settings setup. Each test builds
 * its own FragmentActivity through activity(). Tests that depend on a server round trip poll with
 * waitUntil instead of asserting at once, because the outcome arrives after the call returns.
 * Tests both read and edit server state through server.data(), as when a user is marked
 * unconfirmed before the existence check.
 */
package com.lannoren.appmakerstorenative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.data.gadget_item.RealmPoiItem;
import com.lannoren.appmakerstorenative.data.network.request.EndUserExistsRequest;
import com.lannoren.appmakerstorenative.data.realm.Banner;
import com.lannoren.appmakerstorenative.data.realm.GadgetSettings;
import com.lannoren.appmakerstorenative.data.user_realm.UserToken;
import com.lannoren.appmakerstorenative.fragments.login.PhoneConfirmFragment;
import com.lannoren.appmakerstorenative.gadgets.poi.PoiGeofencesRetainFragment;
import com.lannoren.appmakerstorenative.gcm.DeviceRegister;
import com.lannoren.appmakerstorenative.managers.BannerSwitcher;
import com.lannoren.appmakerstorenative.utils.AppLocker;
import com.lannoren.appmakerstorenative.utils.LocationSettingsApiResolver;
import com.lannoren.appmakerstorenative.view.BookingPopupView;
import com.google.gson.JsonObject;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenPartsTest extends ApiTestCase {

    /**
     * setup() takes a plain FragmentActivity through create, start and resume, so fragments can be
     * committed to it at once with commitNow.
     */
    private static FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void lockSetWithoutContextShowsLockScreenUntilUnlocked() {
        FragmentActivity activity = activity();
        // Locking with a null context still sets the locked state, and the check on the next line
        // sees that state through the activity.
        AppLocker.lockApp(null);
        Fragment lock = AppLocker.checkIfAppLockedAndGetLockFragment(activity);
        // The lock fragment is attached to the content root so that its view is created; that root
        // view is itself a TextView, which the next assertion casts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, lock).commitNow();
        assertEquals(context.getString(R.string.app_locked), ((TextView) lock.getView()).getText());
        AppLocker.unlockApp(activity);
        // After unlockApp the check returns null, meaning no lock fragment is needed.
        assertNull(AppLocker.checkIfAppLockedAndGetLockFragment(activity));
    }

    @Test
    public void deviceRegisterSendsPushTokenAndDeviceId() {
        // ANDROID_ID is written through the shadowed secure settings, so the device_id the server
        // receives is a known value.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        DeviceRegister.registerInBackground(context);
        // Registration runs in the background, so the test waits until the server's devices array
        // holds exactly one entry before reading it.
        waitUntil(() -> server.data().getAsJsonArray("devices").size() == 1);
        JsonObject device = server.data().getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals("device-1", device.get("device_id").getAsString());
        // The token is checked only by its prefix against gcm_sender_id, so the rest of the token
        // can be anything.
        assertTrue(device.get("token").getAsString().startsWith(context.getString(R.string.gcm_sender_id)));
    }

    @Test
    public void unconfirmedUserConfirmsPhoneAfterWrongCode() {
        JsonObject body = new JsonObject();
        body.addProperty("phone", "+15550100");
        body.addProperty("password", "secret1");
        // Logs in through the API client with a phone and password the server accepts, and keeps
        // the returned token as the static user token that later requests send.
        UserToken.setStaticToken(AMSApplication.Companion.get(context).getApiComponent().getApi()
                .login("v1", "sample-app", body).getToken());
        // Setting phone_confirmed to false on the server's first user makes the existence check
        // return null rather than true or false.
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("phone_confirmed", false);
        assertNull(execute(new EndUserExistsRequest(context)));

        FragmentActivity host = activity();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        // The confirmation screen is started from a hosted fragment, so the request goes through
        // the fragment's startActivityForResult.
        PhoneConfirmFragment.startInActivityForResult(fragment);
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The support FragmentActivity packs the fragment's index into the upper 16 bits of the
        // request code, so masking with 0xffff leaves the code the fragment asked for.
        assertEquals(52, started.requestCode & 0xffff);
        // The captured intent is replayed into a real GadgetActivity so that the confirmation
        // screen's views can be driven.
        Activity activity = Robolectric.buildActivity(GadgetActivity.class, started.intent).setup().get();
        TextView code = activity.findViewById(R.id.etConfirmCode);
        View confirm = activity.findViewById(R.id.btnConfirmPhone);
        activity.findViewById(R.id.btnSendCode).performClick();
        // Sending the code completes asynchronously; the test waits until the server has recorded
        // a code for this token, and later enters that code as the right one.
        waitUntil(() -> server.lastCode(UserToken.getStaticToken()) != null);
        // "0" is expected to be rejected with the Wrong code toast before the real code is tried.
        code.setText("0");
        confirm.performClick();
        waitUntil(() -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(server.lastCode(UserToken.getStaticToken()));
        confirm.performClick();
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // With the phone now confirmed the check gives true, and with a token the server does not
        // know it gives false, so the three outcomes are null, true and false.
        assertEquals(true, execute(new EndUserExistsRequest(context)));
        UserToken.setStaticToken("unknown");
        assertEquals(false, execute(new EndUserExistsRequest(context)));
    }

    @Test
    public void bannerSwitcherShowsNextAfterIntervalAndReportsClicks() {
        ImageView view = new ImageView(activity());
        BannerSwitcher switcher = new BannerSwitcher(view.getContext(), view);
        List<Banner> clicked = new ArrayList<>();
        switcher.setBannerClickListener(clicked::add);
        List<Banner> banners = Arrays.asList(new Banner(), new Banner());
        switcher.initBanners(banners);
        // Each round clicks the banner being shown and then advances the main looper by one
        // interval; with two banners the third click wraps back to the first, giving first,
        // second, first.
        for (int i = 0; i < 3; i++) {
            view.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BannerSwitcher.INTERVAL_MS));
        }
        assertEquals(Arrays.asList(banners.get(0), banners.get(1), banners.get(0)), clicked);
    }

    @Test
    public void bookingPopupShowsBannerAndLetsPanelOpen() {
        FragmentActivity activity = activity();
        SlidingUpPanelLayout panel = new SlidingUpPanelLayout(activity);
        // The popup is added as the panel's second child, the part SlidingUpPanelLayout slides;
        // the plain View added before it is the main content.
        BookingPopupView popup = new BookingPopupView(activity, null);
        panel.addView(new View(activity));
        panel.addView(popup);
        popup.init(panel, true);
        // Right after init the panel is hidden; only setFromSettings with banner text fills
        // tvBookingText and moves the panel to collapsed, from where it can be opened.
        assertEquals(PanelState.HIDDEN, panel.getPanelState());
        GadgetSettings settings = new GadgetSettings();
        settings.setBannerText("Book now");
        popup.setFromSettings(settings);
        assertEquals("Book now", ((TextView) popup.findViewById(R.id.tvBookingText)).getText());
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
    }

    @Test
    public void geofencesAndLocationSettingsLogWithoutPlayServices() {
        // A POI with coordinates is stored in the default Realm first, so the retain fragment has
        // a place to work with when it starts.
        RealmPoiItem poi = new RealmPoiItem();
        poi.setLatitude(51.5);
        poi.setLongitude(-0.1);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.insertOrUpdate(poi));
        realm.close();
        FragmentActivity activity = activity();
        activity.getSupportFragmentManager().beginTransaction().add(new PoiGeofencesRetainFragment(), "p").commitNow();
        new LocationSettingsApiResolver(activity).connectAndResolve(null);
        // The fragment and the resolver are each expected to write exactly one log entry under
        // their own class name as tag.
        assertEquals(1, ShadowLog.getLogsForTag("PoiGeofencesRetainFragment").size());
        assertEquals(1, ShadowLog.getLogsForTag("LocationSettingsApiResolver").size());
    }
}
