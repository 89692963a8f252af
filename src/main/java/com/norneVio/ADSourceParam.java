package com.norneVio;

/**
 * The ad config's entry for one agent.
 */
public class ADSourceParam {
    private final String appId;

    ADSourceParam(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
