// A stand-in for the carrier one-key sign-in SDK's TokenResultListener (com.mobile.auth.gatewayauth), not the real thing.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    /** The stand-in reports only a closed auth page (code 700000, the user left it). */
    void onTokenFailed(String ret);
}
