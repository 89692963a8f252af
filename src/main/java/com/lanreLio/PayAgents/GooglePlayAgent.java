/*
 * Wraps in-app billing through IabHelper as a pay agent. init builds the helper with the
 * configured AppKey, registers the agent with PayManager and starts setup, which runs
 * asynchronously and then queries the inventory. pay looks up the fee item for the requested id
 * and price, launches the purchase flow, then consumes a successful purchase and reports result 0
 * through notifyPayResult. Most failures report 1, an uninitialised agent reports -2 and an
 * unmatched fee item reports -3. The helper field is shared by every callback, and each callback
 * treats null as disposed.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanreLio.BasePayAgent;
import com.lanreLio.FeeInfo;
import com.lanreLio.PayAgents.util.IabHelper;
import com.lanreLio.PayAgents.util.IabResult;
import com.lanreLio.PayAgents.util.Inventory;
import com.lanreLio.PayAgents.util.Purchase;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;

import java.util.HashMap;
import java.util.List;

/**
 * @Description 谷歌支付
 */
public class GooglePlayAgent extends BasePayAgent {
    private static final String TAG = "GooglePlayAgent";
    public static final int AGENT_ID = 112;

    //buy code
    static final int PURCHASE_REQUEST_CODE = 10001;

    /**
     * Returned by getFeeDataFile.
     */
    public static final String FEE_DATA_FILE = "feedata_googleplay.xml";
    public static final int PAY_TYPE = 0;

    /**
     * Built in init and set to null by destroy or after a failed launch; the asynchronous
     * callbacks check it for null so results that arrive after disposal are dropped or reported as
     * failures.
     */
    IabHelper helper;
    private HashMap<String, PayParams> pendingParams = new HashMap<String, PayParams>();

    /**
     * Set only by the setup callback on success. init returns before setup finishes, so pay checks
     * this flag before launching a purchase.
     */
    private boolean setupDone = false;


    @Override
    public boolean init(Activity activity) {
        // Repeated calls return here, so the helper is built and setup is started only once per
        // agent.
        if (isInitialized) {
            return true;
        }

        Context context = activity.getApplicationContext();
        // When unavailable, the agent is neither registered nor marked initialised, so a later pay
        // call runs init again.
        if (isAvailable(context)) {
            feeInfo.getConfigValue("AppId");
            String appKey = feeInfo.getConfigValue("AppKey");
            Log.d(TAG, "appKey： " + appKey);
            // The AppKey from the fee config is the key given to the helper.
            helper = new IabHelper(context, appKey);
            helper.enableDebugLogging(true);
            // start setup
            Log.d(TAG, "Starting setup.");
            // init has already registered the agent and returned true by the time this callback
            // runs.
            helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    Log.d(TAG, "Setup finished.");

                    if (!result.isSuccess()) {
                        Log.e(TAG, "Problem setting up in-app billing: " + result);
                        return;
                    }

                    // destroy may have disposed the helper before setup answered.
                    if (helper == null) {
                        return;
                    }

                    Log.d(TAG, "Setup successful. Querying inventory.");
                    setupDone = true;
                    // query info
                    try {
                        // The result goes to inventoryListener, which consumes a purchase that is
                        // still owned.
                        helper.queryInventoryAsync(inventoryListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        Log.e(TAG, "Error querying inventory. Another async operation in progress.");
                    }

                }
            });

            PayManager.getInstance().registerPayAgent(this);
            isInitialized = true;
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void pay(Activity activity, final PayParams payParams) {

        // init is started but not awaited, and this call ends with -2 and no purchase.
        if (!isInitialized) {
            init(activity);
            payParams.setPayResult(-2);
            notifyPayResult(payParams);
            return;
        }
        // The flow is launched on the context carried in payParams, cast to Activity, and not on
        // the activity argument, so that context must be an Activity or the cast throws
        // ClassCastException.
        Context context = payParams.getContext();

        // When no item matches, or its pay code is null, control falls through to the -3 report at
        // the end.
        FeeInfo.FeeItem feeItem = feeInfo.getFeeItem(payParams.getPayId(), payParams.getPayPrice());
        if (feeItem != null) {
            String payCode = feeItem.getPayCode();
            String payName = feeItem.getPayName();
            payParams.setPayCode(payCode);
            payParams.setPayName(payName);

            Log.d(TAG, "payCode： " + payCode);

            // Covers setup still running, setup failed, or a helper disposed earlier; init does
            // not rebuild the helper here because isInitialized stays true.
            if (helper == null || !setupDone) {
                payParams.setReason("支付失败");
                payParams.setPayResult(1);
                notifyPayResult(payParams);
                return;
            }
            if (payCode != null) {
                try {
                    // The callbacks run in sequence: purchase result, then verifyPurchase, then
                    // consumption. Only a successful consumption sends result 0, and a failed
                    // consumption is only logged, so that purchase gets no result.
                    helper.launchPurchaseFlow((Activity) context, payCode, PURCHASE_REQUEST_CODE, new IabHelper.OnIabPurchaseFinishedListener() {
                        @Override
                        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

                            // if we were disposed of in the meantime, quit.
                            if (helper == null) {
                                payParams.setReason("支付失败");
                                payParams.setPayResult(1);
                                notifyPayResult(payParams);
                                return;
                            }

                            if (result.isFailure()) {
                                Log.e(TAG, "Error purchasing: " + result);
                                payParams.setReason("支付失败");
                                payParams.setPayResult(1);
                                notifyPayResult(payParams);
                                return;
                            }
                            if (!verifyPurchase(purchase)) {
                                Log.e(TAG, "Error purchasing. Authenticity verification failed.");
                                payParams.setReason("支付失败");
                                payParams.setPayResult(1);
                                notifyPayResult(payParams);
                                return;
                            }

                            Log.d(TAG, "Purchase successful.");
                            Log.d(TAG, "Purchase is our product. Starting consumption it.");
                            try {
                                // Consuming the purchased item allows it to be bought again.
                                helper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                                    @Override
                                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                                        Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

                                        if (helper == null) {
                                            return;
                                        }

                                        if (result.isSuccess()) {
                                            Log.d(TAG, "Consumption successful. Provisioning.");
                                            payParams.setReason("支付成功");
                                            payParams.setPayResult(0);
                                            notifyPayResult(payParams);
                                        } else {
                                            Log.e(TAG, "Error while consuming: " + result);
                                        }

                                        Log.d(TAG, "End consumption flow.");
                                    }
                                });
                            } catch (IabHelper.IabAsyncInProgressException e) {
                                // The purchase stays unconsumed and no result is sent for it.
                                Log.e(TAG, "Error consuming gas. Another async operation in progress.");
                            }
                        }
                    }, "");
                } catch (IabHelper.IabAsyncInProgressException e) {
                    // The helper is disposed here, so every later pay call stops at the helper
                    // check with result 1.
                    Log.e(TAG, "Error launching purchase flow. Another async operation in progress.");
                    payParams.setReason("支付失败");
                    payParams.setPayResult(1);
                    notifyPayResult(payParams);
                    if (helper != null) {
                        helper.dispose();
                        helper = null;
                    }
                }
                // Skips the -3 report below.
                return;
            }

        }
        payParams.setPayResult(-3);
        notifyPayResult(payParams);

    }

    /**
     * Used by both the purchase callback and the inventory scan.
     */
    boolean verifyPurchase(Purchase purchase) {
        // No real verification is done; every purchase is accepted.
        purchase.getDeveloperPayload();

        return true;
    }

    /**
     * Runs after the initial inventory query. It consumes at most one owned purchase, then reports
     * the SKUs it tried to consume to PayManager from a separate thread after a 2000 ms pause.
     */
    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            Log.d(TAG, "Query inventory finished.");
            if (helper == null) return;
            // Is it a failure?
            if (result.isFailure()) {
                Log.e(TAG, "Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            Log.d(TAG, "Initial inventory query finished; enabling main UI.");

            List<Purchase> ownedItems = inventory.getAllPurchases();
            // Keyed and valued by SKU. It is filled before consumeAsync returns and
            // consumeListener never updates it, so it lists requested consumptions and is empty
            // when nothing is owned.
            final HashMap<String, String> consumed = new HashMap<String, String>();
            for (Purchase p : ownedItems) {
                if (p == null || !verifyPurchase(p))
                    continue;
                Log.d(TAG, "We have it. Consuming it.");
                try {
                    String sku = p.getSku();
                    consumed.put(sku, sku);
                    helper.consumeAsync(p, consumeListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Log.e(TAG, "Error consuming gas. Another async operation in progress.");
                }
                // only the first owned purchase is consumed here
                break;
            }
            new Thread() {
                @Override
                public void run() {
                    // An interrupt during the sleep skips the report entirely.
                    try {
                        Thread.sleep(2000);
                        PayManager.getInstance().notifyConsumedPurchases(consumed);
                    } catch (InterruptedException e) {

                    }
                }
            }.start();
        }
    };

    /**
     * Used for inventory consumption; it only logs the outcome, and PayManager hears of that SKU
     * through the map above.
     */
    IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (helper == null) return;

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
            } else {
                Log.e(TAG, "Error while consuming: " + result);
            }

            Log.d(TAG, "End consumption flow.");
        }
    };

    @Override
    public int getAgentId() {
        return AGENT_ID;
    }

    public void handlePayParams(PayParams payParams) {
    }

    @Override
    public void destroy(Activity activity) {
        // Clearing helper makes pending callbacks return early or report failure.
        super.destroy(activity);
        Log.d(TAG, "Destroying helper.");
        if (helper != null) {
            helper.dispose();
            helper = null;
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Before init or after disposal, the result is not passed to the superclass either.
        if (helper == null) return;

        // Pass on the activity result to the helper for handling
        if (!helper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the helper, so pass it on
            super.onActivityResult(activity, requestCode, resultCode, data);
        } else {
            // Results the helper takes are not passed to the superclass.
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public String getStorePackage() {
        // Package name of the Google Play Store app.
        return "com.android.vending";
    }

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public String getFeeDataFile() {
        return FEE_DATA_FILE;
    }
}
