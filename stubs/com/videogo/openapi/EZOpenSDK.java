// Stand-in for the video cloud service's SDK entry point (com.videogo.openapi.EZOpenSDK), which no registry
// serves and which talks to an outside service: it keeps the access token the app obtains from its own
// back-end, so later video calls can use it. Called members only, written from the app's calls.
package com.videogo.openapi;

public class EZOpenSDK {

    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private String mAccessToken;

    private EZOpenSDK() {
    }

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }
}
