/*
 * Base for Robolectric tests that talk to a local API server. Before each test it starts the
 * server from a sample JSON file, points the app at it and empties both Realms, and after each
 * test it stops the server. Tests drive the app through waitUntil, which acts as the Android host:
 * it idles the main looper and starts the services the app asked for, until a condition holds or
 * 15 seconds pass. execute runs one request through the app's own SpiceService and waits for its
 * listener.
 */
package com.lannoren.appmakerstorenative;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lannoren.appmakerstorenative.data.network.ApiSpiceService;
import com.lannoren.appmakerstorenative.data.realm.RealmAppStatus;
import com.lannoren.appmakerstorenative.managers.RealmContentManager;
import com.lannoren.appmakerstorenative.managers.RealmUtils;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import apiserver.ApiServer;
import io.realm.Realm;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app against a fresh API stand-in on 127.0.0.1, with empty Realms.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestCase {

    protected ApiServer server;
    protected Context context;

    @Before
    public void startServer() {
        server = new ApiServer(Paths.get("stubs/server/sample-app.json")).start(0);
        // Set before the app starts anything, so it sees this test's server address.
        System.setProperty("api.url", server.url());
        context = RuntimeEnvironment.getApplication();
        // Both the default Realm and the user Realm are emptied, so no test sees data left by the
        // one before.
        clear(Realm.getDefaultInstance());
        clear(RealmUtils.getUserRealm());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void clear(Realm realm) {
        // deleteAll must run inside a transaction; closing afterwards releases this thread's
        // instance.
        realm.executeTransaction(Realm::deleteAll);
        realm.close();
    }

    /**
     * Starts the app as a user does and waits until its content is laid out.
     */
    protected MainActivity startMainActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.container) != null);
        return activity;
    }

    /**
     * Waits until every gadget of the stored status is stored too, and the screens have heard of it.
     */
    protected static void waitForGadgets() {
        waitUntil(() -> {
            Realm realm = Realm.getDefaultInstance();
            try {
                // No widget updates left means every gadget the stored status lists is also stored
                // locally.
                return RealmContentManager.getInstance().getWidgetUpdates(realm, RealmAppStatus.getInstance()).isEmpty();
            } finally {
                realm.close();
            }
        });
        // One more idle lets the screens run the work posted when the last gadget arrived.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the request through the app's service: its result, or the SpiceException it failed with.
     */
    protected <T> Object execute(SpiceRequest<T> request) {
        // Single-element arrays let the anonymous listener write results that the method reads
        // afterwards.
        final Object[] outcome = new Object[1];
        final boolean[] done = new boolean[1];
        execute(request, new RequestListener<T>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                outcome[0] = spiceException;
                done[0] = true;
            }

            @Override
            public void onRequestSuccess(T result) {
                outcome[0] = result;
                done[0] = true;
            }
        }, () -> done[0]);
        // Callers cast the result; on failure it is the SpiceException instead.
        return outcome[0];
    }

    protected <T> void execute(SpiceRequest<T> request, RequestListener<T> listener, BooleanSupplier done) {
        SpiceManager manager = new SpiceManager(ApiSpiceService.class);
        manager.start(context);
        manager.execute(request, listener);
        waitUntil(done);
        // Stops only after the wait, so the manager is not stopped while the request runs.
        manager.shouldStop();
    }

    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) {
        try {
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Creates the service and delivers the intent once, with no flags and start id 1.
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Plays the host: idles the main looper and runs the services the app starts, until the condition holds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent service;
            // Drains every service start queued so far; intents with no component can't be mapped
            // to a class, so they are skipped.
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (service.getComponent() != null) {
                    startService(service);
                }
            }
            try {
                // The short sleep gives background threads, such as request workers, time to
                // progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
