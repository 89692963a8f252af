/*
 * Robolectric tests that start AppActivity, with or without the store package installed, then
 * drive it through JavaBridge as the script would. They check outcomes in log output: scripts sent
 * to the game under the Cocos2dxJavascriptJavaBridge tag, pay results in PayManager's log, agent
 * calls under their own tags and statistics under TJNative. Main-looper tasks are run with idle
 * after each call, and ShadowLog is cleared between steps so each check sees only new lines.
 * IabHelper's static fields set what the store answers and which purchases are owned.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.lanreLio.PayAgents.util.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Prefix of every script callback the tests expect, e.g. CALLBACK + "OpenAdCallback(\"0\")".
     */
    private static final String CALLBACK = "cc.gameUtil.offerHelper.JavaBridge_";
    private ActivityController<AppActivity> controller;

    @Before
    public void setUp() {
        // Static fields outlive a test, so each test starts with no owned purchase and with unpaid
        // answers.
        IabHelper.ownedSkus.clear();
        IabHelper.answerPaid = false;
    }

    private AppActivity start(boolean storeInstalled) {
        if (storeInstalled) {
            PackageInfo store = new PackageInfo();
            store.packageName = "com.android.vending";
            // With the package installed, BasePayAgent.isAvailable finds the store app.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        }
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts evaluated since the last call. */
    private static List<String> scripts() {
        List<String> scripts = logs("Cocos2dxJavascriptJavaBridge");
        // Clears every tag, not just the bridge's, so later reads of any tag see only what
        // follows.
        ShadowLog.clear();
        return scripts;
    }

    /** Pays; the agent's result and what the script gets are as given. */
    private static void assertPays(int payId, int payPrice, int result, String script) {
        scripts();
        JavaBridge.JavaPay(payId, payPrice);
        idle();
        assertEquals(List.of(CALLBACK + "PayIDCallback(\"" + script + "\")"), logs("Cocos2dxJavascriptJavaBridge"));
        // get(0) is this payment's line because scripts() cleared the log above; the trailing
        // space in the match keeps e.g. result=1 from matching result=10.
        assertTrue(logs("PayManager").get(0).contains(" result=" + result + " "));
    }

    @Test
    public void startsWithBothLayers() {
        start(true);
        assertTrue(JavaBridge.JavaIsAdReady("plaque"));
        assertEquals("true", JavaBridge.JavaIsExit());
    }

    @Test
    public void lifecycleReachesAgents() {
        AppActivity activity = start(true);
        controller.pause().resume();
        // The ad agent is expected to log each call with the activity's class name.
        assertTrue(logs("IronSource").containsAll(List.of("onPause org.cocos2dx.javascript.AppActivity",
                "onResume org.cocos2dx.javascript.AppActivity")));
        activity.onActivityResult(5, 0, null);
        assertTrue(logs("GooglePlayAgent").stream().anyMatch(m -> m.startsWith("onActivityResult(")));
        controller.pause().stop().destroy();
        // After destroy PayManager has no activity, so the exit screen is no longer offered.
        assertEquals("false", JavaBridge.JavaIsExit());
    }

    @Test
    public void adsOpenAndReport() {
        AppActivity activity = start(true);
        scripts();
        for (String ad : new String[] {"plaque", "video", "banner"}) {
            JavaBridge.JavaOpenAd(ad);
            idle();
            assertEquals(ad, List.of(CALLBACK + "OpenAdCallback(\"0\")"), scripts());
        }
        assertTrue(JavaBridge.JavaIsAdReady("plaque"));
        assertTrue(JavaBridge.JavaIsAdReady("video"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner container is taken to be the content view's last child.
        ViewGroup bannerContainer = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertTrue(bannerContainer.getChildAt(0) instanceof IronSourceBannerLayout);
        JavaBridge.JavaCloseAd("banner");
        idle();
        assertEquals(0, bannerContainer.getChildCount());
        // an opened banner is no longer ready, yet the script can open it again
        assertFalse(JavaBridge.JavaIsAdReady("banner"));
        JavaBridge.JavaOpenAd("banner");
        idle();
        assertEquals(List.of(CALLBACK + "OpenAdCallback(\"0\")"), scripts());
        assertEquals(1, bannerContainer.getChildCount());
    }

    @Test
    public void adErrorPaths() {
        start(true);
        scripts();
        assertFalse(JavaBridge.JavaIsAdReady("nope"));
        JavaBridge.JavaOpenAd("nope");
        JavaBridge.JavaCloseAd("nope");
        idle();
        // Opening and closing an unknown position together yield a single callback "1".
        assertEquals(List.of(CALLBACK + "OpenAdCallback(\"1\")"), scripts());
        assertEquals("DefaultRewardedVideo", JavaBridge.JavaGetAdPositionParam("video", "code"));
        // ADManager gives "" for a missing attribute or position; the script is expected to
        // receive "null" in both cases.
        assertEquals("null", JavaBridge.JavaGetAdPositionParam("video", "nothing"));
        assertEquals("null", JavaBridge.JavaGetAdPositionParam("nope", "code"));
    }

    @Test
    public void paidPurchaseReachesScriptAndIsConsumed() {
        start(true);
        IabHelper.answerPaid = true;
        // With paid answers, id 1 at price 600 ends with result 0 and script "0", and the bought
        // item is no longer owned.
        assertPays(1, 600, 0, "0");
        assertTrue(IabHelper.ownedSkus.isEmpty());
    }

    @Test
    public void failedPurchases() {
        start(true);
        // Unpaid answers give result 1, and ids 9 and 2 at price 600 give -3; each reaches the
        // script as "1".
        assertPays(1, 600, 1, "1");
        assertPays(9, 600, -3, "1");
        assertPays(2, 600, -3, "1");
    }

    @Test
    public void noStoreAppAnswersMinusTwo() {
        start(false);
        // Exit stays offered without the store app, since it depends only on PayManager having an
        // activity.
        assertEquals("true", JavaBridge.JavaIsExit());
        assertPays(1, 600, -2, "1");
    }

    @Test
    public void startUpConsumesAnOwnedPurchase() throws InterruptedException {
        IabHelper.ownedSkus.add("com.mahjong.game.hw.coin60");
        start(true);
        assertTrue(IabHelper.ownedSkus.isEmpty());
        // The consumed-purchases log arrives after start returns, so the test waits in real time.
        Thread.sleep(2500);
        assertTrue(logs("PayManager").contains("consumed purchases: [com.mahjong.game.hw.coin60]"));
    }

    @Test
    public void exitAsksFirst() {
        AppActivity activity = start(true);
        assertEquals("true", JavaBridge.JavaIsExit());
        // Negative comes first, since after the positive button the activity is finishing and
        // stays so.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            JavaBridge.JavaExit();
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(button).performClick();
            idle();
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, activity.isFinishing());
        }
    }

    @Test
    public void eventsAreLoggedWithTheirValues() {
        start(true);
        JavaBridge.JavaEvent2("share", "wechat");
        JavaBridge.JavaEventStartLevel("3");
        JavaBridge.JavaEventFinishLevel("3", "win");
        JavaBridge.JavaEventPay(6, 60, 1);
        JavaBridge.JavaEventUse("hint", 1, 30);
        JavaBridge.JavaEventBuy("hint", 2, 30);
        JavaBridge.JavaEventBouns(50, 2);
        JavaBridge.JavaEventBounsItem("shuffle", 1, 20, 2);
        List<String> lines = logs("TJNative");
        // The first statistics line is the start-up load report of the plaque position.
        assertEquals("ad position=plaque agent=irons step=0 result=1", lines.get(0));
        // Values that reach TJNative as floats print with a decimal part, e.g. cashAmount=6.0 for
        // JavaEventPay(6, 60, 1).
        assertEquals(List.of("event key=share value=wechat", "startLevel level=3", "finishLevel level=3 end=win",
                "pay cashAmount=6.0 coinAmount=60.0 coinType=1", "use item=hint itemNumber=1 priceInCoin=30.0",
                "buy item=hint itemNumber=2 priceInCoin=30.0", "bonus amount=50.0 bonusType=2",
                "bonusItem item=shuffle itemNumber=1 priceInCoin=20.0 bonusType=2"),
                lines.subList(lines.size() - 8, lines.size()));
    }
}
