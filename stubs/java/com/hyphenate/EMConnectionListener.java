// Stand-in for the IM SDK (its served AAR needs Android-only native libraries): told when the client connects (login) or disconnects (logout).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
