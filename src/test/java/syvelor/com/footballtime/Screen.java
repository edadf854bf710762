/*
 * Builds feed JSON for the tests by joining strings and reads screens back: awaitFeed polls while
 * a background download ends, and texts flattens a view tree into one string.
 */
package syvelor.com.footballtime;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.robolectric.shadows.ShadowToast;

/** Test helpers: feeds, waiting for the download and reading what a view shows. */
public final class Screen {

    private Screen() {
    }

    /** One day of the feed, in the format that JsonUtils reads. */
    public static String day(String day, String... matches) {
        // Values go in without escaping, so they must hold no quotes or backslashes; matches are
        // JSON objects from match.
        return "{\"day\":\"" + day + "\",\"matches\":[" + String.join(",", matches) + "]}";
    }

    /**
     * channels is the raw inside of a JSON array: quoted names split by commas.
     */
    public static String match(String type, String teamA, String teamB, String time, String channels) {
        return String.format("{\"type\":\"%s\",\"teamA\":\"%s\",\"teamB\":\"%s\",\"time\":\"%s\",\"channels\":[%s]}",
                type, teamA, teamB, time, channels);
    }

    public static String feed(String... days) {
        return "{\"days\":[" + String.join(",", days) + "]}";
    }

    /** Runs the main looper until the list screen shows the list or a toast, for 10 s at most. */
    public static void awaitFeed(ViewSwitcher switcher) throws InterruptedException {
        // 200 rounds of 50 ms make the 10 s; sleeping lets the download thread work, idling runs
        // what it posted, and any older toast ends the wait at once.
        for (int i = 0; i < 200 && switcher.getDisplayedChild() == 0 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts of the visible TextViews under view, in layout order, joined by " | ". */
    public static String texts(View view) {
        // Hidden views give ""; a TextView, a Switch included, gives its own text, and empty
        // children are skipped so separators never double.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) sb.append(sb.length() > 0 ? " | " : "").append(text);
            }
        }
        return sb.toString();
    }
}
