package com.norneVio;

import android.app.Activity;

/**
 * An ad network's agent. ADManager loads its source and positions once it has finished its init.
 */
public abstract class BaseADAgent {
    protected Activity mActivity;

    public boolean init(Activity activity) {
        mActivity = activity;
        return true;
    }

    /** Tells ADManager that the agent is ready to load its source and positions. */
    protected void onInitFinish() {
        ADManager.getInstance().onAgentInitFinish(this);
    }

    public abstract String getAgentName();

    public abstract void loadAdSource(ADSourceParam param);

    public abstract void loadIntersitial(ADParam param);

    public abstract void openIntersitial(ADParam param);

    public abstract void closeIntersitial(ADParam param);

    public abstract void loadVideo(ADParam param);

    public abstract void openVideo(ADParam param);

    public abstract void closeVideo(ADParam param);

    public abstract void loadBanner(ADParam param);

    public abstract void openBanner(ADParam param);

    public abstract void closeBanner(ADParam param);

    public abstract void loadOfferWall(ADParam param);

    public abstract void openOfferWall(ADParam param);

    public abstract void loadSplash(ADParam param);

    public abstract void openSplash(ADParam param);

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}
