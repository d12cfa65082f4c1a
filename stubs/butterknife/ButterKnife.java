// Stand-in for ButterKnife (butterknife.ButterKnife), written from this app's calls: binding is a no-op, the views are found by hand.
package butterknife;

import android.view.View;

public final class ButterKnife {

    public static void bind(Object target, View source) {
    }
}
