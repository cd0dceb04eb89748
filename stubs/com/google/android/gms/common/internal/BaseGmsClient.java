// Stand-in for Play services BaseGmsClient: only getService().
package com.google.android.gms.common.internal;

public class BaseGmsClient {
    /** The connected service interface; nothing connects to Play services here. */
    public Object getService() {
        throw new IllegalStateException("Not connected to Google Play services");
    }
}
