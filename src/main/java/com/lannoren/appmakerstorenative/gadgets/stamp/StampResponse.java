/*
 * Holds the Gson-parsed body of a stamp creation response.
 */
package com.lannoren.appmakerstorenative.gadgets.stamp;

import com.lannoren.appmakerstorenative.data.gadget_item.RealmStampItem;
import com.google.gson.annotations.SerializedName;

public class StampResponse {

    public static class StampCreate {
        /**
         * Gson fills this from the JSON key "stamp" through reflection, so the field has no
         * setter.
         */
        @SerializedName("stamp")
        private RealmStampItem stampData;

        public RealmStampItem getStampData() {
            return stampData;
        }
    }
}
