/*
 * Registers a geofence for each stored POI item that has coordinates, using the base class's add.
 */
package com.lannoren.appmakerstorenative.gadgets.poi;

import com.lannoren.appmakerstorenative.data.gadget_item.RealmPoiItem;
import com.lannoren.appmakerstorenative.gadgets.GeofencesRetainFragment;
import com.google.android.gms.location.Geofence;

import io.realm.Realm;

import java.util.List;

public class PoiGeofencesRetainFragment extends GeofencesRetainFragment {

    @Override
    protected void collectGeofences(Realm realm, List<Geofence> geofences) {
        // POI items without latitude or longitude are skipped inside add.
        for (RealmPoiItem item : realm.where(RealmPoiItem.class).findAll()) {
            add(geofences, item.getId(), item.getTitle(), item.getLatitude(), item.getLongitude());
        }
    }
}
