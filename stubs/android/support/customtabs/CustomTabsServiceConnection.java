// Stand-in for the custom tabs library's CustomTabsServiceConnection (android.support.customtabs.CustomTabsServiceConnection).
package android.support.customtabs;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class CustomTabsServiceConnection implements ServiceConnection {

    public abstract void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client);

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is ignored; the library's client wraps it.
        onCustomTabsServiceConnected(name, new CustomTabsClient());
    }
}
