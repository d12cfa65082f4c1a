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
        // content intent
        public PendingIntent e;
        // large icon
        public Bitmap h;

        public Builder(Context context, byte unused) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        }

        // setSmallIcon
        public Builder a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        // setWhen
        public Builder a(long when) {
            builder.setWhen(when);
            return this;
        }

        // setAutoCancel(true)
        public Builder a() {
            builder.setAutoCancel(true);
            return this;
        }

        // setContentTitle
        public Builder a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        // setContentText
        public Builder b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        // setTicker
        public Builder c(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public Builder setStyle(BigPictureStyle style) {
            builder.setStyle(new Notification.BigPictureStyle()
                    .setBigContentTitle(style.title).setSummaryText(style.summary).bigPicture(style.a));
            return this;
        }

        public Notification build() {
            return builder.setContentIntent(e).setLargeIcon(h).build();
        }
    }

    public static final class BigPictureStyle {

        // the big picture
        public Bitmap a;
        CharSequence title;
        CharSequence summary;

        // setBigContentTitle
        public BigPictureStyle a(CharSequence title) {
            this.title = title;
            return this;
        }

        // setSummaryText
        public BigPictureStyle b(CharSequence summary) {
            this.summary = summary;
            return this;
        }
    }
}
