/*
 * Creates or edits an information item for a gadget, optionally uploads its photo, and stores the
 * final item in Realm. The four-argument constructor sets up a create, and the five-argument one
 * adds an item ID and marks the request as an edit. After the JSON call, a non-empty image path
 * triggers a second, multipart call whose response replaces the first. The stored row keeps its
 * local distance.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.gadget_item.RealmInformationItem;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;
import com.lannoren.appmakerstorenative.utils.FilenameUtils;
import com.google.gson.JsonObject;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import io.realm.Realm;

import java.io.File;

import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;

public class InfoCreateUpdateItemRequest extends RetrofitSpiceRequest<RealmInformationItem, LannorenApi> {

    private String apiVersion;
    private String appUid;
    private long addedGadgetId;
    private JsonObject body;
    private String imagePath;
    private long itemId;
    private boolean isEdit;

    private Context context;

    public InfoCreateUpdateItemRequest(Context context, long addedGadgetId, JsonObject body, String imagePath) {
        super(RealmInformationItem.class, LannorenApi.class);

        this.context = context;

        this.apiVersion = context.getString(R.string.api_version);
        this.appUid = context.getString(R.string.api_key);
        this.addedGadgetId = addedGadgetId;
        this.body = body;
        this.imagePath = imagePath;
    }

    public InfoCreateUpdateItemRequest(Context context, long addedGadgetId, JsonObject body, String imagePath, long itemId) {
        this(context, addedGadgetId, body, imagePath);
        this.itemId = itemId;
        // Marks this request as an edit, so the update endpoint is used with itemId.
        isEdit = true;
    }

    @Override
    public RealmInformationItem loadDataFromNetwork() throws Exception {

        setRetryPolicy(null);

        RealmInformationItem informationItem;
        if (isEdit) {
            informationItem = getService().updateInformationItem(apiVersion, appUid, addedGadgetId, itemId, body);
        } else {
            informationItem = getService().createInformationItem(apiVersion, appUid, addedGadgetId, body);
        }

        // The photo goes in a second call that uses the ID returned by the first, since a new item
        // has an ID only after it is created.
        if (!TextUtils.isEmpty(imagePath)) {
            MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
            File imageFile = new File(imagePath);
            String extension = FilenameUtils.getExtension(imageFile.getName());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // Fallback when the platform map knows no type for the extension: jpg gives
            // image/jpeg, and any other unknown extension gives image/png.
            if (TextUtils.isEmpty(mimeType)) {
                if ("jpg".equals(extension)) {
                    mimeType = "image/jpeg";
                } else {
                    mimeType = "image/png";
                }
            }
            // The form field name the file is sent under in the multipart body.
            String imageName = "widget_information_data[photo]";
            TypedFile typedImageFile = new TypedFile(mimeType, imageFile);
            multipartTypedOutput.addPart(imageName, typedImageFile);

            informationItem = getService().updateInformationItemImage(apiVersion, appUid, addedGadgetId, informationItem.getId(), multipartTypedOutput);

        }

        // Set locally after both calls, so the stored item is linked to this gadget whichever
        // response it came from.
        informationItem.setGadgetId(addedGadgetId);

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmInformationItem old = realm.where(RealmInformationItem.class).equalTo("id", informationItem.getId()).findFirst();
        if (old != null) {
            // Copies the stored distance onto the new item before the old row is cascade-deleted
            // and replaced, so that local value survives the replacement.
            informationItem.setDistance(old.getDistance());
            old.deleteCascade();
        }
        realm.insertOrUpdate(informationItem);
        realm.commitTransaction();
        realm.close();

        return informationItem;

    }

}
