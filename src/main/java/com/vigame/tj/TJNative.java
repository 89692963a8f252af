package com.vigame.tj;

import android.util.Log;

/**
 * Statistics: each event is one log line under the tag "TJNative" with the event's name and all its values.
 */
public class TJNative {
    private static final String TAG = "TJNative";

    /** A custom event. */
    public static void a(String key, String value) {
        event("event", "key", key, "value", value);
    }

    /** A level starts. */
    public static void b(String level) {
        event("startLevel", "level", level);
    }

    /** A level ends. */
    public static void b(String level, String end) {
        event("finishLevel", "level", level, "end", end);
    }

    public static void a(float cashAmount, float coinAmount, int coinType) {
        event("pay", "cashAmount", cashAmount, "coinAmount", coinAmount, "coinType", coinType);
    }

    public static void b(String item, int itemNumber, float priceInCoin) {
        event("use", "item", item, "itemNumber", itemNumber, "priceInCoin", priceInCoin);
    }

    public static void a(String item, int itemNumber, float priceInCoin) {
        event("buy", "item", item, "itemNumber", itemNumber, "priceInCoin", priceInCoin);
    }

    public static void a(float amount, int bonusType) {
        event("bonus", "amount", amount, "bonusType", bonusType);
    }

    public static void a(String item, int itemNumber, float priceInCoin, int bonusType) {
        event("bonusItem", "item", item, "itemNumber", itemNumber, "priceInCoin", priceInCoin, "bonusType", bonusType);
    }

    /** Writes one event: its name, then each name and value pair. */
    public static void event(String name, Object... namesAndValues) {
        StringBuilder line = new StringBuilder(name);
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            line.append(' ').append(namesAndValues[i]).append('=').append(namesAndValues[i + 1]);
        }
        Log.i(TAG, line.toString());
    }
}
