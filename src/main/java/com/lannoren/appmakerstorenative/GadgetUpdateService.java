/*
 * Refreshes the app status from the server and downloads every changed gadget into Realm, showing
 * a progress notification while it works. start() queues an intent that can carry a
 * ResultReceiver. onCreate reads the API version and key once and takes the API client from the
 * Dagger component. Each handled intent runs startUpdating on the service's worker thread: it
 * fetches and stores the status, works out which widgets changed, saves each fetched gadget, then
 * reports to the receiver. stop() raises a static flag that the gadget loop checks.
 */
package com.lannoren.appmakerstorenative;

import android.app.Activity;
import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.lannoren.appmakerstorenative.dagger.ApiComponent;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;
import com.lannoren.appmakerstorenative.data.realm.RealmAppStatus;
import com.lannoren.appmakerstorenative.data.realm.RealmGadget;
import com.lannoren.appmakerstorenative.data.realm.WidgetUpdates;
import com.lannoren.appmakerstorenative.managers.RealmContentManager;

import io.realm.Realm;

import java.util.Set;

import retrofit.RetrofitError;

public class GadgetUpdateService extends IntentService {
    /**
     * Extra key under which start() stores the ResultReceiver and sendUpdateResult reads it back.
     */
    public static final String UPDATE_RECEIVER = "com.zemoxa.apps.appSimFlix.update_receiver";
    /**
     * The same id is used for each progress update and the final cancel, so they all act on one
     * notification.
     */
    public static final int NOTIFICATION_ID = 3;
    public static final String NOTIFICATION_CHANNEL_ID = "com.zemoxa.apps.appSimFlixgadgets_update_channel";
    /**
     * Static and volatile so a stop() call from another thread is seen by the worker loop;
     * onCreate clears it for each new service instance.
     */
    private static volatile boolean mIsStopped;

    /**
     * The receiver is optional; with null no extra is added and no result is sent.
     */
    public static void start(Context context, ResultReceiver resultReceiver) {
        Intent intent = new Intent(context, GadgetUpdateService.class);

        if (resultReceiver != null) {
            intent.putExtra(UPDATE_RECEIVER, resultReceiver);
        }

        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, GadgetUpdateService.class);
        context.stopService(intent);
        // Set after stopService; a running loop notices it before the next gadget or before saving
        // the one in flight.
        mIsStopped = true;
    }

    private LannorenApi mApi;

    private Intent mIntent;
    private String mApiVersion;
    private String mAppUid;
    private boolean mIsRunning;

    public GadgetUpdateService() {
        super(GadgetUpdateService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mIsStopped = false;
        // Read once here and passed to every API call in this instance.
        mApiVersion = getApplicationContext().getString(R.string.api_version);
        mAppUid = getApplicationContext().getString(R.string.api_key);

        ApiComponent apiComponent = AMSApplication.Companion.get(this).getApiComponent();
        mApi = apiComponent.getApi();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        mIntent = intent;

        // Intents are handled one after another, so each queued intent runs its own update and
        // its receiver gets the result.
        if (!mIsRunning) {
            mIsRunning = true;
            startUpdating();
            mIsRunning = false;
        }
    }

    private void startUpdating() {
        Realm realm = Realm.getDefaultInstance();

        try {
            // Synchronous Retrofit call on the worker thread; a RetrofitError skips storing the
            // status and all gadget updates, but the result is still sent.
            RealmAppStatus appStatusSettings = mApi.getAppStatusRequest(mApiVersion, mAppUid);

            RealmContentManager contentManager = RealmContentManager.getInstance();
            contentManager.updateAppStatus(realm, appStatusSettings);
            Set<WidgetUpdates> widgetUpdates = contentManager.getWidgetUpdates(realm, appStatusSettings);

            // An empty set means no notification is shown at all.
            if (widgetUpdates.size() > 0) {
                updateGadgets(realm, widgetUpdates);
            }
        } catch (RetrofitError e) {
            e.printStackTrace();
        } finally {
            // The Realm is opened and closed on this worker thread, in finally so an error still
            // closes it.
            realm.close();
        }

        // Sends RESULT_OK whether the update finished, stopped or failed with a RetrofitError.
        sendUpdateResult();
    }

    /**
     * Returns how many gadgets were attempted: count rises before each fetch, so failed fetches
     * are counted too.
     */
    private int updateGadgets(Realm realm, Set<WidgetUpdates> updates) {
        int count = 0;
        RealmContentManager contentManager = RealmContentManager.getInstance();
        NotificationManager notifyManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);

        builder.setSmallIcon(R.mipmap.ic_launcher);

        for (WidgetUpdates widgetUpdates : updates) {
            try {
                if (mIsStopped) {
                    break;
                }

                // The counter is shown before it is raised, e.g. with 3 updates the titles read
                // (0/3), (1/3), (2/3).
                String notificationText = getApplicationContext().getString(R.string.notification_updating_gadgets) + " (" + count + "/" + updates.size() + ")";

                builder.setContentTitle(notificationText)
                        .setProgress(updates.size(), count, false);

                notifyManager.notify(NOTIFICATION_ID, builder.build());

                count++;

                try {
                    // A failed fetch is logged by the inner catch and the loop goes on with the
                    // next gadget.
                    RealmGadget gadget = mApi.getGadget(mApiVersion, mAppUid, widgetUpdates.getId());
                    // The stored timestamp comes from the update entry, not from the fetched
                    // gadget.
                    gadget.setUpdatedAt(widgetUpdates.getUpdatedAt());
                    // Checked again because the fetch can take a while and stop() may have been
                    // called meanwhile.
                    if (!mIsStopped) {
                        contentManager.addGadgetToRealm(realm, gadget);
                    }
                } catch (RetrofitError e) {
                    e.printStackTrace();
                }
            } catch (RetrofitError e) {
                e.printStackTrace();
            }
        }

        // Runs after a normal finish or a break, so no progress notification is left behind.
        notifyManager.cancel(NOTIFICATION_ID);

        return count;
    }

    private void sendUpdateResult() {
        // mIntent is the intent now being handled, so each queued caller gets its own reply.
        if (mIntent != null && mIntent.hasExtra(UPDATE_RECEIVER)) {
            ResultReceiver resultReceiver = mIntent.getParcelableExtra(UPDATE_RECEIVER);

            if (resultReceiver != null) {
                resultReceiver.send(Activity.RESULT_OK, Bundle.EMPTY);
            }
        }
    }
}
