package com.lanreLio.PayAgents.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Google Play in-app billing helper: no store is reached here. Setup succeeds, the
 * store's owned purchases are kept in {@link #ownedSkus}, and a purchase flow answers unpaid unless a
 * test's own call has set {@link #answerPaid}; a paid product becomes owned until it is consumed.
 * Results come back on the main thread.
 */
public class IabHelper {
    public static final Set<String> ownedSkus = new LinkedHashSet<String>();
    public static boolean answerPaid = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int purchaseRequestCode = -1;
    private String purchaseSku;
    private String purchasePayload;
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * The context and public key are ignored, so no purchase signature is ever checked, unlike the
     * real helper.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                for (String sku : ownedSkus) {
                    inventory.purchases.add(new Purchase(sku, ""));
                }
                listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
            }
        });
    }

    /**
     * No purchase screen opens here. The answer comes back on the main thread through
     * handleActivityResult with a null Intent, which the real helper would report as an error.
     * This stub also never throws IabAsyncInProgressException while another call is pending.
     */
    public void launchPurchaseFlow(Activity activity, String sku, final int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        purchaseRequestCode = requestCode;
        purchaseSku = sku;
        purchasePayload = extraData;
        purchaseListener = listener;
        final int resultCode = answerPaid ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleActivityResult(requestCode, resultCode, null);
            }
        });
    }

    /** Finishes the purchase flow that asked for this request code; false for any other result. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        purchaseRequestCode = -1;
        if (resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(-1005, "User canceled."), null);
            return true;
        }
        ownedSkus.add(purchaseSku);
        listener.onIabPurchaseFinished(new IabResult(0, "Success"), new Purchase(purchaseSku, purchasePayload));
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean owned = ownedSkus.remove(purchase.getSku());
                listener.onConsumeFinished(purchase, owned ? new IabResult(0, "Successful consume of sku " + purchase.getSku())
                        : new IabResult(8, "Item not owned: " + purchase.getSku()));
            }
        });
    }

    /**
     * Only drops the pending purchase listener and the posted results; no billing service is
     * unbound.
     */
    public void dispose() {
        purchaseListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public static class IabAsyncInProgressException extends Exception {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
