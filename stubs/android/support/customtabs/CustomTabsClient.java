// Stand-in for the custom tabs library's CustomTabsClient (android.support.customtabs.CustomTabsClient), written from this app's calls.
package android.support.customtabs;

import android.content.Context;
import android.content.Intent;

public class CustomTabsClient {

    public static boolean bindCustomTabsService(Context context, String packageName, CustomTabsServiceConnection connection) {
        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService").setPackage(packageName);
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Always true; the library asks the bound service and returns its reply.
     */
    public boolean warmup(long flags) {
        return true;
    }

    public CustomTabsSession newSession(CustomTabsCallback callback) {
        return new CustomTabsSession();
    }
}
