/*
 * Holds one ad position's attributes from the config and a status that its agent sets as loads and
 * opens succeed or fail; ADManager.isAdReady reads the status field directly. openSuccess and
 * openFail forward the open result to ADManager and so to its listener.
 */
package com.norneVio;

import android.util.Log;

import java.util.Map;

/**
 * One ad position of the ad config, with its status.
 */
public class ADParam {
    static final int STATUS_NONE = 0;
    static final int STATUS_LOAD_SUCCESS = 1;
    static final int STATUS_LOAD_FAIL = 2;
    static final int STATUS_OPENED = 3;
    static final int STATUS_CLOSED = 4;

    private final Map<String, String> attributes;
    /**
     * Package-private so ADManager can read it; holds one of the STATUS constants.
     */
    int status = STATUS_NONE;

    ADParam(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    /** The position's attribute in the ad config, "" when it has none. */
    public String getValue(String name) {
        String value = attributes.get(name);
        return value == null ? "" : value;
    }

    public String getId() {
        return getValue("id");
    }

    public String getCode() {
        return getValue("code");
    }

    public void setStatusLoadSuccess() {
        status = STATUS_LOAD_SUCCESS;
    }

    public void setStatusLoadFail() {
        status = STATUS_LOAD_FAIL;
    }

    public void setStatusClosed() {
        status = STATUS_CLOSED;
    }

    public void openSuccess() {
        status = STATUS_OPENED;
        ADManager.getInstance().onOpenResult(this, true);
    }

    public void openFail() {
        // Reports the failure without changing status, so a loaded position stays ready.
        ADManager.getInstance().onOpenResult(this, false);
    }

    public void onClicked() {
        Log.i("ADParam", getId() + " clicked");
    }
}
