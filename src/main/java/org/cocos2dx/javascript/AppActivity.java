/*
 * Game activity that starts both layers in onCreate and installs each manager's listener to
 * forward results to the script bridge. It passes resume, pause, activity results and destroy on
 * to the managers.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.lanreLio.PayAgents.GooglePlayAgent;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.norneVio.ADAgents.IronSourceAgent;
import com.norneVio.ADManager;
import com.norneVio.ADParam;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate; null before the first one.
     */
    private static AppActivity instance;

    public static AppActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // The listeners go in before init so they are in place for any result an agent reports
        // during its init.
        ADManager.getInstance().setOpenResultListener(new ADManager.OpenResultListener() {
            @Override
            public void onOpenResult(ADParam param, boolean success) {
                // Success passes 0 and failure passes 1.
                JavaBridge.JavaBridge_OpenAdCallback(success ? 0 : 1);
            }
        });
        ADManager.getInstance().init(this, new IronSourceAgent());

        PayManager.getInstance().setPayResultListener(new PayManager.PayResultListener() {
            @Override
            public void onPayResult(PayParams payParams) {
                JavaBridge.JavaBridge_PayIDCallback(payParams.getPayResult());
            }
        });
        PayManager.getInstance().init(this, new GooglePlayAgent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        ADManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ADManager.getInstance().onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PayManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the pay agents are destroyed and PayManager drops its
        // activity, which turns off the exit screen.
        PayManager.getInstance().onDestroy(this);
        super.onDestroy();
    }
}
