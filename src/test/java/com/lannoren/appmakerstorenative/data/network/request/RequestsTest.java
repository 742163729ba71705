/*
 * Runs the network request classes against the test server. Each test checks what a request sends,
 * read back from server.requests(), and what it stores in the default Realm or hands to a
 * listener. The tests cover app content, the country list, stamp issuing and clearing, a refused
 * stamp code, creating and updating an information item with a photo upload, and adding a line to
 * a take-away cart. Requests run through execute, which can also take a listener and a condition
 * to wait for.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.lannoren.appmakerstorenative.ApiTestCase;
import com.lannoren.appmakerstorenative.data.entity.AppCredentials;
import com.lannoren.appmakerstorenative.data.entity.ErrorResponse;
import com.lannoren.appmakerstorenative.data.entity.TakeAwayAddToCartEntity;
import com.lannoren.appmakerstorenative.data.entity.TakeAwayAddToCartResponse;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmInformationItem;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmStampItem;
import com.lannoren.appmakerstorenative.data.network.BaseErrorRequestListener;
import com.lannoren.appmakerstorenative.data.realm.Country;
import com.lannoren.appmakerstorenative.data.realm.RealmAppContent;
import com.lannoren.appmakerstorenative.data.realm.RealmAppStatus;
import com.lannoren.appmakerstorenative.data.realm.ServerCorrelation;
import com.lannoren.appmakerstorenative.data.user_realm.SessionToken;
import com.lannoren.appmakerstorenative.data.user_realm.UserToken;
import com.lannoren.appmakerstorenative.gadgets.stamp.StampResponse;
import com.google.gson.JsonObject;

import apiserver.ApiServer;
import io.realm.Realm;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RequestsTest extends ApiTestCase {

    /**
     * Walks every recorded request and keeps overwriting found, so it returns the latest one whose
     * path contains pathPart, or null if none does.
     */
    private ApiServer.Recorded last(String pathPart) {
        ApiServer.Recorded found = null;
        for (ApiServer.Recorded recorded : server.requests()) {
            if (recorded.path().contains(pathPart)) {
                found = recorded;
            }
        }
        return found;
    }

    @Test
    public void appContentIsStoredAndDeviceIdGoesOnlyWithoutUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ANDROID_ID gets a known value, so the anonymous content request's query can be checked
        // for it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");

        // The request returns the RealmAppContent and also persists it, so the reads that follow
        // go to Realm and to the RealmAppStatus and AppCredentials singletons.
        assertTrue(execute(new AppContentRequest(activity)) instanceof RealmAppContent);
        Realm realm = Realm.getDefaultInstance();
        assertEquals("theme1", realm.where(RealmAppContent.class).findFirst().getMobileTheme());
        assertEquals(2, realm.where(RealmAppContent.class).findFirst().getBanners().size());
        assertEquals("Harbour Cafe", RealmAppStatus.getInstance().getAppPublishData().getTitle());
        assertEquals("100000000000001", AppCredentials.getInstance().getFacebookAppId());
        ApiServer.Recorded anonymous = last("/content");
        // Without a user token, the content request sends android_id and force_locale in its query
        // and no authorization header.
        assertTrue(anonymous.query().contains("android_id=device-1"));
        assertTrue(anonymous.query().contains("force_locale=en"));
        assertNull(anonymous.headers().get("authorization"));

        // Once a static user token is set, android_id is dropped from the query and the token goes
        // in the authorization header as "Token token=t1".
        UserToken.setStaticToken("t1");
        execute(new AppContentRequest(activity));
        ApiServer.Recorded authorized = last("/content");
        assertFalse(authorized.query().contains("android_id"));
        assertEquals("Token token=t1", authorized.headers().get("authorization"));
        realm.close();
    }

    @Test
    public void countriesGetLocalizedNamesButPlaceholderKeepsServerName() {
        Locale locale = Locale.getDefault();
        // The default locale is switched to Germany only for the request and restored in finally,
        // so later tests keep the original locale even if the request throws.
        Locale.setDefault(Locale.GERMANY);
        // A country without a name is skipped, and the others are still stored.
        JsonObject nameless = new JsonObject();
        nameless.addProperty("id", 6);
        // A country object with only an id is appended to the server's list, so the request has to
        // skip it.
        server.data().getAsJsonArray("countries").add(nameless);
        try {
            execute(new CountriesListRequest(context));
        } finally {
            Locale.setDefault(locale);
        }
        Realm realm = Realm.getDefaultInstance();
        Country germany = realm.where(Country.class).equalTo("iso2", "DE").findFirst();
        // The stored name follows the default locale in effect during the request: DE becomes
        // "Deutschland", with an upper-cased copy in nameSearch.
        assertEquals("Deutschland", germany.getName());
        assertEquals("DEUTSCHLAND", germany.getNameSearch());
        // The entry with iso2 "--" keeps the server's name "Other" rather than a localized one.
        assertEquals("Other", realm.where(Country.class).equalTo("iso2", "--").findFirst().getName());
        // The count of 5 leaves out the nameless country added above.
        assertEquals(5, realm.where(Country.class).count());
        realm.close();
    }

    @Test
    public void stampRequestsKeepOneItemPerGadgetAndCorrelateServerTime() {
        // Two identical issuing calls for gadget 103 must share a single RealmStampItem, each
        // adding one issuance, so that item ends with 2 issuances.
        execute(new CreateAndClearStampByTokenRequest(context, "session-1", 103, 1005, "1234", false));
        execute(new CreateAndClearStampByTokenRequest(context, "session-1", 103, 1005, "1234", false));
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(RealmStampItem.class).equalTo("gadgetId", 103L).count());
        assertEquals(2, realm.where(RealmStampItem.class).findFirst().getIssuances().size());
        // A stamp response also leaves a ServerCorrelation in Realm.
        assertNotNull(realm.where(ServerCorrelation.class).findFirst());

        // With the last argument true the call clears: the single item stays, but its issuances
        // drop to 0.
        execute(new CreateAndClearStampByTokenRequest(context, "session-1", 103, 1005, "1234", true));
        assertEquals(1, realm.where(RealmStampItem.class).count());
        assertEquals(0, realm.where(RealmStampItem.class).findFirst().getIssuances().size());
        realm.close();
    }

    @Test
    public void wrongStampCodeReachesListenerWithServerMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener writes the status and message into this array, and the wait condition
        // passed to execute ends once failure[0] is set.
        final Object[] failure = new Object[2];
        // "0000" is a code the server is expected to refuse with status 422 and the message "Wrong
        // stamp code".
        execute(new CreateAndClearStampByTokenRequest(context, "session-1", 103, 1005, "0000", false),
                new BaseErrorRequestListener<StampResponse.StampCreate>(activity) {
                    @Override
                    public void onRequestFailure(int statusCode, ErrorResponse errorResponse) {
                        failure[0] = statusCode;
                        failure[1] = errorResponse.error.message;
                    }

                    @Override
                    public void onRequestSuccess(StampResponse.StampCreate stampCreate) {
                    }
                }, () -> failure[0] != null);
        assertEquals(422, failure[0]);
        assertEquals("Wrong stamp code", failure[1]);
    }

    @Test
    public void informationItemIsCreatedWithImageAndUpdateKeepsDistance() throws Exception {
        // A three-byte temp file with a .jpg suffix makes the request upload a photo, and the
        // recorded /photo request shows it went out as image/jpeg.
        File image = File.createTempFile("photo", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        JsonObject fields = new JsonObject();
        fields.addProperty("title", "Harbour walk");
        JsonObject body = new JsonObject();
        body.add("widget_information_data", fields);

        // The four-argument form carries no item id, so it creates the item; the image path adds
        // the upload.
        RealmInformationItem created = (RealmInformationItem) execute(new InfoCreateUpdateItemRequest(context, 101, body, image.getPath()));
        assertTrue(created.getPhoto().getOriginal().contains("/files/"));
        assertTrue(last("/photo").body().contains("Content-Type: image/jpeg"));
        Realm realm = Realm.getDefaultInstance();
        final RealmInformationItem stored = realm.where(RealmInformationItem.class).equalTo("id", created.getId()).findFirst();
        assertEquals(101L, stored.getGadgetId());
        // Distance is set only in the local Realm; the update below must keep it while taking the
        // new title.
        realm.executeTransaction(r -> stored.setDistance(42.0));

        fields.addProperty("title", "Harbour run");
        // The five-argument form with the created id updates that item, and the null image path
        // means no photo is uploaded.
        execute(new InfoCreateUpdateItemRequest(context, 101, body, null, created.getId()));
        RealmInformationItem updated = realm.where(RealmInformationItem.class).equalTo("id", created.getId()).findFirst();
        assertEquals("Harbour run", updated.getTitle());
        assertEquals(42.0, updated.getDistance(), 0);
        realm.close();
    }

    @Test
    public void cartLineGoesWithSessionTokenAndIsNew() {
        TakeAwayAddToCartEntity entity = new TakeAwayAddToCartEntity();
        entity.item = new TakeAwayAddToCartEntity.Item();
        entity.item.productId = 7;
        entity.item.quantity = 2;
        entity.item.subProductIds = Arrays.asList(8L, 9L);

        TakeAwayAddToCartResponse response = (TakeAwayAddToCartResponse) execute(new TakeAwayAddToCartRequest(context, 101, entity));
        // The session token read after the request equals the one the response carries, and the
        // server files the cart under that same token.
        String token = SessionToken.getSessionToken();
        assertEquals(token, response.apiSessionToken);
        assertEquals(1, response.itemsCount);
        // The line goes up marked is_new true, and the server's cart for that token then holds one
        // line.
        assertTrue(last("/cart").body().contains("\"is_new\":true"));
        assertEquals(1, server.data().getAsJsonObject("carts").getAsJsonArray(token).size());
    }
}
