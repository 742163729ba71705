/*
 * Sends one take-away add-to-cart call through the Retrofit API service as a RoboSpice request.
 * The constructor reads the API version and app key from string resources and stamps the current
 * session token onto the entity. The network step then adjusts the item flag and posts everything
 * for the given widget.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.entity.TakeAwayAddToCartEntity;
import com.lannoren.appmakerstorenative.data.entity.TakeAwayAddToCartResponse;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;
import com.lannoren.appmakerstorenative.data.user_realm.SessionToken;
import com.lannoren.appmakerstorenative.utils.ListUtils;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.octo.android.robospice.retry.DefaultRetryPolicy;

public class TakeAwayAddToCartRequest extends RetrofitSpiceRequest<TakeAwayAddToCartResponse, LannorenApi> {
    /**
     * Built from the class name, so every instance shares the same value.
     */
    public static final String CACHE_KEY = TakeAwayAddToCartRequest.class.getCanonicalName();
    private final long widgetId;
    private final TakeAwayAddToCartEntity request;

    private String appUid;
    private String apiVersion;


    public TakeAwayAddToCartRequest(Context context, long widgetId,
            TakeAwayAddToCartEntity request) {
        super(TakeAwayAddToCartResponse.class, LannorenApi.class);
        apiVersion = context.getString(R.string.api_version);
        appUid = context.getString(R.string.api_key);
        this.widgetId = widgetId;
        this.request = request;
        // The token is read at construction, not at execution, and is written into the caller's
        // own entity object.
        this.request.apiSessionToken = SessionToken.getSessionToken();
    }

    @Override
    public TakeAwayAddToCartResponse loadDataFromNetwork() throws Exception {
        // Set on each network attempt: a retry count of one, with the library's default delay and
        // backoff multiplier.
        setRetryPolicy(new DefaultRetryPolicy(1, DefaultRetryPolicy.DEFAULT_DELAY_BEFORE_RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Any sub-product ids force the item to be sent as new; otherwise the caller's flag is
        // kept as it is.
        if (!ListUtils.isEmpty(request.item.subProductIds)) {
            request.item.isNew = true;
        }
        return getService().takeAwayAddToCart(apiVersion, appUid, widgetId, request);
    }
}
