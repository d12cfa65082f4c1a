// Stand-in for the custom tabs CustomTabsSession under its shortened name (android.support.c.e).
package android.support.c;

public final class e {
}
