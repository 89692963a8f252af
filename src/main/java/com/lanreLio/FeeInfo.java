/*
 * Loads one fee data XML from the app's assets in a single pull-parser pass. Each config element's
 * name and value go into a map, and each fee element becomes a FeeItem kept in file order;
 * getConfigValue and getFeeItem answer lookups from these. Reading happens only in the
 * constructor, which never throws: a failure is logged and whatever was read before it stays.
 */
package com.lanreLio;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A pay agent's fee data file from the app's assets: its config entries and its fee items.
 */
public class FeeInfo {
    private final Map<String, String> config = new HashMap<String, String>();
    private final List<FeeItem> feeItems = new ArrayList<FeeItem>();

    public static class FeeItem {
        /**
         * id and price have no getters; only getFeeItem reads them, as the outer class may.
         */
        private final int id;
        private final int price;
        private final String payCode;
        private final String payName;

        FeeItem(int id, int price, String payCode, String payName) {
            this.id = id;
            this.price = price;
            this.payCode = payCode;
            this.payName = payName;
        }

        /** The store's product id. */
        public String getPayCode() {
            return payCode;
        }

        public String getPayName() {
            return payName;
        }
    }

    public FeeInfo(Context context, String feeDataFile) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(context.getAssets().open(feeDataFile), "utf-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("config")) {
                    // A repeated config name keeps the later value.
                    config.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                } else if (event == XmlPullParser.START_TAG && parser.getName().equals("fee")) {
                    // A missing or non-numeric id or price throws here, which ends the whole parse
                    // at this fee.
                    feeItems.add(new FeeItem(Integer.parseInt(parser.getAttributeValue(null, "id")),
                            Integer.parseInt(parser.getAttributeValue(null, "price")),
                            parser.getAttributeValue(null, "code"), parser.getAttributeValue(null, "name")));
                }
            }
        } catch (Exception e) {
            Log.e("FeeInfo", "can't read " + feeDataFile, e);
        }
    }

    /** The config entry, null when there is none. */
    public String getConfigValue(String name) {
        return config.get(name);
    }

    /** The fee item with this id and this price, null when none matches. */
    public FeeItem getFeeItem(int payId, int payPrice) {
        // Linear scan in file order, so among duplicates the first fee matching both id and price
        // wins; e.g. a fee with id 1 and price 600 is found by (1, 600), but (1, 599) gives null.
        for (FeeItem item : feeItems) {
            if (item.id == payId && item.price == payPrice) {
                return item;
            }
        }
        return null;
    }
}
