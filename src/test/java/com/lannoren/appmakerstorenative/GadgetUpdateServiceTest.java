/*
 * Checks that the gadget update service downloads only the gadgets whose update stamp changed and
 * deletes the ones the server dropped. update starts one shared service instance with a
 * ResultReceiver and waits for its result code. gadgetDownloads counts the server's gadget
 * requests so far, and each step compares that count with the one before.
 */
package com.lannoren.appmakerstorenative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.lannoren.appmakerstorenative.data.gadget_item.RealmInformationItem;
import com.lannoren.appmakerstorenative.data.realm.GadgetSettings;
import com.lannoren.appmakerstorenative.data.realm.RealmGadget;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class GadgetUpdateServiceTest extends ApiTestCase {
    // One service instance handles every update, as when starts are queued while it runs.
    private ServiceController<GadgetUpdateService> service;

    private int update() {
        // MIN_VALUE marks that no answer has come yet; the wait below polls for a change.
        final int[] result = {Integer.MIN_VALUE};
        Intent intent = new Intent(context, GadgetUpdateService.class);
        // The receiver posts to the main looper, which waitUntil idles, so the result arrives
        // during the wait.
        intent.putExtra(GadgetUpdateService.UPDATE_RECEIVER, new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                result[0] = resultCode;
            }
        });
        if (service == null) {
            service = Robolectric.buildService(GadgetUpdateService.class).create();
        }
        // Each call sends a fresh intent to the same controller, so any state the service keeps
        // between runs is exercised.
        service.withIntent(intent).startCommand(0, 1);
        waitUntil(() -> result[0] != Integer.MIN_VALUE);
        return result[0];
    }

    private long gadgetDownloads() {
        // Counts every request made so far whose path contains /gadgets/, over all the updates in
        // the test.
        return server.requests().stream().filter(r -> r.path().contains("/gadgets/")).count();
    }

    @Test
    public void downloadsOnlyChangedGadgets() {
        // The channel must exist before the service has run even once.
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel(GadgetUpdateService.NOTIFICATION_CHANNEL_ID));
        assertEquals(Activity.RESULT_OK, update());
        // On the first run all six gadgets are new, so there are six downloads.
        assertEquals(6, gadgetDownloads());
        Realm realm = Realm.getDefaultInstance();
        assertEquals(6, realm.where(RealmGadget.class).count());

        server.touchGadget(103);
        String updatedAt = server.data().getAsJsonArray("gadgets").get(2).getAsJsonObject().get("updated_at").getAsString();
        assertEquals(Activity.RESULT_OK, update());
        // Only gadget 103 changed, so there is one download more: 7.
        assertEquals(7, gadgetDownloads());
        assertEquals(updatedAt, realm.where(RealmGadget.class).equalTo("id", 103L).findFirst().getUpdatedAt());
        assertEquals(6, realm.where(RealmGadget.class).count());

        // A changed gadget keeps only its new settings; a gadget the server drops is deleted.
        server.data().getAsJsonArray("gadgets").get(0).getAsJsonObject().getAsJsonObject("settings").addProperty("banner_text", "New");
        server.touchGadget(101);
        // Index 3 holds gadget 104, which the assertions below expect to be gone.
        server.data().getAsJsonArray("gadgets").remove(3);
        assertEquals(Activity.RESULT_OK, update());
        assertEquals("New", realm.where(GadgetSettings.class).findAll().get(0).getBannerText());
        assertEquals(1, realm.where(GadgetSettings.class).count());
        assertNull(realm.where(RealmGadget.class).equalTo("id", 104L).findFirst());
        assertEquals(5, realm.where(RealmGadget.class).count());

        // A dropped gadget takes its nested information items with it.
        server.data().getAsJsonArray("gadgets").remove(0);
        assertEquals(Activity.RESULT_OK, update());
        assertEquals(0, realm.where(RealmInformationItem.class).equalTo("gadgetId", 101L).count());
        realm.close();
    }
}
