package com.lannoren.appmakerstorenative.utils;

/**
 * Gadgets that have no screen of their own: their work is done on the main screen.
 */
public class NotIncludedGadget {

    private static final String[] KEYS = {"fblike", "admob"};

    public static boolean isFinished(String key) {
        if (key == null) {
            return false;
        }
        for (String notIncludedKey : KEYS) {
            if (notIncludedKey.equals(key)) {
                return false;
            }
        }
        return true;
    }
}
