/*
 * Turns each incoming Firebase data message into a system notification: the "type", "title" and
 * "text" data fields are read into fields, a "news" or "job" type picks a tap action that opens
 * Home with a matching "menuFragment" extra, and the notification is posted under a fixed id.
 */
package com.fenvatec.malankara.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenvatec.malankara.Home;
import com.fenvatec.malankara.R;

public class FCMMessageReceiverService extends FirebaseMessagingService {

    /**
     * Overwritten on each message, so between calls they hold only the latest message's fields.
     */
    String Type, Title, Body;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("FCM", "Message" + remoteMessage);
        // Notification is always true here, so the block below runs for every message.
        Boolean Notification = true;
        if (Notification.equals(true)) {

            Type = remoteMessage.getData().get("type");
            Title = remoteMessage.getData().get("title");
            Body = remoteMessage.getData().get("text");


            Log.e("FCM", "From: " + Type + Title + Body);
            // Stays null for any other or missing type, so the notification then has no tap
            // action.
            PendingIntent pendingIntent = null;

            if ("news".equals(Type)) {
                Intent intent = new Intent(this, Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("menuFragment", "news");
                // Request codes 0 and 1 keep the news and job intents as separate pending intents,
                // and FLAG_ONE_SHOT lets each be used once.
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            } else if ("job".equals(Type)) {
                Intent intent = new Intent(this, Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("menuFragment", "job");
                pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_ONE_SHOT);
            }


            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.splashlogo);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(Title)
                    .setContentText(Body)
                    .setLargeIcon(bm)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentInfo("New")
                    .setSound(defaultSoundUri);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed id 1 means each new message replaces the notification still shown rather
            // than adding another.
            notificationManager.notify(1, notificationBuilder.build());
        }
    }
}
