/*
 * Holds the custom C2D_MESSAGE permission name for cloud-to-device messaging.
 */
package com.lannoren.appmakerstorenative;

public final class Manifest {

    public final static class permission {
        public static final String C2D_MESSAGE = "com.zemoxa.apps.appSimFlix.permission.C2D_MESSAGE";
    }
}
