/*
 * Receives the alarm broadcast, reads the message and notification id, and posts an
 * auto-cancelling notification on the shared channel. Tapping the notification opens the launcher
 * activity.
 */
package lv.yarr.idlepac.notifications;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import lv.yarr.idlepac.game.AndroidLauncher;
import lv.yarr.idlesweeper.R;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String msg = intent.getStringExtra(AndroidNotificationHandler.KEY_MSG);
        // A missing id falls back to 1, and posting with an id already on screen replaces that
        // notification.
        int id = intent.getIntExtra(AndroidNotificationHandler.KEY_NOT_ID, 1);

        // BigTextStyle shows the whole message when the notification is expanded; the channel id
        // is ignored before Android O.
        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(context, AndroidNotificationHandler.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Idle Sweeper")
                .setContentText(msg)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(createNotificationIntent(context))
                .setAutoCancel(true);

        NotificationManagerCompat notMgr = NotificationManagerCompat.from(context);
        notMgr.notify(id, notBuilder.build());
    }

    private PendingIntent createNotificationIntent(Context context) {
        Intent notificationIntent = new Intent(context, AndroidLauncher.class);
        // SINGLE_TOP reuses the launcher activity when it is already on top instead of stacking a
        // new instance.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, 0, notificationIntent, 0);
    }
}
