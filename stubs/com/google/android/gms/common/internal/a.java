// Stand-in for Play services BaseGmsClient (obfuscated as common.internal.a): only getService(), here q().
package com.google.android.gms.common.internal;

public class a {
    /** The connected service interface; nothing connects to Play services here. */
    public Object q() {
        throw new IllegalStateException("Not connected to Google Play services");
    }
}
