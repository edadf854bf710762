/*
 * On app start, walks the reminders returned by the alarm store, deletes those whose match time
 * has passed and registers the rest again with AlarmManager. Each reminder's row id is the
 * PendingIntent request code, so cancelAlarmNotifocation and createAlarmNotification address the
 * same alarm for a given id. Cancelling first and then creating replaces any alarm already set for
 * that row.
 */
package syvelor.com.footballtime;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import syvelor.com.footballtime.Brotdcats.AlarmNotification;
import syvelor.com.footballtime.models.AlarmNotificationDAO;
import syvelor.com.footballtime.models.ModelAlarmNotification;

import java.util.LinkedList;

public class Apiclation extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        AlarmNotificationDAO alarmNotificationDAO = new AlarmNotificationDAO(this);
        LinkedList<ModelAlarmNotification> modelAlarmNotifications = alarmNotificationDAO.query();

        for (ModelAlarmNotification alarm : modelAlarmNotifications) {

            // Past matches are removed rather than rescheduled, and the continue skips the cancel
            // and create below.
            if(alarm.getTimeMatch() < System.currentTimeMillis()) {
                alarmNotificationDAO.delete(alarm.getId());
                continue;
            }
            cancelAlarmNotifocation(alarm);
            createAlarmNotification(alarm);
        }

    }

    /**
     * Crea el evento del servicio
     *
     *
     * @param modelAlarmNotification  El objeto model que contiene todo los datos para para crear la notificación
     */
    public void createAlarmNotification(ModelAlarmNotification modelAlarmNotification){

        Intent alarmNotification = new Intent(this, AlarmNotification.class);

        long time = modelAlarmNotification.getTimeMatch();
        // timeDelay is the wall-clock moment at which the alarm fires, not a duration; the
        // receiver subtracts it from TIME_MATCH to get the lead time.
        long timeDelay = modelAlarmNotification.getTimeDelay();

        alarmNotification.putExtra("ID", modelAlarmNotification.getId());
        alarmNotification.putExtra("ID_NAME", modelAlarmNotification.getIdMatch());
        alarmNotification.putExtra("TIME_MATCH", time);
        alarmNotification.putExtra("TEAM_A", modelAlarmNotification.getTeamA());
        alarmNotification.putExtra("TEAM_B", modelAlarmNotification.getTeamB());
        alarmNotification.putExtra("TIME_DALAY", timeDelay);

        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // The request code is the row id. Extras take no part in matching, so different ids give
        // separate alarms and the same id targets the same one, whose extras are replaced by these.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, modelAlarmNotification.getId() ,
                alarmNotification,PendingIntent.FLAG_UPDATE_CURRENT);

        // From KitKat on, set may be batched and delayed by the system, so setExact is used to
        // fire at the stored moment. RTC_WAKEUP wakes the device.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,timeDelay, pendingIntent);
        }else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeDelay, pendingIntent);
        }
    }

    public void cancelAlarmNotifocation(ModelAlarmNotification modelAlarmNotification){

        Intent alarmNotification = new Intent(this, AlarmNotification.class);
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // Flags 0 with the same component and request code match the PendingIntent built in
        // createAlarmNotification, because extras are ignored when matching.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, modelAlarmNotification.getId(),
                alarmNotification, 0);
        alarmManager.cancel(pendingIntent);

    }

}
