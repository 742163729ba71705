/*
 * Drives the login, profile, edit and restore-password screens through real activities against the
 * test server, with one phone number throughout. ShowUserActivity picks its screen from ARG_MODE:
 * these tests use 1 to log in, 2 to show the stored profile with logout, and 3 to edit the name.
 * The restore steps build on one another: restore opens the fragment in GadgetActivity, sendCode
 * asks for a code, and reset fills in the code and passwords and submits. Outcomes are read from
 * result codes and result intents, toasts, and the server's data.
 */
package com.lannoren.appmakerstorenative.fragments.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.lannoren.appmakerstorenative.ApiTestCase;
import com.lannoren.appmakerstorenative.GadgetActivity;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.ShowUserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserScreensTest extends ApiTestCase {

    private static final String PHONE = "+15550100";

    /**
     * Every id passed here belongs to a TextView or a subclass, so findViewById's generic return
     * is inferred as TextView.
     */
    private static TextView v(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static Activity start(Class<? extends Activity> clazz, Intent intent) {
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    private Activity showUser(int mode) {
        return start(ShowUserActivity.class, new Intent(context, ShowUserActivity.class).putExtra(ShowUserActivity.ARG_MODE, mode));
    }

    private Activity login(String password) {
        return login(showUser(1), password);
    }

    private Activity login(Activity activity, String password) {
        v(activity, R.id.etPhone).setText(PHONE);
        v(activity, R.id.etPassword).setText(password);
        v(activity, R.id.btnLogin).performClick();
        // A login ends either by finishing the activity or with a toast, so waiting for either
        // covers both the right and the wrong password.
        waitUntil(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    /**
     * Opens a fresh profile screen on each call, so the text shows what is stored at that moment.
     */
    private String profile() {
        return v(showUser(2), R.id.tvUser).getText().toString();
    }

    @Test
    public void rightLoginEndsOkWithProfileStored() {
        assertEquals(Activity.RESULT_OK, shadowOf(login("secret1")).getResultCode());
        assertTrue(profile().startsWith("Sam Sample\n"));
        // A login screen recreated before the login, as on rotation, ends the same way.
        Activity recreated = Robolectric.buildActivity(ShowUserActivity.class, new Intent(context, ShowUserActivity.class)).setup().recreate().get();
        assertEquals(Activity.RESULT_OK, shadowOf(login(recreated, "secret1")).getResultCode());
    }

    @Test
    public void wrongPasswordShowsMessageAndCancels() {
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login("wrong")).getResultCode());
        assertEquals("Wrong phone or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileShowsStoredUserAndLogsOut() {
        login("secret1");
        Activity activity = showUser(2);
        assertEquals("Sam Sample\nsam@example.com\n+15550100\nPoints: 120", v(activity, R.id.tvUser).getText().toString());
        v(activity, R.id.btnLogout).performClick();
        // Logout ends with ShowUserActivity's own RESULT_LOGOUT, not RESULT_OK.
        assertEquals(ShowUserActivity.RESULT_LOGOUT, shadowOf(activity).getResultCode());
    }

    @Test
    public void editSavesNameOnServerAndInRealm() {
        login("secret1");
        Activity activity = showUser(3);
        v(activity, R.id.etName).setText("Alex");
        v(activity, R.id.btnSave).performClick();
        waitUntil(activity::isFinishing);
        // Saving changes the server's first user, and because profile() opens a new screen, the
        // following check also shows the locally stored copy changed.
        assertEquals("Alex", server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("name").getAsString());
        assertTrue(profile().startsWith("Alex\n"));
    }

    private Activity restore() {
        return start(GadgetActivity.class, GadgetActivity.getStartIntent(context, RestorePasswordByPhoneFragment.class.getName(), null));
    }

    private Activity sendCode() {
        Activity activity = restore();
        v(activity, R.id.etPhone).setText(PHONE);
        v(activity, R.id.btnContinue).performClick();
        // etCode becoming visible marks that the code request has come back.
        waitUntil(() -> v(activity, R.id.etCode).isShown());
        return activity;
    }

    // The repeat is "newpass1"; a wrongly sent reset gets 300 ms to arrive.
    private Activity reset(String code, String password) throws InterruptedException {
        Activity activity = sendCode();
        // A null code means the last code the server issued for the phone, so only the callers
        // that pass a code enter a wrong one.
        v(activity, R.id.etCode).setText(code == null ? server.lastCode(PHONE) : code);
        v(activity, R.id.etPassword).setText(password);
        v(activity, R.id.etConfirmPassword).setText("newpass1");
        v(activity, R.id.btnContinue).performClick();
        // A fixed sleep is used because the failing cases have no end state to poll for; the
        // checks that nothing was sent rely on this pause.
        Thread.sleep(300);
        return activity;
    }

    @Test
    public void sendCodeShowsFieldsAndCountdown() {
        Activity activity = sendCode();
        assertTrue(v(activity, R.id.etPassword).isShown() && v(activity, R.id.etConfirmPassword).isShown());
        // Once the code is sent, the countdown is visible and its text includes 60.
        assertTrue(v(activity, R.id.tvCountDown).isShown() && v(activity, R.id.tvCountDown).getText().toString().contains("60"));
    }

    @Test
    public void mismatchedPasswordsSendNothing() throws Exception {
        reset(null, "newpass2");
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        // No recorded path ends in /reset, so the mismatch is caught before any reset request is
        // made.
        assertFalse(server.requests().stream().anyMatch(r -> r.path().endsWith("/reset")));
    }

    @Test
    public void threeDigitCodeIsRefused() throws Exception {
        // "123" fails the length check, and the error is set on etCode itself.
        assertEquals("At least 4 characters", v(reset("123", "newpass1"), R.id.etCode).getError().toString());
    }

    @Test
    public void rightCodeResetsAndReturnsPhoneAndPassword() throws Exception {
        Activity activity = reset(null, "newpass1");
        waitUntil(activity::isFinishing);
        Intent data = shadowOf(activity).getResultIntent();
        // The result intent carries the phone and the new password, and the server's stored
        // password is now "newpass1" as well.
        assertEquals(PHONE, data.getStringExtra(RestorePasswordByPhoneFragment.EXTRA_PHONE));
        assertEquals("newpass1", data.getStringExtra(RestorePasswordByPhoneFragment.EXTRA_PASSWORD));
        assertEquals("newpass1", server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
    }

    @Test
    public void chooserFillsTvPhoneCode() {
        Activity activity = restore();
        v(activity, R.id.tvPhoneCode).performClick();
        // Tapping the phone code starts the country chooser for a result, and its intent is
        // replayed into a new GadgetActivity.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity chooser = start(GadgetActivity.class, request);
        ListView list = chooser.findViewById(R.id.lvCountries);
        // The country list fills asynchronously, so the test waits for at least one row before
        // filtering.
        waitUntil(() -> list.getCount() > 0);
        ((SearchView) chooser.findViewById(R.id.svSearch)).setQuery("king", false);
        shadowOf(list).performItemClick(0);
        // The chooser's result code and intent are handed back to the restore screen by hand, and
        // the chosen code then shows as "44" in tvPhoneCode.
        shadowOf(activity).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("44", v(activity, R.id.tvPhoneCode).getText().toString());
    }
}
