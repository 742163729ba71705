/*
 * Registers enter geofences with Play services once, when the fragment is created. A subclass
 * fills the list from the default Realm through collectGeofences. setRetainInstance keeps the
 * instance, and so skips this registration when its activity is recreated. Each geofence triggers
 * the same PendingIntent to GeofenceReceiver.
 */
package com.lannoren.appmakerstorenative.gadgets;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lannoren.appmakerstorenative.utils.LocationSettingsApiResolver;
import com.lannoren.appmakerstorenative.utils.TagLog;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public abstract class GeofencesRetainFragment extends Fragment {

    /**
     * Subclasses add entries with add; the Realm is closed right after this returns.
     */
    protected abstract void collectGeofences(Realm realm, List<Geofence> geofences);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        List<Geofence> geofences = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        collectGeofences(realm, geofences);
        realm.close();
        Context context = getActivity().getApplicationContext();
        // Registration is skipped when no entry had coordinates or when Play services is
        // unavailable.
        if (geofences.isEmpty() || !LocationSettingsApiResolver.isPlayServicesAvailable(this, context)) {
            return;
        }
        // Mutable: Play services adds the event to it
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(context, GeofenceReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        LocationServices.getGeofencingClient(context)
                .addGeofences(new GeofencingRequest.Builder().addGeofences(geofences).build(), intent)
                .addOnCompleteListener(task -> TagLog.i(this, geofences.size() + " geofences added: " + task.isSuccessful()));
    }

    // GeofenceReceiver shows what follows the first ':' of the request id
    protected static void add(List<Geofence> geofences, long id, String title, Double latitude, Double longitude) {
        // Entries without both coordinates are skipped. Each region is a 200 metre circle that
        // never expires, so id 7 titled "Cafe" becomes request id "7:Cafe".
        if (latitude != null && longitude != null) {
            geofences.add(new Geofence.Builder().setRequestId(id + ":" + title)
                    .setCircularRegion(latitude, longitude, 200)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                    .build());
        }
    }
}
