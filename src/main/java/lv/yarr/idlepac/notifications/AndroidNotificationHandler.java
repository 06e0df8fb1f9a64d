/*
 * Schedules local notifications on Android with an AlarmManager alarm whose PendingIntent
 * broadcasts the message and type id to NotificationBroadcastReceiver, which builds and posts the
 * notification. On Android O and later, the constructor registers the channel that the receiver
 * posts to. Clearing cancels the notifications already shown and the pending alarm for every type.
 * The permission methods ask for nothing and report permission as granted.
 */
package lv.yarr.idlepac.notifications;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

import lv.yarr.idlepac.game.NotificationHandler;

public class AndroidNotificationHandler implements NotificationHandler {

    private static final String TAG = AndroidNotificationHandler.class.getSimpleName();

    public static final String CHANNEL_ID = "notifications";

    private static final String CHANNEL_NAME = "Notifications";
    private static final String CHANNEL_DESC = "Game notifications";

    public static final String KEY_MSG = "msg";
    public static final String KEY_NOT_ID = "notid";

    private final Activity ctx;

    public AndroidNotificationHandler(Activity ctx) {
        this.ctx = ctx;

        // Notification channels exist only from API 26, and the channel must exist before the
        // receiver posts on CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerChannel() {
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
        channel.setDescription(CHANNEL_DESC);
        NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    public void showNotification(final long delay, final String msg, Type type) {

        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        Intent notificationIntent = new Intent(ctx, NotificationBroadcastReceiver.class);
        notificationIntent.putExtra(KEY_MSG, msg);
        notificationIntent.putExtra(KEY_NOT_ID, type.id);
        // The request code is the type id, so each type has one pending alarm; FLAG_CANCEL_CURRENT
        // replaces an earlier alarm of the same type along with its message.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, type.id, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        try {
            // The delay is in seconds, so 60 schedules one minute from now; RTC uses wall-clock
            // time and does not wake the device.
            am.set(AlarmManager.RTC, TimeUtils.millis() + 1000 * delay, pendingIntent);
        } catch (SecurityException e) {
        }

    }

    private NotificationManagerCompat getManager() {
        return NotificationManagerCompat.from(ctx);
    }


    @Override
    public void askForPermission() {

    }

    @Override
    public boolean hasPushPermissions() {
        return true;
    }

    @Override
    public void clearLocalNotifications() {

        try {
            getManager().cancelAll();

            AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            // This Intent carries no extras, but PendingIntent matching ignores extras, so with
            // the same request code it finds each type's scheduled alarm to cancel.
            Intent notificationIntent = new Intent(ctx, NotificationBroadcastReceiver.class);
            for (Type type : Type.values()) {
                PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, type.id, notificationIntent, 0);
                am.cancel(pendingIntent);
            }
        } catch (Exception e){
            Gdx.app.debug(TAG, "Error while clearing notifications", e);
        }

    }
}
