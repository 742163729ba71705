/*
 * Sends a stamp code to create or clear a stamp for a gadget, then records the result in Realm.
 * The constructor stores the IDs and wraps the code in a stamp_issuance body. loadDataFromNetwork
 * picks the create or clear endpoint and then runs two transactions. The first saves a
 * ServerCorrelation built from the response and the request start time; the second replaces the
 * gadget's stored stamp item. Both helpers are static and take the Realm as an argument.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmStampItem;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;
import com.lannoren.appmakerstorenative.data.realm.ServerCorrelation;
import com.lannoren.appmakerstorenative.data.user_realm.UserToken;
import com.lannoren.appmakerstorenative.gadgets.stamp.StampResponse;
import com.google.gson.JsonObject;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import io.realm.Realm;

public class CreateAndClearStampByTokenRequest extends RetrofitSpiceRequest<StampResponse.StampCreate, LannorenApi> {

    private String apiVersion;
    private String appUid;
    private long addedWidgetId;
    private long id;
    private String sessionId;
    /**
     * Chooses the endpoint: true clears the stamp, false creates one.
     */
    private boolean clear;
    private JsonObject body;

    public CreateAndClearStampByTokenRequest(Context context, String sessionId, long addedWidgetId, long id, String code, boolean isClear) {
        super(StampResponse.StampCreate.class, LannorenApi.class);

        setValues(context, sessionId, addedWidgetId, id, isClear);

        this.body = new JsonObject();
        JsonObject stampIssuance = new JsonObject();
        stampIssuance.addProperty("code", code);
        // The body sent is {"stamp_issuance": {"code": code}}.
        body.add("stamp_issuance", stampIssuance);
    }

    private void setValues(Context context, String sessionId, long addedWidgetId, long id, boolean isClear) {
        if (!UserToken.isAuthorized()) {
            // The session ID is kept only for anonymous users; for authorized users it stays null.
            this.sessionId = sessionId;
        }
        this.apiVersion = context.getString(R.string.api_version);
        this.appUid = context.getString(R.string.api_key);
        this.addedWidgetId = addedWidgetId;
        this.id = id;
        this.clear = isClear;
    }

    @Override
    public StampResponse.StampCreate loadDataFromNetwork() throws Exception {

        setRetryPolicy(null);

        StampResponse.StampCreate stampCreate;

        // Taken just before the call and passed, together with the response, to
        // ServerCorrelation.create.
        long start = System.currentTimeMillis();

        if (clear) {
            stampCreate = getService().clearStamp(apiVersion, appUid, addedWidgetId, id, sessionId, body);
        } else {
            stampCreate = getService().createStamp(apiVersion, appUid, addedWidgetId, id, sessionId, body);
        }

        final RealmStampItem newStampItem = stampCreate.getStampData();

        Realm realm = Realm.getDefaultInstance();

        try {
            updateServerCorrelation(realm, newStampItem, start);

            updateStampItem(realm, newStampItem, addedWidgetId);
        } finally {
            realm.close();
        }

        return stampCreate;

    }

    public static void updateStampItem(Realm realm, final RealmStampItem newStampItem, final long addedWidgetId) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only the first stamp item for the gadget is replaced; deleteCascade runs on it
                // before the row itself is deleted.
                RealmStampItem oldStampItem = realm.where(RealmStampItem.class)
                        .equalTo("gadgetId", addedWidgetId)
                        .findFirst();
                if (oldStampItem != null) {
                    oldStampItem.deleteCascade();
                    oldStampItem.deleteFromRealm();
                }
                // The gadget ID is set on the server object here, because the query above finds
                // stamp items by that field.
                newStampItem.setGadgetId(addedWidgetId);

                realm.insertOrUpdate(newStampItem);
            }
        });
    }

    public static void updateServerCorrelation(Realm realm, RealmStampItem newStampItem, long start) {
        final ServerCorrelation serverCorrelation = ServerCorrelation.create(newStampItem, start);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // create may return null; the transaction then still runs but writes nothing.
                if (serverCorrelation != null) {
                    realm.insertOrUpdate(serverCorrelation);
                }
            }
        });
    }

}
