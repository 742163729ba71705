/*
 * Request body for LannorenApi.takeAwayAddToCart: a session token and one item with product id,
 * quantity, sub-product ids and a new flag, sent under the snake_case names in @SerializedName.
 */
package com.lannoren.appmakerstorenative.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TakeAwayAddToCartEntity {

    @SerializedName("api_session_token")
    public String apiSessionToken;
    public Item item;

    public static class Item {
        @SerializedName("product_id")
        public long productId;
        public int quantity;
        @SerializedName("sub_product_ids")
        public List<Long> subProductIds;
        @SerializedName("is_new")
        public boolean isNew;
    }
}
