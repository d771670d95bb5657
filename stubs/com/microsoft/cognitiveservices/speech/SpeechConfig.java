// Stand-in for the Azure Speech SDK's SpeechConfig (com.microsoft.cognitiveservices.speech:client-sdk needs its native
// library, built only for Android devices): keeps the subscription, region and endpoint the app gives; members the app calls only.
package com.microsoft.cognitiveservices.speech;

public final class SpeechConfig {
    private final String subscriptionKey;
    private final String region;
    private String endpointId;

    private SpeechConfig(String subscriptionKey, String region) {
        this.subscriptionKey = subscriptionKey;
        this.region = region;
    }

    public static SpeechConfig fromSubscription(String subscriptionKey, String region) {
        if (subscriptionKey == null || subscriptionKey.isEmpty()) throw new IllegalArgumentException("subscriptionKey");
        if (region == null || region.isEmpty()) throw new IllegalArgumentException("region");
        return new SpeechConfig(subscriptionKey, region);
    }

    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

    /** Nothing native to release in this stand-in. */
    public void close() {
    }
}
