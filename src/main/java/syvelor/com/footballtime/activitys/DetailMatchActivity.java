/*
 * Shows one match received as the serializable "ID_MATCH" extra and lets the user add, change or
 * remove a reminder alarm for it. The switch shows the radio group of lead times (15, 30 or 60
 * minutes); the button compares whether a stored alarm row exists with the switch state, then
 * creates, replaces, deletes or leaves the alarm and finishes. The int id, the hash of both team
 * names joined, is the key for the DAO row and the PendingIntent request code. checkNotifications
 * reloads the modelAlarmNotification field, which cancelling and restoring the radio choice read
 * afterwards.
 */
package syvelor.com.footballtime.activitys;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrotro.multilineradiogroup.MultiLineRadioGroup;

import syvelor.com.footballtime.Apiclation;
import syvelor.com.footballtime.Brotdcats.AlarmNotification;
import syvelor.com.footballtime.R;
import syvelor.com.footballtime.UtilsAndLibrarys.Constan;
import syvelor.com.footballtime.UtilsAndLibrarys.SwitchBtn;
import syvelor.com.footballtime.UtilsAndLibrarys.Utils;
import syvelor.com.footballtime.models.AlarmNotificationDAO;
import syvelor.com.footballtime.models.ModelAlarmNotification;
import syvelor.com.footballtime.models.ModelMatch;

public class DetailMatchActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Milliseconds in one minute, 60000.
     */
    public static int  MILIS = 1000 * 60;
    private Context context = this;
    private TextView txtToolbar;
    private TextView txtMatch;
    private TextView txtTeamA;
    private TextView txtTeamB;
    private TextView txtVs;
    private TextView txtChannels;
    private TextView txtTime;
    private TextView txtAviso;
    private Button   btnSaveCancel;
    private SwitchBtn switchBtn;
    private MultiLineRadioGroup multiLineRadioGroup;
    private ModelMatch modelMatch;
    private ModelAlarmNotification modelAlarmNotification;
    private Typeface typefaceYessRegular;
    private Typeface typefaceLatoBolt;
    private Typeface typefaceLatoblack;
    private Typeface typefaceLatoItalic;
    private Typeface typefaceLatoRegular;
    private Typeface typefaceLatoLight;
    private AlarmNotificationDAO alarmNotificationDAO;
    private int id;
    private String idMatch;
    private static AlarmManager alarmManager;
    private long timeDelay;
    private static PendingIntent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_match);
        typefaceYessRegular = Typeface.createFromAsset(getAssets(), "fonts/Yess-Regular.ttf" );
        typefaceLatoBolt    = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf" );
        typefaceLatoblack   = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Black.ttf" );
        typefaceLatoItalic   = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Italic.ttf" );
        typefaceLatoRegular   = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf" );
        typefaceLatoLight     = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Light.ttf" );

        txtToolbar = (TextView) findViewById(R.id.txt_toolbar);
        txtToolbar.setTypeface(typefaceYessRegular);

        txtMatch  = (TextView) findViewById(R.id.txt_macth);
        txtMatch.setTypeface(typefaceLatoblack);

        txtTeamA = (TextView) findViewById(R.id.txtTeamA);
        txtTeamB = (TextView) findViewById(R.id.txtTeamB);
        txtTeamA.setTypeface(typefaceLatoBolt);
        txtTeamB.setTypeface(typefaceLatoBolt);

        txtVs = (TextView) findViewById(R.id.textView2);
        txtVs.setTypeface(typefaceLatoLight);

        txtChannels = (TextView) findViewById(R.id.txtChannels);
        txtChannels.setTypeface(typefaceLatoRegular);

        txtTime = (TextView) findViewById(R.id.txtTimer);
        txtTime.setTypeface(typefaceLatoRegular);

        txtAviso= (TextView) findViewById(R.id.textView4);
        txtAviso.setTypeface(typefaceLatoBolt);

        btnSaveCancel = (Button) findViewById(R.id.btn_save_cancel);
        btnSaveCancel.setTypeface(typefaceLatoblack);
        btnSaveCancel.setOnClickListener(this);

        alarmNotificationDAO = new AlarmNotificationDAO(this);


        multiLineRadioGroup = (MultiLineRadioGroup) findViewById(R.id.multi_line_radio_group);
        multiLineRadioGroup.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ViewGroup viewGroup, RadioButton radioButton) {
            }
        });

        switchBtn   = (SwitchBtn) findViewById(R.id.switchBtn);
        switchBtn.setOnCheckedChangeListener(new SwitchBtn.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchBtn view, boolean isChecked) {
                if (isChecked){
                    multiLineRadioGroup.setVisibility(View.VISIBLE);
                    // Reselects the stored lead time, or the first button when no alarm is stored.
                    multiLineRadioGroup.checkAt(getCheckMultyLineRadioGroup());
                    btnSaveCancel.setText("OK");
                }else{
                    multiLineRadioGroup.setVisibility(View.INVISIBLE);
                    btnSaveCancel.setText("VOLVER");
                }
            }
        });

        modelMatch = (ModelMatch)getIntent().getSerializableExtra("ID_MATCH");
        if (modelMatch != null) {
            // The same two team names in the same order always give the same id, so a match
            // between those teams on another day maps to the same alarm row and request code.
            idMatch = modelMatch.getTeamA()+modelMatch.getTeamB();
            id = idMatch.hashCode();
            updateUI();
        }else{
            Toast.makeText(this, "No tenemos informacion de este partido.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void updateUI(){
        txtTeamA.setText(modelMatch.getTeamA());
        txtTeamB.setText(modelMatch.getTeamB());
        txtChannels.setText(modelMatch.getNameChanels());
        txtTime.setText(Utils.getStringDate(modelMatch.getTime(), Utils.DAY));

        switchBtn.setChecked(checkNotifications());
        if (checkNotifications()){ //Si no es nulo exite la alarma
            switchBtn.setChecked(true);
            btnSaveCancel.setText("OK");
            multiLineRadioGroup.setVisibility(View.VISIBLE);
            getCheckMultyLineRadioGroup();
            multiLineRadioGroup.checkAt(getCheckMultyLineRadioGroup());

        }else{//No esta activada la alarma
            switchBtn.setChecked(false);
            multiLineRadioGroup.setVisibility(View.INVISIBLE);
            btnSaveCancel.setText("VOLVER");
        }

    }

    @Override
    public void onClick(View view) {

        // Four cases: stored and switch on replaces the alarm, stored and off deletes it, not
        // stored and on creates it, not stored and off only shows a message.
        if (checkNotifications()) { //activada
            if (switchBtn.isChecked()) {
                // Cancelling first deletes the old row and alarm before a new row with the same id
                // is inserted; it uses the record just loaded by checkNotifications in the
                // condition above.
                cancelAlarmNotifocation();
                createAlarmNotification();
                Toast.makeText(context, "Alarma Actualizada", Toast.LENGTH_SHORT).show();
            }else { //no esta checked
                cancelAlarmNotifocation();
                Toast.makeText(context, "Alarma Borrada", Toast.LENGTH_SHORT).show();
            }
        }else{//no activada
            if (switchBtn.isChecked()){
                createAlarmNotification();
                Toast.makeText(context, "Alarma guardada", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context, "No has guardado la alarma", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    public void createAlarmNotification(){

        Intent alarmNotification = new Intent(this, AlarmNotification.class);
        // Epoch milliseconds of the match; an unparsable time string yields the current time.
        long time = Utils.getDateFromString(modelMatch.getTime());
        // timeDelay is the absolute trigger time, not a span: a match at T with the second button
        // checked gives T - 1,800,000.
        timeDelay = getTimeDelay(time);

        alarmNotification.putExtra(Constan.ID, id);
        alarmNotification.putExtra(Constan.ID_MATCH, idMatch);
        alarmNotification.putExtra(Constan.TIME_MATCH, time);
        alarmNotification.putExtra(Constan.TEAM_A, modelMatch.getTeamA());
        alarmNotification.putExtra(Constan.TEAM_B, modelMatch.getTeamB());
        alarmNotification.putExtra(Constan.TIME_DALAY, timeDelay);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // Using id as request code keeps alarms of different matches apart. The same id again
        // yields the same PendingIntent with these extras, so AlarmManager replaces the earlier alarm.
        pendingIntent = PendingIntent.getBroadcast(this, id, alarmNotification, PendingIntent.FLAG_UPDATE_CURRENT);

        // From KitKat, set may be batched and delivered late, so setExact keeps the reminder on
        // time; older releases deliver set exactly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeDelay, pendingIntent);
        }else{
            alarmManager.set(AlarmManager.RTC_WAKEUP , timeDelay, pendingIntent);
        }

        // The row keeps both the match time and the trigger time so getCheckMultyLineRadioGroup
        // can later recover the chosen lead time from their difference.
        ModelAlarmNotification modelAlarmNotification =  new ModelAlarmNotification(time, id, idMatch,
                                                            modelMatch.getTeamA(), modelMatch.getTeamB(), timeDelay);
        AlarmNotificationDAO alarmNotificationDAO = new AlarmNotificationDAO(this);
        alarmNotificationDAO.insert(modelAlarmNotification);
    }

    public Boolean checkNotifications(){
        // Besides answering, this replaces the modelAlarmNotification field, which
        // cancelAlarmNotifocation and getCheckMultyLineRadioGroup read afterwards.
        modelAlarmNotification  =  alarmNotificationDAO.query(id);
        return modelAlarmNotification != null;
    }

    /**
     * Deletes the row for id, then passes the record from the last checkNotifications call to the
     * application's cancelAlarmNotifocation, so checkNotifications must run first.
     */
    public void cancelAlarmNotifocation(){
        alarmNotificationDAO.delete(id);
        ((Apiclation) getApplication()).cancelAlarmNotifocation(modelAlarmNotification);
    }

    public long getTimeDelay(long time){

        int radioBtnIndex = multiLineRadioGroup.getCheckedRadioButtonIndex();

        // No button checked counts as the first, a 15-minute lead.
        if (radioBtnIndex == -1) radioBtnIndex = 0;

        long delayTime = 0;

        // Index 0, 1 and 2 subtract 15, 30 and 60 minutes; any other index leaves delayTime at 0.
        switch (radioBtnIndex){

            case 0:
                delayTime = time - (MILIS * 15);
                break;
            case 1:
                delayTime = time - (MILIS * 30);
                break;
            case 2:
                delayTime = time - (MILIS * 60);
                break;
        }
        return delayTime;
    }

    public int getCheckMultyLineRadioGroup(){

        int btnIndex = 0;

        if (checkNotifications()){
            // Recovers the lead in minutes: match time T and trigger T - 30 × 60000 give 30, which
            // range maps to button 1.
            long selectTime = (modelAlarmNotification.getTimeMatch() - modelAlarmNotification.getTimeDelay())/MILIS;

            switch (range((int)selectTime)){
                case 0:
                    btnIndex = 0;
                    break;
                case 1:
                    btnIndex = 1;
                    break;
                case 2:
                    btnIndex = 2;
                    break;
            }

        }else {
            btnIndex = 0;

        }
        return btnIndex;
    }

    /**
     * Maps a stored lead in minutes to a button index: 15 gives 0, 30 gives 1, and 60 or any value
     * outside both open ranges gives 2.
     */
    public int range(int num){
        if (5 < num && num < 20) return 0;
        if (21 < num && num < 40) return 1;
        return 2;
    }
}
