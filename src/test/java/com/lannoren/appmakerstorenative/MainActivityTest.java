/*
 * Drives the main screen against the local test server and checks what it shows and does: the
 * ordered gadget list and its layouts per theme, login for protected apps, the lock for blocked
 * apps, the share and profile menu items, logout, banners, stale users and the location permission
 * request. Tests change the server's seed data before starting an activity, because each start
 * loads the status and the content anew.
 */
package com.lannoren.appmakerstorenative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.data.network.request.LoginRequest;
import com.lannoren.appmakerstorenative.data.realm.RealmAppStatus;
import com.lannoren.appmakerstorenative.data.realm.RealmCart;
import com.lannoren.appmakerstorenative.data.realm.RealmGadget;
import com.lannoren.appmakerstorenative.data.realm.RealmIssuance;
import com.lannoren.appmakerstorenative.data.user_realm.UserToken;
import com.lannoren.appmakerstorenative.fragments.GadgetListFragment;
import com.lannoren.appmakerstorenative.fragments.login.LoginFragment;
import com.lannoren.appmakerstorenative.utils.AppLocker;
import com.lannoren.appmakerstorenative.utils.GadgetParamBundle;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends ApiTestCase {

    private static Fragment screen(MainActivity activity) {
        // The fragment in the container is the screen the user sees, such as the gadget list or
        // login.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private JsonObject seed(String part) {
        // Returns the server's live JSON, so changes made here show up in later responses.
        return server.data().getAsJsonObject(part);
    }

    private void logIn() {
        // Logs in through the app's own request and stores the returned token as the app's static
        // token; a failed request returns a SpiceException, which this cast would reject.
        UserToken.setStaticToken(((UserToken) execute(new LoginRequest(context, "+15550100", "secret1"))).getToken());
    }

    /**
     * What the list shows, in order: gadget titles, and where the header and footer stand.
     */
    /**
     * Waits until the start's user check has gone out with the token, so that logging out cannot overtake it.
     */
    private void waitForUserChecks(long count) {
        // Counts the requests to end_user/exists; a count of 2 waits for the second start's check.
        waitUntil(() -> server.requests().stream().filter(r -> r.path().endsWith("/end_user/exists")).count() >= count);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvGadgetTitle);
            // A row without a gadget title is the header when it holds the logo, and the footer
            // otherwise.
            titles.add(title != null ? title.getText().toString() : list.getChildAt(i).findViewById(R.id.logo) != null ? "header" : "footer");
        }
        return titles;
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void firstStartListsFinishedTopLevelGadgetsInOrder() {
        MainActivity activity = startMainActivity();
        waitForGadgets();
        assertTrue(screen(activity) instanceof GadgetListFragment);
        RecyclerView list = activity.findViewById(R.id.rvGadgets);
        // Only three of the six stored gadgets appear, between the header and the footer.
        assertEquals(List.of("header", "About us", "Loyalty card", "Find us", "footer"), titles(list));

        // A view rebuilt for the same fragment lists the gadgets again.
        Fragment fragment = screen(activity);
        // Detaching and then attaching destroys and recreates the fragment's view, while the
        // fragment instance stays.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("header", "About us", "Loyalty card", "Find us", "footer"), titles(activity.findViewById(R.id.rvGadgets)));
    }

    @Test
    @Config(qualifiers = "w3000dp")
    public void themeTwoIsAGridWithFullWidthEndsAndThemeThreeAHorizontalList() {
        seed("content").addProperty("mobile_theme", "theme2");
        RecyclerView grid = startMainActivity().findViewById(R.id.rvGadgets);
        waitForGadgets();
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        int last = grid.getAdapter().getItemCount() - 1;
        // The header at index 0 and the footer at the last index take 2 spans, while the gadgets
        // take 1 each.
        assertEquals(List.of(2, 1, 1, 2), List.of(spans.getSpanSize(0), spans.getSpanSize(1), spans.getSpanSize(last - 1), spans.getSpanSize(last)));

        Realm realm = Realm.getDefaultInstance();
        // Emptying the Realm makes the next start load the content, now with theme3, instead of
        // using the stored theme2.
        realm.executeTransaction(Realm::deleteAll);
        realm.close();
        seed("content").addProperty("mobile_theme", "theme3");
        MainActivity activity = startMainActivity();
        waitForGadgets();
        RecyclerView horizontal = activity.findViewById(R.id.rvGadgets);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) horizontal.getLayoutManager()).getOrientation());
        // The horizontal list holds only gadgets; the header logo sits in headerContainer instead.
        assertEquals(List.of("About us", "Loyalty card", "Find us"), titles(horizontal));
        assertNotNull(activity.findViewById(R.id.headerContainer).findViewById(R.id.logo));
    }

    @Test
    public void protectedAppAsksForLoginFirst() {
        seed("status").addProperty("is_protection", true);
        MainActivity activity = startMainActivity();
        // With is_protection set, the login screen comes first; after a good login the list
        // replaces it and a token is stored.
        waitUntil(() -> screen(activity) instanceof LoginFragment);
        ((EditText) activity.findViewById(R.id.etPhone)).setText("+15550100");
        ((EditText) activity.findViewById(R.id.etPassword)).setText("secret1");
        activity.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> screen(activity) instanceof GadgetListFragment);
        assertNotNull(UserToken.getStaticToken());
    }

    @Test
    public void blockedAppShowsLockUntilTheNextGoodLoad() {
        startMainActivity();
        // The first start ran unblocked; the second, after blocking, shows the lock, and a third
        // start after unblocking shows the list again.
        server.setBlocked(true);
        MainActivity blocked = startMainActivity();
        waitUntil(() -> screen(blocked) instanceof AppLocker.LockFragment);

        server.setBlocked(false);
        MainActivity unblocked = startMainActivity();
        waitUntil(() -> screen(unblocked) instanceof GadgetListFragment);
    }

    @Test
    public void shareSendsTextWithStoreLinkAndProfileNeedsLogin() {
        MainActivity activity = startMainActivity();
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.menu_item_share);
        // The share intent comes wrapped in EXTRA_INTENT; its text is the status's sharing text, a
        // space, then the store address with the package name.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(seed("status").get("sharing_text").getAsString() + " " + GadgetListFragment.SHARE_ADDRESS
                + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        shadow.clickMenuItem(R.id.menu_item_profile);
        // Only the low 16 bits are compared, because request codes started from a fragment carry
        // extra bits above them.
        assertEquals(ShowUserActivity.REQUEST_LOGIN & 0xffff, shadow.getNextStartedActivityForResult().requestCode & 0xffff);
        UserToken.setStaticToken("token");
        shadow.clickMenuItem(R.id.menu_item_profile);
        // With a token set, the profile opens in mode 2 instead of asking for login.
        assertEquals(2, shadow.getNextStartedActivityForResult().intent.getIntExtra(ShowUserActivity.ARG_MODE, 0));
    }

    @Test
    public void logoutClearsUserDataAndReloadsGadgetsOrAsksForLogin() {
        logIn();
        MainActivity activity = startMainActivity();
        waitForGadgets();
        waitForUserChecks(1);
        Realm realm = Realm.getDefaultInstance();
        // A cart and an issuance serve as user data that logout must delete.
        realm.executeTransaction(r -> {
            r.insertOrUpdate(new RealmCart());
            r.insertOrUpdate(new RealmIssuance());
        });
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.menu_item_profile);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, ShowUserActivity.RESULT_LOGOUT, null);
        assertNull(UserToken.getStaticToken());
        assertEquals(0, realm.where(RealmCart.class).count() + realm.where(RealmIssuance.class).count());
        // Logout deletes the gadgets at once, and the reload below brings all six back.
        assertEquals(0, realm.where(RealmGadget.class).count());
        waitForGadgets();
        assertEquals(6, realm.where(RealmGadget.class).count());

        seed("status").addProperty("is_protection", true);
        logIn();
        MainActivity protectedApp = startMainActivity();
        // Waits until the protected status is stored and the list shows, so the logout below
        // starts from a logged-in protected app.
        waitUntil(() -> RealmAppStatus.getInstance().isProtection() && screen(protectedApp) instanceof GadgetListFragment);
        waitForUserChecks(2);
        shadow = shadowOf(protectedApp);
        shadow.clickMenuItem(R.id.menu_item_profile);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, ShowUserActivity.RESULT_LOGOUT, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(protectedApp) instanceof LoginFragment);
        realm.close();
    }

    @Test
    public void bannersOpenTheirUrlOrGadget() {
        MainActivity activity = startMainActivity();
        waitForGadgets();
        activity.findViewById(R.id.free_banner).performClick();
        assertEquals("https://example.com/promo", shadowOf(activity).getNextStartedActivity().getDataString());

        // Six seconds on the main looper move the banner on, so the same view now opens gadget
        // 101.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        activity.findViewById(R.id.free_banner).performClick();
        Intent gadget = shadowOf(activity).getNextStartedActivity();
        assertEquals(GadgetActivity.class.getName(), gadget.getComponent().getClassName());
        assertEquals(101, GadgetParamBundle.getGadgetId(gadget.getBundleExtra("fragment_args")));

        // A URL that no installed app handles does not crash the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // checkActivities(true) makes starting an activity that nothing resolves throw, and the
        // click must survive that.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.free_banner).performClick();
    }

    @Test
    public void userUnknownToServerIsLoggedOut() {
        UserToken.setStaticToken("stale");
        startMainActivity();
        // The start's user check clears a token that the server does not know.
        waitUntil(() -> UserToken.getStaticToken() == null);
    }

    @Test
    public void locationPermissionIsAskedOnceAfterStampOrPoiUpdate() {
        MainActivity activity = startMainActivity();
        waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // The denial goes straight to the screen fragment; no new request follows, so the last
        // request stays the same object.
        screen(activity).onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }
}
