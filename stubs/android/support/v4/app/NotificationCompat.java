// Stand-in for the support library's NotificationCompat (android.support.v4.app.NotificationCompat): builds a platform Notification.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public final class NotificationCompat {

    public static final class Builder {

        private static final String CHANNEL_ID = "default";

        private final Notification.Builder builder;

        public Builder(Context context) {
            // Creates a channel with id default on every Builder and needs Android 8 or later; the
            // library's one-argument Builder creates no channel and runs on older versions.
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setTicker(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setStyle(BigPictureStyle style) {
            // The style's fields are copied now, so later changes are lost; the library applies
            // the style at build.
            builder.setStyle(new Notification.BigPictureStyle()
                    .setBigContentTitle(style.title).setSummaryText(style.summary).bigPicture(style.picture));
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }

    public static final class BigPictureStyle {

        Bitmap picture;
        CharSequence title;
        CharSequence summary;

        public BigPictureStyle setBigContentTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public BigPictureStyle setSummaryText(CharSequence summary) {
            this.summary = summary;
            return this;
        }

        public BigPictureStyle bigPicture(Bitmap picture) {
            this.picture = picture;
            return this;
        }
    }
}
