/*
 * Demo run rather than a check. It starts AppActivity as the tests do, with the store package
 * present, and prints every log line to standard output. It then invokes each JavaBridge call
 * named in the calls property reflectively, printing the call, any return value and any dialog it
 * leaves showing.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

/**
 * The start: runs AppActivity under Robolectric with the Play Store app installed, then makes the
 * script's JavaBridge calls named in -Dcalls="JavaIsAdReady plaque; JavaOpenAd video; ...".
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the property, the one empty call matches no method, so nothing runs.
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            // Every public method with this name is called, overloads included, each taking as
            // many words as it has parameters.
            for (Method method : JavaBridge.class.getMethods()) {
                if (!method.getName().equals(words[0])) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String word = words[i + 1];
                    // int and float parameters are parsed from the word, and any other type gets
                    // the word as is; e.g. "JavaOpenAd video" passes the string "video".
                    args[i] = types[i] == int.class ? Integer.valueOf(word) : types[i] == float.class ? Float.valueOf(word) : word;
                }
                System.out.println("> " + call.trim());
                // The null receiver means each called method must be static.
                Object result = method.invoke(null, args);
                if (method.getReturnType() != void.class) {
                    System.out.println("< " + result);
                }
                shadowOf(Looper.getMainLooper()).idle();
                // Calls such as JavaExit leave a dialog showing, and its title and message are
                // printed.
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("< dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
                }
            }
        }
    }
}
