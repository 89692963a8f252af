/*
 * Drives ads from adconfig.xml in the assets. init reads its source and position elements into
 * maps, registers each agent under its name and starts it; each agent later calls
 * onAgentInitFinish, which hands it its source and loads its positions. Open, close, readiness and
 * parameter calls look a position up by id, pick its agent by the position's agent attribute and
 * dispatch on its type attribute. Agents report back through ADParam, whose status isAdReady reads
 * and whose open results reach the listener via onOpenResult. init must run first, as every lookup
 * uses the maps it fills.
 */
package com.norneVio;

import android.app.Activity;
import android.util.Log;
import android.util.Xml;

import com.vigame.tj.TJNative;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the ad config, starts the agents and routes each ad position to its agent by its type.
 */
public class ADManager {
    private static final String TAG = "ADManager";
    private static final String CONFIG_FILE = "adconfig.xml";
    private static ADManager instance;

    /**
     * Keyed by the agent attribute of each source element; positions are keyed by the id attribute
     * of each position element, and agents by getAgentName.
     */
    private final Map<String, ADSourceParam> sources = new HashMap<String, ADSourceParam>();
    private final Map<String, ADParam> positions = new HashMap<String, ADParam>();
    private final Map<String, BaseADAgent> agents = new HashMap<String, BaseADAgent>();
    private OpenResultListener openResultListener;

    /** Hears the result of each ad that is opened. */
    public interface OpenResultListener {
        void onOpenResult(ADParam param, boolean success);
    }

    public static ADManager getInstance() {
        if (instance == null) {
            instance = new ADManager();
        }
        return instance;
    }

    public void setOpenResultListener(OpenResultListener listener) {
        openResultListener = listener;
    }

    public void init(Activity activity, BaseADAgent... agentList) {
        // Clearing first makes a second init start from this config alone.
        sources.clear();
        positions.clear();
        agents.clear();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(activity.getAssets().open(CONFIG_FILE), "utf-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Each element's attributes go into a fresh map, which a position keeps as its
                // whole parameter set.
                Map<String, String> attributes = new HashMap<String, String>();
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                if (parser.getName().equals("source")) {
                    sources.put(attributes.get("agent"), new ADSourceParam(attributes.get("appId")));
                } else if (parser.getName().equals("position")) {
                    positions.put(attributes.get("id"), new ADParam(attributes));
                }
            }
        } catch (Exception e) {
            // A read failure keeps the elements parsed so far, and the agents are still started
            // below.
            Log.e(TAG, "can't read " + CONFIG_FILE, e);
        }
        // An agent whose name repeats replaces the earlier one in the map, though both get init.
        for (BaseADAgent agent : agentList) {
            agents.put(agent.getAgentName(), agent);
            agent.init(activity);
        }
    }

    void onAgentInitFinish(BaseADAgent agent) {
        ADSourceParam source = sources.get(agent.getAgentName());
        // Without a source the agent loads no positions at all.
        if (source == null) {
            Log.e(TAG, "no ad source for " + agent.getAgentName());
            return;
        }
        agent.loadAdSource(source);
        for (ADParam param : positions.values()) {
            // getValue gives "" for a missing attribute, so neither this check nor the switch
            // below meets null; types other than plaque, video and banner load nothing.
            if (!param.getValue("agent").equals(agent.getAgentName())) {
                continue;
            }
            switch (param.getValue("type")) {
                case "plaque": agent.loadIntersitial(param); break;
                case "video": agent.loadVideo(param); break;
                case "banner": agent.loadBanner(param); break;
            }
        }
    }

    public boolean isAdReady(String position) {
        ADParam param = positions.get(position);
        // Ready only in the load-success state; an opened or closed position is not ready until
        // its agent marks a new load.
        return param != null && param.status == ADParam.STATUS_LOAD_SUCCESS;
    }

    public void openAd(String position) {
        openOrClose(position, true);
    }

    public void closeAd(String position) {
        openOrClose(position, false);
    }

    private void openOrClose(String position, boolean open) {
        ADParam param = positions.get(position);
        BaseADAgent agent = param == null ? null : agents.get(param.getValue("agent"));
        // An unknown position, or a position whose agent was not registered, is only logged; the
        // listener hears nothing.
        if (agent == null) {
            Log.e(TAG, (open ? "open" : "close") + ": no ad position " + position);
            return;
        }
        switch (param.getValue("type")) {
            case "plaque": if (open) agent.openIntersitial(param); else agent.closeIntersitial(param); break;
            case "video": if (open) agent.openVideo(param); else agent.closeVideo(param); break;
            case "banner": if (open) agent.openBanner(param); else agent.closeBanner(param); break;
        }
    }

    /** The position's attribute in the ad config, "" when the position or the attribute is missing. */
    public String getAdPositionParam(String position, String name) {
        ADParam param = positions.get(position);
        return param == null ? "" : param.getValue(name);
    }

    void onOpenResult(ADParam param, boolean success) {
        Log.i(TAG, "open " + param.getId() + (success ? " success" : " fail"));
        if (openResultListener != null) {
            openResultListener.onOpenResult(param, success);
        }
    }

    /** Reports an ad event: step 0 load, 1 open, 2 click; result 1 success, 0 failure. */
    public void onADTJ(ADParam param, int step, int result) {
        // E.g. a successful load of position plaque by agent irons logs "ad position=plaque
        // agent=irons step=0 result=1".
        TJNative.event("ad", "position", param.getId(), "agent", param.getValue("agent"), "step", step, "result", result);
    }

    public void onResume(Activity activity) {
        for (BaseADAgent agent : agents.values()) {
            agent.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (BaseADAgent agent : agents.values()) {
            agent.onPause(activity);
        }
    }
}
