/*
 * Puts the game in a state where each notification kind has a cause, then pauses and reads the
 * alarms held by Robolectric's shadow AlarmManager. Each alarm is sorted by the notification id in
 * its saved Intent and checked for its delay in minutes and its message. The test then fires one
 * alarm and matches the posted notification's text against it. Finally it resumes and expects both
 * the alarms and the posted notifications to be cleared.
 */
package lv.yarr.idlepac.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.GameTest;
import lv.yarr.idlepac.game.helper.PreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NotificationsTest extends GameTest {

    /**
     * Reaches the shadow of the activity's own alarm service, which keeps the scheduled alarms for
     * inspection.
     */
    private ShadowAlarmManager alarms() {
        return Shadows.shadowOf((AlarmManager) device.activity().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * The Intent stored in the alarm's PendingIntent carries the notification id and message
     * extras.
     */
    private static Intent intent(ScheduledAlarm alarm) {
        return Shadows.shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void pausingSetsEachKindAtItsTimeAFiredOneIsPostedResumingClearsThem() {
        device.pause();
        // The first pause schedules nothing, because push permission has not yet been asked.
        assertEquals("set before push permission was asked", 0, alarms().getScheduledAlarms().size());
        device.waitSeconds(1);
        device.resume();
        // The first plain collect of away earnings asks for push permission.
        device.tapText("Collect");
        // Raises the money level LEVELS_NEEDED_FOR_CHALLENGE times so that a challenge
        // notification can be scheduled.
        for (int i = 0; i < Constants.LEVELS_NEEDED_FOR_CHALLENGE; i++) {
            game().accountService().increaseMoneyLevel();
        }
        long now = System.currentTimeMillis();
        // A challenge lost now: the next is an hour away.
        new PreferencesHelper("challenge").putString("last_battle", "" + now);
        device.pause();

        // By kind: minutes from now, text.
        String[] set = new String[6];
        // Slots 1 to 5 hold the kinds; slot 0 is left unused unless an alarm lacks the id extra.
        // The delay is rounded to whole minutes: a trigger 3600000 ms after now gives "60".
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            set[intent(alarm).getIntExtra(AndroidNotificationHandler.KEY_NOT_ID, 0)] = Math.round((alarm.getTriggerAtMs() - now)
                    / 60000.0) + " " + intent(alarm).getStringExtra(AndroidNotificationHandler.KEY_MSG);
        }
        // The next creature costs 36: at 0.2 a second, three minutes, doubled.
        assertEquals("6 You have enough funds to get a new character Miss Violet", set[1]);
        // 43200 minutes is 30 days, and any one of the three messages is accepted.
        assertTrue(set[2], set[2].matches("43200 (You have earned 34.6k so far. It's time to spend."
                + "|It's time to unlock new creature|It's time to play)"));
        // 10080 minutes is 7 days; below, 720 minutes is 12 hours.
        assertEquals("10080 You have unlocked and new character - Zombie", set[3]);
        assertEquals("60 Challenge is available", set[4]);
        assertEquals("720 Your Idle income is full", set[5]);

        ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
        // One frame runs Android's main looper, so the fired alarm can post its notification
        // before it is read.
        alarms().fireAlarm(alarm);
        device.frames(1);
        ShadowNotificationManager posted = Shadows.shadowOf(
                (NotificationManager) device.activity().getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(intent(alarm).getStringExtra(AndroidNotificationHandler.KEY_MSG),
                posted.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Resuming must cancel every scheduled alarm and remove the posted notification.
        device.resume();
        assertEquals(0, alarms().getScheduledAlarms().size());
        assertEquals(0, posted.size());
    }
}
