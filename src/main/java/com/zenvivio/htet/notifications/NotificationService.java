/*
 * Turns Firebase data messages into system notifications that open the Splash screen.
 * onMessageReceived parses the message data and reads a nested "data" object. It copies that
 * object's fields into a JSON string, which it puts on the Splash intent as the "data" extra. It
 * then posts a plain notification, or a big-picture one when an image is given. Any parse or build
 * failure is logged and no notification is posted.
 */
package com.zenvivio.htet.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.zenvivio.htet.R;
import com.zenvivio.htet.Splash;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

public class NotificationService extends FirebaseMessagingService {

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        // Messages without a data payload are ignored.
        if (remoteMessage.getData().size() > 0) {
            String data = "";

            Log.e("MyFirebaseMsgService", "Data Payload: " + remoteMessage.getData().toString());

            try {
                // The text of the data map is parsed as JSON, and the fields are expected under a
                // "data" key inside it.
                JSONObject p = (new JSONObject(remoteMessage.getData().toString()));

                try {

                    JSONObject jsonPayload = p.getJSONObject("data");
                    // getString throws when a key is missing, so title, message, image, activity
                    // and image_url are required, and a message lacking any of them is dropped by
                    // the catch below. The optString keys give an empty string when absent.
                    String title = jsonPayload.getString("title");
                    String message = jsonPayload.getString("message");
                    String image = jsonPayload.getString("image");

                    /* all notification types are on the following key-value pair
                    * common key
                    *
                    * 1. activity
                    * 2. image_url i.e. image to show when clicking on big image
                    * rest are according to activity
                    *
                    * if post -> post_id
                    * if job ad -> "jid", "post_id", "department", "job_code", "vacancy", "adv_id", "location", "fees"
                    *
                    * */
                    String update_link = jsonPayload.optString("update_link");
                    String activity = jsonPayload.getString("activity");
                    String post_id = jsonPayload.optString("post_id");
                    String image_url = jsonPayload.getString("image_url");


                    String jid = jsonPayload.optString("jid");
                    String department = jsonPayload.optString("department");
                    String job_code = jsonPayload.optString("job_code");
                    String vacancy = jsonPayload.optString("vacancy");
                    String adv_id = jsonPayload.optString("adv_id");
                    String location = jsonPayload.optString("location");
                    String fees = jsonPayload.optString("fees");

                    NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());

                    // Every notification opens Splash, which receives all the fields in the "data"
                    // extra whatever the activity type.
                    Intent intent = new Intent(getApplicationContext(), Splash.class);
                    // built with JSONObject so that quotes in the values are escaped
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("image", image);
                    dataJson.put("title", title);
                    dataJson.put("message", message);
                    dataJson.put("update_link", update_link);
                    dataJson.put("activity", activity);
                    dataJson.put("post_id", post_id);
                    dataJson.put("jid", jid);
                    dataJson.put("department", department);
                    dataJson.put("job_code", job_code);
                    dataJson.put("vacancy", vacancy);
                    dataJson.put("adv_id", adv_id);
                    dataJson.put("location", location);
                    dataJson.put("fees", fees);
                    dataJson.put("image_url", image_url);
                    data = dataJson.toString();
                    intent.putExtra("data", data);
                    int requestID, notificationId;

                    // The literal text "null" means no image, and a plain notification is posted
                    // under id 235. Any other value is treated as an image source and posted as a
                    // big picture under id 234.
                    if (image.equals("null")) {
                        // Because the ids are fixed, a new plain notification replaces the
                        // previous plain one, and the same holds for image ones. The matching
                        // request codes with FLAG_UPDATE_CURRENT keep one PendingIntent per kind,
                        // and its "data" extra is replaced by the newest message.
                        notificationId = 235;
                        requestID = 235;
                        Log.e("Pay", "Data Payload: " + title);
                        PendingIntent resultPendingIntent = PendingIntent.getActivity(notificationHelper.context,
                                requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(notificationHelper.context)
                                .setSmallIcon(R.mipmap.ic_launcher).setTicker(title).setWhen(0L).setAutoCancel(true);
                        builder.setContentIntent(resultPendingIntent);
                        builder = builder.setContentTitle(title).setSmallIcon(R.mipmap.ic_launcher);
                        builder.setLargeIcon(BitmapFactory.decodeResource(notificationHelper.context.getResources(), R.mipmap.ic_launcher));
                        Notification notification = builder.setContentText(message).build();
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        ((NotificationManager) notificationHelper.context.getSystemService(Context.NOTIFICATION_SERVICE))
                                .notify(notificationId, notification);
                    } else {
                        notificationId = 234;
                        requestID = 234;
                        PendingIntent resultPendingIntent = PendingIntent.getActivity(notificationHelper.context,
                                requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.setBigContentTitle(title);
                        // Html.fromHtml drops the markup from the summary line, while the content
                        // text set below uses message unchanged.
                        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
                        // The picture comes from NotificationHelper.getBitmapFromURL with the
                        // image value, called synchronously before the notification is built.
                        bigPictureStyle.bigPicture(NotificationHelper.getBitmapFromURL(image));
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(notificationHelper.context)
                                .setSmallIcon(R.mipmap.ic_launcher).setTicker(title).setWhen(0L).setAutoCancel(true);
                        builder.setContentIntent(resultPendingIntent);
                        builder = builder.setContentTitle(title).setStyle(bigPictureStyle).setSmallIcon(R.mipmap.ic_launcher);
                        builder.setLargeIcon(BitmapFactory.decodeResource(notificationHelper.context.getResources(), R.mipmap.ic_launcher));
                        Notification notification = builder.setContentText(message).build();
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        ((NotificationManager) notificationHelper.context.getSystemService(Context.NOTIFICATION_SERVICE))
                                .notify(notificationId, notification);
                    }

                } catch (Exception e) {
                    // The inner catch covers missing fields and notification building; the outer
                    // one covers a data map that does not parse as JSON.
                    Log.e("MyFirebaseMsgService", "Exception: " + e.getMessage());
                }
            } catch (Exception e) {
                Log.e("MyFirebaseMsgService", "Exception: " + e.getMessage());
            }
        }
    }
}
