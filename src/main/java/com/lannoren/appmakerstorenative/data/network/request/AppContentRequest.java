/*
 * Loads the whole app content from the server and stores it in Realm. The app status call comes
 * first, and its failure aborts the load. Credentials and publish data are optional extras whose
 * errors are only printed. The content call follows, and its result is handed, with the status, to
 * RealmContentManager on a short-lived Realm instance.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.app.Activity;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.entity.AppCredentials;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;
import com.lannoren.appmakerstorenative.data.realm.AppPublishData;
import com.lannoren.appmakerstorenative.data.realm.RealmAppContent;
import com.lannoren.appmakerstorenative.data.realm.RealmAppStatus;
import com.lannoren.appmakerstorenative.data.user_realm.UserToken;
import com.lannoren.appmakerstorenative.managers.RealmContentManager;
import com.lannoren.appmakerstorenative.utils.AndroidIdDeviceParameter;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import io.realm.Realm;

import retrofit.RetrofitError;

public class AppContentRequest extends RetrofitSpiceRequest<RealmAppContent, LannorenApi> {

    private String apiVersion;
    private String appUid;
    private Activity context;

    public AppContentRequest(Activity context) {
        super(RealmAppContent.class, LannorenApi.class);

        this.context = context;

        this.apiVersion = context.getString(R.string.api_version);
        this.appUid = context.getString(R.string.api_key);
    }

    @Override
    public RealmAppContent loadDataFromNetwork() {

        // Clears the RoboSpice retry policy, so a failed load is not retried automatically.
        setRetryPolicy(null);

        RealmAppStatus appStatusSettings = getService().getAppStatusRequest(apiVersion, appUid);

        try {
        AppCredentials appCredentials = getService().getAppCredentials(apiVersion, appUid);
        AppCredentials.update(appCredentials);
        } catch (RetrofitError er) {
            er.printStackTrace();
        }

        try {
        AppPublishData appPublishData = getService().getAppPublishData(apiVersion, appUid);
        // Attaches publish data to the status fetched above; if that fetch fails, the status is
        // stored without it.
        appStatusSettings.setAppPublishData(appPublishData);
        } catch (RetrofitError er) {
            er.printStackTrace();
        }

        String androidId = null;
        // Anonymous users identify the device by its generated Android ID, while authorized users
        // send null and are identified by the token header instead.
        if (!UserToken.isAuthorized()) {
            androidId = AndroidIdDeviceParameter.generateAndroidId(context);
        }

        RealmAppContent realmAppContent = getService().getAppContent(apiVersion, appUid, androidId);

        Realm realm = Realm.getDefaultInstance();
        try {
            RealmContentManager realmContentManager = RealmContentManager.getInstance();
            realmContentManager.initAppContent(realm, realmAppContent, appStatusSettings);
        } finally {
            // Closed in finally, so the instance opened on this worker thread is released even
            // when storing fails.
            realm.close();
        }

        return realmAppContent;
    }
}
