package com.vigame.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanreLio.PayManager;

/**
 * The game's exit calls: the pay layer offers an exit screen while it has a live activity.
 */
public class PayNative {
    private static Runnable exitCallback;

    /** Whether the exit screen is offered. */
    public static boolean g() {
        return PayManager.getInstance().getActivity() != null;
    }

    /** Keeps the callback that the exit screen's confirm runs. */
    public static void a(Runnable callback) {
        exitCallback = callback;
    }

    /** Shows the exit screen. */
    public static void h() {
        Activity activity = PayManager.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (exitCallback != null) {
                            exitCallback.run();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
