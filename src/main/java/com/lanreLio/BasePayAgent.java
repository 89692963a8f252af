/*
 * Base of each store pay agent that PayManager drives. Subclasses name their store package, fee
 * file, id and pay type, and they carry out init and pay. This class checks that the store app is
 * installed and forwards results through PayManager to its listener.
 */
package com.lanreLio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * A store's pay agent. PayManager gives it its fee info before its init.
 */
public abstract class BasePayAgent {
    protected boolean isInitialized = false;
    protected FeeInfo feeInfo;

    public abstract boolean init(Activity activity);

    public abstract void pay(Activity activity, PayParams payParams);

    public abstract int getAgentId();

    public abstract int getPayType();

    public abstract String getStorePackage();

    public abstract String getFeeDataFile();

    /** Whether the store app is installed. */
    public boolean isAvailable(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // becomes false; any other exception is not caught here.
            context.getPackageManager().getPackageInfo(getStorePackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected void notifyPayResult(PayParams payParams) {
        PayManager.getInstance().notifyPayResult(payParams);
    }

    public void destroy(Activity activity) {
        isInitialized = false;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
