/*
 * Robolectric tests of the reminder path: DetailMatchActivity saves, changes and deletes a row
 * through AlarmNotificationDAO with a matching AlarmManager alarm, the Application's start drops
 * stale rows and reschedules the rest, and the AlarmNotification receiver posts the notification
 * and deletes its row. Each step is checked against the DAO, the shadow AlarmManager and the toast
 * left behind.
 */
package syvelor.com.footballtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralrotro.multilineradiogroup.MultiLineRadioGroup;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import syvelor.com.footballtime.Brotdcats.AlarmNotification;
import syvelor.com.footballtime.UtilsAndLibrarys.Utils;
import syvelor.com.footballtime.activitys.DetailMatchActivity;
import syvelor.com.footballtime.activitys.ListMatchActivity;
import syvelor.com.footballtime.models.AlarmNotificationDAO;
import syvelor.com.footballtime.models.ModelAlarmNotification;
import syvelor.com.footballtime.models.ModelMatch;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private static final long MINUTE = 60000;
    private final Context app = RuntimeEnvironment.getApplication();
    private final AlarmNotificationDAO dao = new AlarmNotificationDAO(app);
    /**
     * Two days ahead with seconds zeroed, so every lead of 15, 30 or 60 minutes stays in the
     * future and minute arithmetic on the parsed time is exact.
     */
    private final String kickOff =
            new SimpleDateFormat("yyyy/MM/dd HH:mm:00").format(new Date(System.currentTimeMillis() + 2 * 86400000L));
    private final ModelMatch betisSevilla = new ModelMatch("Betis", "Sevilla", kickOff, "DAZN, Movistar", "La Liga");
    /**
     * The hash of teamA followed by teamB, the row id for the Betis and Sevilla match.
     */
    private final int id = "BetisSevilla".hashCode();

    private DetailMatchActivity detail(ModelMatch match) {
        Intent intent = new Intent(app, DetailMatchActivity.class).putExtra(ListMatchActivity.ID_MATCH, match);
        return Robolectric.buildActivity(DetailMatchActivity.class, intent).setup().get();
    }

    /** Sets the switch and the lead (-1 leaves it), taps the button; returns the toast. */
    private String save(boolean on, int lead) {
        // Each call builds a new detail screen, so it starts from what is stored; lead index 0, 1
        // and 2 mean 15, 30 and 60 minutes, and the screen must finish after the tap.
        DetailMatchActivity activity = detail(betisSevilla);
        ((CompoundButton) activity.findViewById(R.id.switchBtn)).setChecked(on);
        if (lead >= 0) ((MultiLineRadioGroup) activity.findViewById(R.id.multi_line_radio_group)).checkAt(lead);
        activity.findViewById(R.id.btn_save_cancel).performClick();
        assertTrue(activity.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void appStartDropsPastRemindersAndSchedulesTheRest() {
        long now = System.currentTimeMillis();
        // One reminder whose alarm time has passed and one due in 30 minutes.
        dao.insert(new ModelAlarmNotification(now - MINUTE, 1, "AB", "A", "B", now - 16 * MINUTE));
        dao.insert(new ModelAlarmNotification(now + 60 * MINUTE, 2, "CD", "C", "D", now + 30 * MINUTE));

        ((Apiclation) app).onCreate();

        // Calling Apiclation's onCreate again plays an app start with these rows present: the past
        // one is deleted and only the other is scheduled, at exactly its stored timeDelay, with
        // its id and team in the extras.
        List<ModelAlarmNotification> stored = dao.query();
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).getId());
        assertEquals(1, alarms().size());
        assertEquals(now + 30 * MINUTE, alarms().get(0).getTriggerAtMs());
        Intent fired = shadowOf(alarms().get(0).operation).getSavedIntent();
        assertEquals(2, fired.getIntExtra("ID", 0));
        assertEquals("C", fired.getStringExtra("TEAM_A"));
    }

    @Test
    public void detailShowsTheMatchAndRestoresTheStoredReminder() {
        long time = Utils.getDateFromString(kickOff);
        // A stored lead of 30 minutes must come back as radio index 1, with the group visible.
        dao.insert(new ModelAlarmNotification(time, id, "BetisSevilla", "Betis", "Sevilla", time - 30 * MINUTE));
        DetailMatchActivity activity = detail(betisSevilla);

        assertEquals("Betis", ((TextView) activity.findViewById(R.id.txtTeamA)).getText().toString());
        assertEquals("Sevilla", ((TextView) activity.findViewById(R.id.txtTeamB)).getText().toString());
        assertEquals("DAZN, Movistar", ((TextView) activity.findViewById(R.id.txtChannels)).getText().toString());
        assertEquals(Utils.getStringDate(kickOff, Utils.DAY), ((TextView) activity.findViewById(R.id.txtTimer)).getText().toString());
        assertTrue(((CompoundButton) activity.findViewById(R.id.switchBtn)).isChecked());
        MultiLineRadioGroup lead = (MultiLineRadioGroup) activity.findViewById(R.id.multi_line_radio_group);
        assertEquals(View.VISIBLE, lead.getVisibility());
        assertEquals(1, lead.getCheckedRadioButtonIndex());

        // With no stored row the switch is off and the lead group is INVISIBLE, not GONE.
        DetailMatchActivity none = detail(new ModelMatch("Milan", "Inter", kickOff, "GOL", "Serie A"));
        assertFalse(((CompoundButton) none.findViewById(R.id.switchBtn)).isChecked());
        assertEquals(View.INVISIBLE, none.findViewById(R.id.multi_line_radio_group).getVisibility());
    }

    @Test
    public void detailWithoutAMatchClosesWithAToast() {
        // No ID_MATCH extra: the screen toasts and finishes.
        DetailMatchActivity activity = Robolectric.buildActivity(DetailMatchActivity.class).setup().get();
        assertEquals("No tenemos informacion de este partido.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savingChangingAndDeletingAReminder() {
        long time = Utils.getDateFromString(kickOff);

        // The first save, index 2, stores and schedules kick-off minus 60 minutes.
        assertEquals("Alarma guardada", save(true, 2));
        assertEquals(time - 60 * MINUTE, dao.query(id).getTimeDelay());
        assertEquals(1, alarms().size());
        assertEquals(time - 60 * MINUTE, alarms().get(0).getTriggerAtMs());

        // Saving with a row present updates it in place, leaving one row and one alarm at the new
        // time.
        assertEquals("Alarma Actualizada", save(true, 1));
        assertEquals(1, dao.query().size());
        assertEquals(time - 30 * MINUTE, dao.query(id).getTimeDelay());
        assertEquals(1, alarms().size());
        assertEquals(time - 30 * MINUTE, alarms().get(0).getTriggerAtMs());

        // Switch off with a row deletes it and cancels its alarm; switch off with nothing stored
        // only says so.
        assertEquals("Alarma Borrada", save(false, -1));
        assertFalse(dao.check(id));
        assertEquals(0, alarms().size());

        assertEquals("No has guardado la alarma", save(false, -1));
        assertEquals(0, dao.query().size());
    }

    @Test
    public void theLeadMapsToOptionsAndBackTheSameWayInDetailAndNotification() {
        DetailMatchActivity activity = detail(betisSevilla);
        AlarmNotification receiver = new AlarmNotification();
        // An arbitrary base of 100 minutes; getTimeDelay subtracts the checked lead, and range
        // maps the minutes back to the same index in both classes.
        long time = 100 * MINUTE;
        int[] minutes = {15, 30, 60};
        for (int index = 0; index < minutes.length; index++) {
            ((MultiLineRadioGroup) activity.findViewById(R.id.multi_line_radio_group)).checkAt(index);
            assertEquals(time - minutes[index] * MINUTE, activity.getTimeDelay(time));
            assertEquals(index, activity.range(minutes[index]));
            assertEquals(index, receiver.range(minutes[index]));
        }
        // Minute counts that are not options, 20 and 21, both map to index 2.
        assertEquals(2, activity.range(20));
        assertEquals(2, receiver.range(21));
    }

    @Test
    public void aFiredReminderPostsTheNotificationAndDeletesItsRow() {
        save(true, 1);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // fireAlarm sends the saved broadcast, and idling the main looper lets the receiver run.
        shadowOf(alarmManager).fireAlarm(alarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Football Time - El partido :", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The spacing is exact: two spaces before the number, one after "min".
        assertEquals("Betis VS Sevilla comienza en  30 min ", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("[En  30 min , Betis, VS, Sevilla]",
                Arrays.toString(notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
        assertEquals("android.resource://syvelor.com.footballtime/" + R.raw.alarm, notification.sound.toString());
        assertEquals(ListMatchActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The fired reminder's row is gone afterwards.
        assertFalse(dao.check(id));
    }
}
