/*
 * Static entry points link the game script to native payment, advertising, analytics and exit
 * services, all reached through the single AppActivity instance. Results go back either as return
 * values, with booleans and empty text turned into strings, or as callbacks that run script in
 * cc.gameUtil.offerHelper through Cocos2dxJavascriptJavaBridge.evalString. Payment, exit and ad
 * show or close work is posted to the activity's UI thread. The ad result callback is posted to
 * the GL thread. Analytics and readiness queries run on whatever thread calls them.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.vigame.ad.ADNative;
import com.vigame.pay.PayNative;
import com.vigame.tj.TJNative;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JavaBridge {

    /**
     * Converts the boolean from PayNative.g() into the string "true" or "false".
     */
    public static String JavaIsExit() {
        if(PayNative.g()){
            return "true";
        }
        return "false";
    }

    /**
     * On the UI thread, passes PayNative.a a Runnable that finishes the activity, and only then
     * calls PayNative.h.
     */
    public static void JavaExit() {
        Log.e("javaExit   ","游戏退出功能");
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayNative.a( new Runnable() {
                    @Override
                    public void run() {
                        AppActivity.getInstance().finish();
                        Log.e("setGameExitCallback   ","游戏退出回调函数");
                    }
                });

                PayNative.h();
            }
        });
    }

    /**
     * Both ids go unchanged into PayParams together with the activity. This method returns
     * nothing; error codes reach the script through JavaBridge_PayIDCallback.
     */
    public static void JavaPay(int payId, int payPrice) {
        Log.d("JavaPay", payId + " " + payPrice);
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManager.getInstance().pay(new PayParams(AppActivity.getInstance(), payId, payPrice));
            }
        });
    }

    /**
     * If the ad is ready, or the name is "banner", ADNative.a is called. Otherwise failure code 1
     * is reported; for example, an unready "video" sends "1". Readiness is checked once for the
     * log and again inside the runnable, so the two results can differ.
     */
    public static void JavaOpenAd(String adName) {
        Log.d("JS JavaOpenAd", ADNative.isAdReady(adName) +"");
        Log.d("JS JavaOpenAd", adName);
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ADNative.isAdReady(adName)) {
                    // This code already runs on the UI thread, and Activity.runOnUiThread runs the
                    // Runnable at once in that case.
                    AppActivity.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ADNative.a(adName);
                        }
                    });
                }else{
                    if(adName.equals("banner")){
                        AppActivity.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ADNative.a(adName);
                            }
                        });
                    }else{
                        AppActivity.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // JavaBridge_OpenAdCallback posts its script call to the GL thread
                                // itself.
                                JavaBridge_OpenAdCallback(1);
                            }
                        });
                    }
                }

            }
        });
    }

    public static void JavaCloseAd(String adName) {
        Log.e("JavaCloseAd", adName);
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADNative.closeAd(adName);
            }
        });

    }

    public static boolean JavaIsAdReady(String adName) {

        // Runs on the caller's thread with no UI-thread posting, so the answer is returned
        // synchronously.
        boolean isReady = ADNative.isAdReady(adName);
        Log.d("JavaIsAdReady", adName + " "+isReady);
        return isReady;
    }

    public static String JavaGetAdPositionParam(String position, String param) {
        String positionParam = ADNative.getAdPositionParam(position,param);
        Log.d("JavaGetAdPositionParam", positionParam);
        // An empty result becomes the literal text "null", so "" comes back as "null".
        if (positionParam.isEmpty()) {
            positionParam = "null";
        }
        return positionParam;
    }

    /**
     * This and the event methods below forward their arguments unchanged to TJNative on the
     * caller's thread; only the log text differs.
     */
    public static void JavaEvent2(String key, String value) {
        Log.d("JavaEvent2", key);
        TJNative.a(key, value);
    }

    public static void JavaEventStartLevel(String LevelName) {
        Log.d("JavaEventStartLevel", LevelName);
        TJNative.b(LevelName);
    }

    public static void JavaEventFinishLevel(String LevelName,String end) {
        Log.d("JavaEventFinishLevel", LevelName);
        TJNative.b(LevelName, end);
    }

    public static void JavaEventPay(float cashAmount, float coinAmount, int coinType) {

        Log.d("JavaEventPay", "pay");
        TJNative.a(cashAmount,coinAmount,coinType);

    }

    public static void JavaEventUse(String item, int itemNumber, float priceInCoin) {

        Log.d("JavaEventUse", "use");
        TJNative.b(item,itemNumber,priceInCoin);

    }

    public static void JavaEventBuy(String item, int itemNumber, float priceInCoin) {

        Log.d("JavaEventBuy", "buy");
        TJNative.a(item, itemNumber, priceInCoin);

    }

    public static void JavaEventBouns(float amount, int bounsType) {

        Log.d("JavaEventBouns", "Bouns");
        TJNative.a(amount,bounsType);

    }

    public static void JavaEventBounsItem(String item, int itemNumber, float priceInCoin,int bounsType) {

        Log.d("JavaEventBounsItem", item);
        TJNative.a(item,itemNumber,priceInCoin,bounsType);

    }

    public static void JavaBridge_PayIDCallback(int errorCode){
        Log.d("JavaIsAdReady", "lock");
        // Only 0 reports "0"; any other code, such as -1 or 2, reports "1". Unlike the ad
        // callback, the script is evaluated directly on the calling thread.
        if(errorCode == 0){
            Cocos2dxJavascriptJavaBridge.evalString("cc.gameUtil.offerHelper.JavaBridge_PayIDCallback(\"0\")");
        }else{
            Cocos2dxJavascriptJavaBridge.evalString("cc.gameUtil.offerHelper.JavaBridge_PayIDCallback(\"1\")");
        }
    }

    public static void JavaBridge_OpenAdCallback(int errorCode){
        Log.d("OpenAdCallback", "lock");
        if(errorCode == 0){
            // Posting to the GL thread means the script runs there even when this is called from
            // the UI thread, as JavaOpenAd does.
            AppActivity.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.gameUtil.offerHelper.JavaBridge_OpenAdCallback(\"0\")");
                }
            });

        }else{
            AppActivity.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.gameUtil.offerHelper.JavaBridge_OpenAdCallback(\"1\")");
                }
            });
        }
    }
}
