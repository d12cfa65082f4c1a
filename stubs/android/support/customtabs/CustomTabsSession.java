// Stand-in for the custom tabs library's CustomTabsSession (android.support.customtabs.CustomTabsSession).
package android.support.customtabs;

public final class CustomTabsSession {
}
