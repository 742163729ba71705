/*
 * Reply to takeAwayAddToCart: the session token and the cart's item count returned by the server.
 */
package com.lannoren.appmakerstorenative.data.entity;

import com.google.gson.annotations.SerializedName;

public class TakeAwayAddToCartResponse {

    @SerializedName("api_session_token")
    public String apiSessionToken;
    @SerializedName("items_count")
    public int itemsCount;
}
