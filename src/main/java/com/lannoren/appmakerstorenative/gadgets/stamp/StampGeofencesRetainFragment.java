/*
 * Registers a geofence for each stored stamp item that has coordinates, using the base class's
 * add.
 */
package com.lannoren.appmakerstorenative.gadgets.stamp;

import com.lannoren.appmakerstorenative.data.gadget_item.RealmStampItem;
import com.lannoren.appmakerstorenative.gadgets.GeofencesRetainFragment;
import com.google.android.gms.location.Geofence;

import io.realm.Realm;

import java.util.List;

public class StampGeofencesRetainFragment extends GeofencesRetainFragment {

    @Override
    protected void collectGeofences(Realm realm, List<Geofence> geofences) {
        // Stamp items without latitude or longitude are skipped inside add.
        for (RealmStampItem item : realm.where(RealmStampItem.class).findAll()) {
            add(geofences, item.getId(), item.getTitle(), item.getLatitude(), item.getLongitude());
        }
    }
}
