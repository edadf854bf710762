/*
 * Robolectric tests of the match list: each writes a JSON feed built with Screen to a temp file,
 * serves it through FeedServer, builds ListMatchActivity, waits for the download and reads the day
 * switch, heading, rows and reminder checkmarks. The server sits in a field so the @After hook can
 * stop it; reminders are seeded through AlarmNotificationDAO before the screen is built, and row
 * taps are followed into DetailMatchActivity and back.
 */
package syvelor.com.footballtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static syvelor.com.footballtime.Screen.day;
import static syvelor.com.footballtime.Screen.feed;
import static syvelor.com.footballtime.Screen.match;
import static syvelor.com.footballtime.Screen.texts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import syvelor.com.footballtime.activitys.DetailMatchActivity;
import syvelor.com.footballtime.activitys.ListMatchActivity;
import syvelor.com.footballtime.models.AlarmNotificationDAO;
import syvelor.com.footballtime.models.ModelAlarmNotification;
import syvelor.com.footballtime.models.ModelMatch;
import syvelor.com.footballtime.stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class ListMatchTest {

    private HttpServer server;

    @After
    public void stopServer() {
        // Null when a test started no server; delay 0 closes the port at once.
        if (server != null) server.stop(0);
    }

    /**
     * FeedServer.start must come before the activity is built, since it sets the URL property the
     * download uses; the call then waits until the list or a toast shows.
     */
    private ListMatchActivity open(String json) throws Exception {
        Path file = Files.createTempFile("feed", ".json");
        Files.write(file, json.getBytes("UTF-8"));
        server = FeedServer.start(file);
        ListMatchActivity activity = Robolectric.buildActivity(ListMatchActivity.class).setup().get();
        Screen.awaitFeed((ViewSwitcher) activity.findViewById(R.id.view_swicher));
        return activity;
    }

    /**
     * Asks the adapter for every row with a null convertView, so rows out of view count too,
     * unlike checkmark, which needs a laid-out child.
     */
    private static List<String> rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listMatchs);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /**
     * Idles the main looper first so pending layout lands; positions count league headers, so a
     * day's first match is position 1.
     */
    private static boolean checkmark(Activity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.listMatchs);
        return list.getChildAt(position).findViewById(R.id.checkedAlarm).getVisibility() == View.VISIBLE;
    }

    @Test
    public void loadingTheFeedFillsTheSwitchWithTheEarliestNineDaysSorted() throws Exception {
        // Eleven days, newest first, 11 May down to 1 May; after sorting, the switch shows only
        // the nine earliest, labelled by day of month, and the heading names the first.
        String[] days = new String[11];
        for (int i = 0; i < days.length; i++) {
            days[i] = day(String.format("2018/05/%02d", 11 - i), match("La Liga", "A" + i, "B" + i, "2018/05/01 20:00:00", "\"GOL\""));
        }
        ListMatchActivity activity = open(feed(days));

        // Child 1 of the ViewSwitcher is the list, child 0 the progress view.
        assertEquals(1, ((ViewSwitcher) activity.findViewById(R.id.view_swicher)).getDisplayedChild());
        assertEquals("1 | 2 | 3 | 4 | 5 | 6 | 7 | 8 | 9", texts(activity.findViewById(R.id.switchBtn)));
        assertEquals("Martes,  1 de Mayo", texts(activity.findViewById(R.id.text_day)));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aFeedThatCannotBeHadShowsAToastAndKeepsTheProgress() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the activity toasts before any request and stays on the progress
        // child; the saved NetworkInfo is put back afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ListMatchActivity offline = Robolectric.buildActivity(ListMatchActivity.class).setup().get();
        assertEquals("No tienes conexion a internet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewSwitcher) offline.findViewById(R.id.view_swicher)).getDisplayedChild());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Clears the offline toast so awaitFeed does not stop at once on it and the next assertion
        // sees only the new one.
        ShadowToast.reset();
        // Starting then stopping the server leaves the URL property on a closed port, so the
        // request fails.
        server = FeedServer.start(Files.createTempFile("feed", ".json"));
        server.stop(0);
        ListMatchActivity noAnswer = Robolectric.buildActivity(ListMatchActivity.class).setup().get();
        Screen.awaitFeed((ViewSwitcher) noAnswer.findViewById(R.id.view_swicher));
        assertEquals("No hay respuesta del Servidor", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewSwitcher) noAnswer.findViewById(R.id.view_swicher)).getDisplayedChild());
    }

    @Test
    public void pickingADayShowsItsMatchesUnderLeagueHeadersWithTheirCheckmarks() throws Exception {
        // Seeds a reminder with the id the screen expects for Betis against Sevilla, so only that
        // row should show the checkmark.
        new AlarmNotificationDAO(RuntimeEnvironment.getApplication()).insert(new ModelAlarmNotification(
                0, "BetisSevilla".hashCode(), "BetisSevilla", "Betis", "Sevilla", 0));
        // Days and matches come out of order; 7 May, the earlier day, shows first.
        ListMatchActivity activity = open(feed(
                day("2018/05/08",
                        match("Serie A", "Milan", "Inter", "2018/05/08 20:45:00", "\"DAZN\""),
                        match("Premier", "Leeds", "Fulham", "2018/05/08 16:00:00", "\"DAZN\""),
                        match("Serie A", "Roma", "Lazio", "2018/05/08 18:00:00", "\"GOL\"")),
                day("2018/05/07",
                        match("La Liga", "Betis", "Sevilla", "2018/05/07 20:05:00", "\"DAZN\",\"Movistar\""),
                        match("La Liga", "Girona", "Valencia", "2018/05/07 16:15:00", "\"GOL\""))));

        assertEquals("Lunes,  7 de Mayo", texts(activity.findViewById(R.id.text_day)));
        // The league header, then its matches in feed order rather than by time, channels joined
        // with ", ".
        assertEquals(Arrays.asList("   La Liga",
                "    Betis |     Sevilla |    20:05    | DAZN, Movistar",
                "    Girona |     Valencia |    16:15    | GOL"), rows(activity));
        assertTrue(checkmark(activity, 1));
        assertFalse(checkmark(activity, 2));

        ((ViewGroup) activity.findViewById(R.id.switchBtn)).getChildAt(1).performClick();
        // After the second segment is tapped, 8 May shows five rows, two headers and three
        // matches; league order is not fixed, so each header is found with indexOf.
        assertEquals("Martes,  8 de Mayo", texts(activity.findViewById(R.id.text_day)));
        List<String> rows = rows(activity);
        assertEquals(5, rows.size());
        int serieA = rows.indexOf("   Serie A");
        assertEquals(Arrays.asList("   Serie A", "    Milan |     Inter |    20:45    | DAZN",
                "    Roma |     Lazio |    18:00    | GOL"), rows.subList(serieA, serieA + 3));
        int premier = rows.indexOf("   Premier");
        assertEquals("    Leeds |     Fulham |    16:00    | DAZN", rows.get(premier + 1));
    }

    @Test
    public void openingAMatchRefusesPastOnesAndRefreshesTheRowsOnReturn() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Times relative to now, an hour past and a day ahead, in the feed's format, so the test
        // does not age.
        String past = format.format(new Date(System.currentTimeMillis() - 3600000));
        String future = format.format(new Date(System.currentTimeMillis() + 86400000));
        ListMatchActivity activity = open(feed(day("2018/05/07",
                match("La Liga", "Betis", "Sevilla", past, "\"DAZN\""),
                match("La Liga", "Girona", "Valencia", future, "\"GOL\""))));
        ListView list = (ListView) activity.findViewById(R.id.listMatchs);

        // Position 0 is the league header: tapping it starts nothing and shows no toast.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());

        // A match whose time has passed is refused with a toast.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("Lo sentimos pero este partido ha finalizado.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A future match opens DetailMatchActivity with its ModelMatch under ID_MATCH.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailMatchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Valencia", ((ModelMatch) started.getSerializableExtra(ListMatchActivity.ID_MATCH)).getTeamB());

        DetailMatchActivity detail = Robolectric.buildActivity(DetailMatchActivity.class, started).setup().get();
        ((CompoundButton) detail.findViewById(R.id.switchBtn)).setChecked(true);
        // Saving on the detail screen leaves the list unchanged; the checkmark appears only once a
        // result, here RESULT_CANCELED, reaches the list activity.
        detail.findViewById(R.id.btn_save_cancel).performClick();
        assertFalse(checkmark(activity, 2));
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertTrue(checkmark(activity, 2));
    }
}
