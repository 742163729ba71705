package com.lannoren.appmakerstorenative.data.user_realm;

import com.lannoren.appmakerstorenative.data.realm.EndUserCustomField;
import com.lannoren.appmakerstorenative.data.realm.Photo;

import io.realm.annotations.RealmModule;

/**
 * The user Realm's classes; io.realm.RealmUserModuleMediator serves them.
 */
@RealmModule(classes = {Points.class, EndUserCustomField.class, Photo.class, UserToken.class,
        PointDetails.class, BookingFields.class, SessionToken.class, RealmUser.class})
public class RealmUserModule {
}
