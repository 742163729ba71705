/*
 * Packs a gadget id and a parent id into fragment arguments and reads them back, with 0 for both
 * when the arguments are null.
 */
package com.lannoren.appmakerstorenative.utils;

import android.os.Bundle;

public class GadgetParamBundle {

    public static Bundle create(long gadgetId, long parentId) {
        Bundle args = new Bundle();
        args.putLong("gadget_id", gadgetId);
        args.putLong("parent_id", parentId);
        return args;
    }

    public static long getGadgetId(Bundle args) {
        return args == null ? 0 : args.getLong("gadget_id");
    }

    public static long getParentId(Bundle args) {
        // When no parent id was stored, the parent falls back to the gadget id itself.
        return args == null ? 0 : args.getLong("parent_id", getGadgetId(args));
    }
}
