package com.online.drivinglicenceapp.GcmService;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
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

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class GcmIntentService extends IntentService {
    public static NotificationManager mNotificationManager;
    public static NotificationCompat.Builder mBuilder;
    public static PendingIntent contentIntent;
    private int NOTIFICATION_ID = 1;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Only MESSAGE_TYPE_MESSAGE produces a notification; other message types are ignored.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                sendNotification(extras.toString());
            }
        }
        // Always called, even for empty extras or other message types, so the wake lock taken when
        // this service was started is released.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(String msg) {
        String title = null;
        String notify_id = null;
        Log.d("MessgeGcm", "" + msg);

        try {
            Utils.getPref(Constants.token, getBaseContext());

            // Extras arrive as the Bundle's string form; take the key=value pairs between the brackets
            msg = msg.substring(msg.indexOf("[") + 1, msg.indexOf("]"));
            // The fields are positional. Index 1 holds the status and index 0 the sent time. For
            // status "4" the title is at index 5. For status "1" the type is at index 4 and the
            // title at index 7. A value that contains a comma shifts every later index.
            List<String> items = Arrays.asList(msg.split(","));

            String notifyStatus = items.get(1);
            // Keeps the text after the last "=". For example " b=4" gives "4", and a value that
            // itself contains "=" keeps only its tail.
            notifyStatus = notifyStatus.substring(notifyStatus.lastIndexOf("=") + 1);

            if (notifyStatus.equalsIgnoreCase("4")) {
                Utils.setPref(Constants.typeOfNotification, "4", getApplicationContext());
                Utils.paytmWalletChecker = true;
                title = items.get(5);
                title = title.substring(title.lastIndexOf("=") + 1);

                Random r = new Random();
                // This gives an id from 65 to 79. Later notifications usually do not replace
                // earlier ones, but with only 15 values they can collide.
                int randumNum = r.nextInt(15) + 65;

                notify_id = String.valueOf(randumNum);

            } else if (notifyStatus.equalsIgnoreCase("1")) {
                Utils.notificationChecker = true;
                Utils.setPref(Constants.typeOfNotification, "1", getApplicationContext());
                Utils.type = items.get(4);
                Utils.type = Utils.type.substring(Utils.type.lastIndexOf("=") + 1);

                title = items.get(7);
                title = title.substring(title.lastIndexOf("=") + 1);

                Random r = new Random();
                int randumNum = r.nextInt(15) + 65;

                notify_id = String.valueOf(randumNum);
            }
            // For a status other than "4" or "1", notify_id stays null. Integer.parseInt then
            // throws, the outer catch swallows it and no notification is posted, although the
            // ringtone has already played.
            mNotificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(getApplicationContext(), SplashActivity.class);
            // These flags clear the existing task so a tap starts over from SplashActivity.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with the same intent means every notification shares one
            // PendingIntent.
            contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
            new Notification();

            Uri notification2 = null;
            // Ringtone failures are caught here so the notification is still built. notification2
            // may still be null.
            try {
                notification2 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification2);
                r.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.smalliconnotification)
                    .setLargeIcon(icon)
                    .setContentTitle(getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(title))
                    .setContentText(title)
                    .setSound(notification2);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setAutoCancel(true);
            NOTIFICATION_ID = Integer.parseInt(notify_id);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

            String sentTime = items.get(0);
            sentTime = sentTime.substring(sentTime.lastIndexOf("=") + 1);
            Utils.getPref("SENTTIME", getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
