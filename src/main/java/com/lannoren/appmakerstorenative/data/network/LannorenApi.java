/*
 * Retrofit interface for the builder's server; ApiSpiceService registers it with RoboSpice, and
 * ApiComponent also exposes it. Each method is a blocking call: @Path arguments fill the path, and
 * Gson parses the body into the return type. Methods returning Response hand back the raw response
 * with no parsing. All paths except the countries list start with APP, so callers pass the API
 * version and app uid on every such call.
 */
package com.lannoren.appmakerstorenative.data.network;

import com.lannoren.appmakerstorenative.data.entity.AppCredentials;
import com.lannoren.appmakerstorenative.data.entity.TakeAwayAddToCartEntity;
import com.lannoren.appmakerstorenative.data.entity.TakeAwayAddToCartResponse;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmInformationItem;
import com.lannoren.appmakerstorenative.data.realm.AppPublishData;
import com.lannoren.appmakerstorenative.data.realm.Country;
import com.lannoren.appmakerstorenative.data.realm.RealmAppContent;
import com.lannoren.appmakerstorenative.data.realm.RealmAppStatus;
import com.lannoren.appmakerstorenative.data.realm.RealmGadget;
import com.lannoren.appmakerstorenative.data.user_realm.RealmUser;
import com.lannoren.appmakerstorenative.data.user_realm.UserToken;
import com.lannoren.appmakerstorenative.gadgets.stamp.StampResponse;
import com.google.gson.JsonObject;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.MultipartTypedOutput;

/**
 * The builder's API. Every app call names the API version and the app's uid.
 */
public interface LannorenApi {

    String APP = "/api/{version}/apps/{uid}";

    @GET(APP + "/status")
    RealmAppStatus getAppStatusRequest(@Path("version") String apiVersion, @Path("uid") String appUid);

    @GET(APP + "/credentials")
    AppCredentials getAppCredentials(@Path("version") String apiVersion, @Path("uid") String appUid);

    @GET(APP + "/publish_data")
    AppPublishData getAppPublishData(@Path("version") String apiVersion, @Path("uid") String appUid);

    /**
     * android_id is sent in the query string, not the path.
     */
    @GET(APP + "/content")
    RealmAppContent getAppContent(@Path("version") String apiVersion, @Path("uid") String appUid, @Query("android_id") String androidId);

    /**
     * Returns a single gadget, parsed into the same Realm model that the app stores.
     */
    @GET(APP + "/gadgets/{id}")
    RealmGadget getGadget(@Path("version") String apiVersion, @Path("uid") String appUid, @Path("id") long gadgetId);

    /**
     * The only call not scoped to an app, so it takes only the version.
     */
    @GET("/api/{version}/countries")
    Country.CountryList getCountryItems(@Path("version") String apiVersion);

    /**
     * session_id goes in the query string and the JSON body is sent as built by the caller; issue
     * and clear share this reply type.
     */
    @POST(APP + "/gadgets/{gadget_id}/stamps/{id}/issue")
    StampResponse.StampCreate createStamp(@Path("version") String apiVersion, @Path("uid") String appUid, @Path("gadget_id") long gadgetId,
                                          @Path("id") long id, @Query("session_id") String sessionId, @Body JsonObject body);

    @POST(APP + "/gadgets/{gadget_id}/stamps/{id}/clear")
    StampResponse.StampCreate clearStamp(@Path("version") String apiVersion, @Path("uid") String appUid, @Path("gadget_id") long gadgetId,
                                         @Path("id") long id, @Query("session_id") String sessionId, @Body JsonObject body);

    /**
     * Creating posts to the gadget's collection, and the reply is the new item as the server
     * stored it.
     */
    @POST(APP + "/gadgets/{gadget_id}/information_items")
    RealmInformationItem createInformationItem(@Path("version") String apiVersion, @Path("uid") String appUid,
                                               @Path("gadget_id") long gadgetId, @Body JsonObject body);

    /**
     * Updating uses PUT on the item's own path; the reply is the updated item.
     */
    @PUT(APP + "/gadgets/{gadget_id}/information_items/{id}")
    RealmInformationItem updateInformationItem(@Path("version") String apiVersion, @Path("uid") String appUid,
                                               @Path("gadget_id") long gadgetId, @Path("id") long itemId, @Body JsonObject body);

    /**
     * The photo is sent as a multipart body rather than JSON; the reply is the updated item.
     */
    @PUT(APP + "/gadgets/{gadget_id}/information_items/{id}/photo")
    RealmInformationItem updateInformationItemImage(@Path("version") String apiVersion, @Path("uid") String appUid,
                                                    @Path("gadget_id") long gadgetId, @Path("id") long itemId, @Body MultipartTypedOutput image);

    @POST(APP + "/gadgets/{gadget_id}/cart")
    TakeAwayAddToCartResponse takeAwayAddToCart(@Path("version") String apiVersion, @Path("uid") String appUid,
                                                @Path("gadget_id") long gadgetId, @Body TakeAwayAddToCartEntity request);

    /**
     * Credentials go in the JSON body built by the caller; the reply is parsed into a UserToken.
     */
    @POST(APP + "/login")
    UserToken login(@Path("version") String apiVersion, @Path("uid") String appUid, @Body JsonObject body);

    /**
     * Reading and updating the profile share one path, with GET and PUT.
     */
    @GET(APP + "/profile")
    RealmUser getProfile(@Path("version") String apiVersion, @Path("uid") String appUid);

    @PUT(APP + "/profile")
    RealmUser updateProfile(@Path("version") String apiVersion, @Path("uid") String appUid, @Body JsonObject body);

    /**
     * Returning Response leaves the body unparsed; a failing status still reaches the caller as a
     * RetrofitError, which BaseErrorRequestListener turns into an ErrorResponse.
     */
    @POST(APP + "/password/forgot")
    Response forgotPassword(@Path("version") String apiVersion, @Path("uid") String appUid, @Body JsonObject body);

    @POST(APP + "/password/reset")
    Response resetPassword(@Path("version") String apiVersion, @Path("uid") String appUid, @Body JsonObject body);

    /**
     * Returns a raw JsonObject, so the caller reads its fields directly.
     */
    @GET(APP + "/end_user/exists")
    JsonObject endUserExists(@Path("version") String apiVersion, @Path("uid") String appUid);

    /**
     * Sending the code and confirming it are separate calls; both return the raw response.
     */
    @POST(APP + "/phone_confirmation/send")
    Response sendPhoneConfirmationCode(@Path("version") String apiVersion, @Path("uid") String appUid, @Body JsonObject body);

    @POST(APP + "/phone_confirmation/confirm")
    Response confirmPhone(@Path("version") String apiVersion, @Path("uid") String appUid, @Body JsonObject body);

    /**
     * Device registration posts a caller-built JSON body and reads nothing back beyond the raw
     * response.
     */
    @POST(APP + "/devices")
    Response registerDevice(@Path("version") String apiVersion, @Path("uid") String appUid, @Body JsonObject body);
}
