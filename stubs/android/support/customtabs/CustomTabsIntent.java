// Stand-in for the custom tabs library's CustomTabsIntent (android.support.customtabs.CustomTabsIntent): launching opens the URL with ACTION_VIEW.
package android.support.customtabs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public final class CustomTabsIntent {

    public void launchUrl(Context context, Uri url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, url));
    }

    public static final class Builder {

        /**
         * Session and settings are dropped here; the library stores them as intent extras.
         */
        public Builder(CustomTabsSession session) {
        }

        public Builder setShowTitle(boolean showTitle) {
            return this;
        }

        public Builder setToolbarColor(int color) {
            return this;
        }

        public Builder setCloseButtonIcon(Bitmap icon) {
            return this;
        }

        public CustomTabsIntent build() {
            return new CustomTabsIntent();
        }
    }
}
