/*
 * Shows one notification for each geofence a device has just entered, titled from the geofence's
 * request id. It receives the PendingIntent that GeofencesRetainFragment registers with Play
 * services.
 */
package com.lannoren.appmakerstorenative.gadgets;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lannoren.appmakerstorenative.R;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

public class GeofenceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // Errors and any transition other than enter are dropped.
        if (event.hasError() || event.getGeofenceTransition() != Geofence.GEOFENCE_TRANSITION_ENTER) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Notification channels exist only from API 26 on; creating an existing channel again
            // leaves it as it is.
            manager.createNotificationChannel(new NotificationChannel("geofences", context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        for (Geofence geofence : event.getTriggeringGeofences()) {
            String id = geofence.getRequestId();
            // The id's hash is the notification id, so entering the same geofence again replaces
            // its notification. The title is the text after the first ':': "12:Museum" gives
            // "Museum", and an id with no ':' gives indexOf -1 and so the whole id.
            manager.notify(id.hashCode(), new NotificationCompat.Builder(context, "geofences")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(id.substring(id.indexOf(':') + 1))
                    .build());
        }
    }
}
