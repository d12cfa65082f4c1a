// Stand-in for the custom tabs CustomTabsIntent under its shortened name (android.support.c.c): launching opens the URL with ACTION_VIEW.
package android.support.c;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public final class c {

    // launchUrl
    public void a(Context context, Uri url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, url));
    }

    // Builder
    public static final class a {

        public a(e session) {
        }

        // setShowTitle
        public a a(boolean showTitle) {
            return this;
        }

        // setToolbarColor
        public a a(int color) {
            return this;
        }

        // setCloseButtonIcon
        public a a(Bitmap icon) {
            return this;
        }

        // build
        public c a() {
            return new c();
        }
    }
}
