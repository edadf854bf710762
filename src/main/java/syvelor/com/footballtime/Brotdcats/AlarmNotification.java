/*
 * Receives the alarm scheduled by Apiclation and builds a notification saying the two teams' match
 * is about to start. It posts the notification under the reminder's row id and then deletes that
 * row from the alarm store. range and getStringTime reduce the lead time to one of three fixed
 * labels, and tapping the notification opens ListMatchActivity.
 */
package syvelor.com.footballtime.Brotdcats;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import syvelor.com.footballtime.R;
import syvelor.com.footballtime.activitys.DetailMatchActivity;
import syvelor.com.footballtime.activitys.ListMatchActivity;
import syvelor.com.footballtime.models.AlarmNotificationDAO;

public class AlarmNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int  id             = intent.getIntExtra("ID", 0);
        intent.getStringExtra("ID_NAME");
        long timer          = intent.getLongExtra("TIME_MATCH", 0);
        String teamA        = intent.getStringExtra("TEAM_A");
        String teamB        = intent.getStringExtra("TEAM_B");
        long timeDelay      = intent.getLongExtra("TIME_DALAY", 0);
        // This is the lead time between the alarm's trigger moment and the match start, in units
        // of DetailMatchActivity.MILIS. Both longs default to 0 when an extra is missing.
        long t              = (timer - timeDelay) / DetailMatchActivity.MILIS;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle("Football Time - El partido :")
                .setContentText(teamA + " VS " + teamB + " comienza en " + getStringTime(t))
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.icontv);
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        style.setBigContentTitle("Comienza el partido");
        style.addLine("En " + getStringTime(t));
        style.addLine(teamA);
        style.addLine("VS");
        style.addLine(teamB);
        builder.setStyle(style);
        // The sound is a raw resource, addressed through an android.resource URI built from the
        // package name.
        builder.setSound(Uri.parse("android.resource://"+context.getPackageName()+"/" + R.raw.alarm));
        Intent i = new Intent(context, ListMatchActivity.class);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, i, 0));
        // Get NotificationManager reference
        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Build notification and issues it
        notificationManager.notify(id, builder.build());
        // The row is deleted after posting, so Apiclation's start-up pass will not schedule it
        // again.
        AlarmNotificationDAO alarmNotificationDAO = new AlarmNotificationDAO(context);
        alarmNotificationDAO.delete(id);
    }
    private String getStringTime(long time){
        String strTime = "";
        // The cast truncates t to int. range only returns 0, 1 or 2, so strTime is always set by
        // one of the cases.
        switch (range((int) time)){
            case 0: strTime = " 15 min ";
                break;
            case 1: strTime = " 30 min ";
                break;
            case 2: strTime = " 1 hora ";
                break;
        }
        return strTime;
    }

    public int range(int num){
        //range of numbers to match
        int from1 = 5, to1 = 20;
        int from2 = 21, to2 = 40;


        // Bounds are exclusive: 10 gives 0 and 30 gives 1, while 5, 20, 21, 40 and any value below
        // 6 or above 40 give 2, the one-hour label.
        if(from1 < num && num < to1) {
            return 0;
        }
        else if(from2 < num && num < to2){
            return 1;
        }
        else{
            return 2;
        }
    }
}
