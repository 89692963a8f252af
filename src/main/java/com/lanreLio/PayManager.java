package com.lanreLio;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Starts the pay agents and hands each purchase to the one that has registered to pay.
 */
public class PayManager {
    private static final String TAG = "PayManager";
    private static PayManager instance;

    private final List<BasePayAgent> agents = new ArrayList<BasePayAgent>();
    private BasePayAgent payAgent;
    private Activity activity;
    private PayResultListener payResultListener;

    /** Hears the result of each purchase. */
    public interface PayResultListener {
        void onPayResult(PayParams payParams);
    }

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void setPayResultListener(PayResultListener listener) {
        payResultListener = listener;
    }

    public void init(Activity activity, BasePayAgent... agentList) {
        this.activity = activity;
        agents.clear();
        payAgent = null;
        for (BasePayAgent agent : agentList) {
            agent.feeInfo = new FeeInfo(activity, agent.getFeeDataFile());
            agents.add(agent);
            agent.init(activity);
        }
    }

    /** The activity the pay layer lives in, null before init and after destroy. */
    public Activity getActivity() {
        return activity;
    }

    /** Makes this agent the one that pays. */
    public void registerPayAgent(BasePayAgent agent) {
        payAgent = agent;
    }

    /** Pays with the registered agent, or with the first agent while none has registered. */
    public void pay(PayParams payParams) {
        BasePayAgent agent = payAgent != null ? payAgent : agents.get(0);
        agent.pay(activity, payParams);
    }

    void notifyPayResult(PayParams payParams) {
        Log.i(TAG, "pay result: " + payParams);
        if (payResultListener != null) {
            payResultListener.onPayResult(payParams);
        }
    }

    public void notifyConsumedPurchases(HashMap<String, String> consumed) {
        Log.i(TAG, "consumed purchases: " + consumed.keySet());
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BasePayAgent agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onDestroy(Activity activity) {
        for (BasePayAgent agent : agents) {
            agent.destroy(activity);
        }
        this.activity = null;
    }
}
