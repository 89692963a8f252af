/*
 * Carries one purchase from the game to a pay agent and back. Context, id and price are fixed at
 * construction, while the agent fills in code, name, reason and result before reporting it through
 * PayManager, which logs toString.
 */
package com.lanreLio;

import android.content.Context;

/**
 * One purchase: what the game asked for, the fee item it became and its result.
 */
public class PayParams {
    private final Context context;
    private final int payId;
    private final int payPrice;
    private String payCode;
    private String payName;
    private String reason;
    /**
     * 0 until an agent sets it.
     */
    private int payResult;

    public PayParams(Context context, int payId, int payPrice) {
        this.context = context;
        this.payId = payId;
        this.payPrice = payPrice;
    }

    public Context getContext() {
        return context;
    }

    public int getPayId() {
        return payId;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getPayResult() {
        return payResult;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    @Override
    public String toString() {
        // Unset strings print as null, e.g. "payId=1 payPrice=600 payCode=null payName=null
        // result=0 reason=null".
        return "payId=" + payId + " payPrice=" + payPrice + " payCode=" + payCode + " payName=" + payName
                + " result=" + payResult + " reason=" + reason;
    }
}
