// Stand-in for the support library's FragmentManager (android.support.v4.app.FragmentManager): hands on to the platform one.
package android.support.v4.app;

public final class FragmentManager {

    final android.app.FragmentManager platform;

    public FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }
}
