// Stand-in for cn.jpush.android.api.JPushInterface (JPush SDK): no push service; it keeps the app
// context and the alias, and the backend stand-in (same JVM) pushes a custom message to that alias
// with deliver(), which broadcasts ACTION_MESSAGE_RECEIVED inside the app.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static Context appContext;
    private static String alias;
    private static String registrationId = "";

    /** Nothing to ask: the stand-in needs no runtime permission. */
    public static void requestPermission(Context context) {
    }

    /** "" until init() has registered this device. */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        }
    }

    /**
     * The sequence is ignored and the alias set at once in this stub, unlike JPush, which sets it
     * on its server and reports the result by sequence to a receiver.
     */
    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        appContext = context.getApplicationContext();
        alias = newAlias;
    }

    /**
     * Stand-in only (called by the backend stand-in): pushes message to the device whose alias is
     * the given one. Returns false when no such alias is registered here.
     */
    public static synchronized boolean deliver(String toAlias, final String message) {
        if (appContext == null || toAlias == null || !toAlias.equals(alias)) {
            return false;
        }
        final Context context = appContext;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
                intent.setPackage(context.getPackageName());
                intent.putExtra(EXTRA_EXTRA, message);
                context.sendBroadcast(intent);
            }
        });
        return true;
    }
}
