/*
 * Handles incoming GCM intents on the IntentService worker thread. onHandleIntent passes regular
 * messages with extras to sendNotification, then calls GcmBroadcastReceiver.completeWakefulIntent.
 * sendNotification reads the message status and, for status "4" or "1", sets shared static flags
 * in Utils and the typeOfNotification preference. It then posts a notification showing the message
 * title that opens SplashActivity when tapped. The manager, builder and pending intent are kept in
 * static fields, so each message overwrites the previous ones.
 */
package com.online.drivinglicenceapp.GcmService;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.online.drivinglicenceapp.Activity.SplashActivity;
import com.online.drivinglicenceapp.BroadCast.GcmBroadcastReceiver;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Utils;

import java.util.Random;

public class GcmIntentService extends IntentService {
    public static NotificationManager mNotificationManager;
    public static NotificationCompat.Builder mBuilder;
    public static PendingIntent contentIntent;
    /**
     * The initial value 1 is replaced with the parsed notify_id before every notify call.
     */
    private int NOTIFICATION_ID = 1;

    public GcmIntentService() {
        // The name is given to the worker thread that runs onHandleIntent.
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Deleted-message and send-error types, and messages with empty extras, are ignored
        // without a notification.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                sendNotification(extras);
            }
        }
        // Marks the work started for this intent by the broadcast receiver as finished.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(Bundle extras) {
        String title = null;
        String notify_id = null;
        Log.d("MessgeGcm", "" + extras);

        try {
            // The fields are read by key: "status", then "title" and, for status "1", "type".
            String notifyStatus = extras.getString(Constants.status);

            // A null status matches neither "4" nor "1", and equalsIgnoreCase behaves like equals
            // for these digits.
            if ("4".equalsIgnoreCase(notifyStatus)) {
                Utils.setPref(Constants.typeOfNotification, "4", getApplicationContext());
                Utils.paytmWalletChecker = true;
                title = extras.getString(Constants.title);

                Random r = new Random();
                // A random id over the whole int range, so a later notification does not replace
                // an earlier one still shown.
                int randumNum = r.nextInt();

                notify_id = String.valueOf(randumNum);

            } else if ("1".equalsIgnoreCase(notifyStatus)) {
                // Status "1" also stores the message's type in the static Utils.type before the
                // title is read.
                Utils.notificationChecker = true;
                Utils.setPref(Constants.typeOfNotification, "1", getApplicationContext());
                Utils.type = extras.getString(Constants.type);

                title = extras.getString(Constants.title);

                Random r = new Random();
                int randumNum = r.nextInt();

                notify_id = String.valueOf(randumNum);
            }
            // For a status other than "4" or "1" (or none), no notification is posted and no sound
            // is played.
            if (notify_id == null) {
                return;
            }
            mNotificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(getApplicationContext(), SplashActivity.class);
            // CLEAR_TASK together with NEW_TASK means tapping the notification starts
            // SplashActivity in a fresh task, ending the app's existing activities.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with no flags means every notification shares and reuses the same
            // PendingIntent. This works because the intent carries no extras.
            contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);

            Uri soundUri = null;
            // The sound plays once, through the notification's sound setting. Failures are caught
            // here so the notification is still built. soundUri may still be null.
            try {
                soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The title is used both as the collapsed text and as the expanded big text. It is
            // null if the message had no title.
            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.smalliconnotification)
                    .setLargeIcon(icon)
                    .setContentTitle(getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(title))
                    .setContentText(title)
                    .setSound(soundUri);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setAutoCancel(true);
            // Parsing cannot fail here, because notify_id was built from an int: -1234 becomes
            // "-1234" and then -1234 again.
            NOTIFICATION_ID = Integer.parseInt(notify_id);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        } catch (Exception e) {
            // Any failure, such as in Utils.setPref or building the notification, drops the
            // notification after the stack trace is printed.
            e.printStackTrace();
        }
    }
}
