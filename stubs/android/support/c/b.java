// Stand-in for the custom tabs CustomTabsClient under its shortened name (android.support.c.b), written from this app's calls.
package android.support.c;

import android.content.Context;
import android.content.Intent;

public class b {

    // bindCustomTabsService
    public static boolean a(Context context, String packageName, d connection) {
        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService").setPackage(packageName);
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    // warmup
    public boolean a(long flags) {
        return true;
    }

    // newSession
    public e a() {
        return new e();
    }
}
