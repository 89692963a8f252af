package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Cocos2d-x engine's activity: no engine or GL view runs here, so there is no GL
 * thread and runOnGLThread posts the runnable to the main thread.
 */
public class Cocos2dxActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void runOnGLThread(Runnable runnable) {
        handler.post(runnable);
    }
}
