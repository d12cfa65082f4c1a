// Stand-in for the custom tabs library's CustomTabsCallback (android.support.customtabs.CustomTabsCallback): the type of newSession's argument.
package android.support.customtabs;

public class CustomTabsCallback {
}
