// Stand-in for the custom tabs CustomTabsServiceConnection under its shortened name (android.support.c.d).
package android.support.c;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class d implements ServiceConnection {

    // onCustomTabsServiceConnected
    public abstract void a(b client);

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        a(new b());
    }
}
