package com.vigame.ad;

import com.norneVio.ADManager;

/**
 * The game's ad calls, handed on to ADManager.
 */
public class ADNative {

    public static boolean isAdReady(String position) {
        return ADManager.getInstance().isAdReady(position);
    }

    /** Opens the ad of the position. */
    public static void a(String position) {
        ADManager.getInstance().openAd(position);
    }

    public static void closeAd(String position) {
        ADManager.getInstance().closeAd(position);
    }

    public static String getAdPositionParam(String position, String name) {
        return ADManager.getInstance().getAdPositionParam(position, name);
    }
}
