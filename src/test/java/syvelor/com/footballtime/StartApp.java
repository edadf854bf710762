/*
 * Runs the app once end to end with no assertions; the server must start before the activity so
 * the URL property is set, and try/finally stops it whatever fails.
 */
package syvelor.com.footballtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import syvelor.com.footballtime.stubs.FeedServer;

/**
 * The start, not a test: serves the feed file named by -Dfeed through the FeedServer stand-in,
 * launches the app from its manifest (Robolectric makes the Application, then the launcher
 * activity), waits for the download, prints what the screen shows and writes its picture to -Dpng
 * (default target/screen.png). Run: mvn -q test -Dtest=StartApp -Dfeed=stubs/feed/sample-feed.json
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // -Dfeed is required: without it Paths.get gets null and throws before any server starts.
        HttpServer server = FeedServer.start(Paths.get(System.getProperty("feed")));
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The launcher activity is read from the merged manifest at run time, hence the
            // unchecked cast.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            // setup runs create, start and resume and makes the view visible, which starts the
            // download.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            Screen.awaitFeed((ViewSwitcher) activity.findViewById(R.id.view_swicher));
            // One more idle so the ListView lays out its rows once the adapter is filled.
            shadowOf(Looper.getMainLooper()).idle();

            if (ShadowToast.getLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            System.out.println("Days:    " + Screen.texts(activity.findViewById(R.id.switchBtn)));
            System.out.println("Heading: " + Screen.texts(activity.findViewById(R.id.text_day)));
            // Only laid-out children print, so rows below the screen height are left out.
            ViewGroup list = (ViewGroup) activity.findViewById(R.id.listMatchs);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Header rows have no checkedAlarm view, hence the null check.
                View checked = row.findViewById(R.id.checkedAlarm);
                System.out.println("  " + Screen.texts(row)
                        + (checked != null && checked.getVisibility() == View.VISIBLE ? "  [reminder]" : ""));
            }

            View decor = activity.getWindow().getDecorView();
            // The decor takes Robolectric's default display size; the class's NATIVE graphics mode
            // makes draw put real pixels in the bitmap.
            Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(picture));
            String png = System.getProperty("png", "target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality 100 is ignored.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png);
        } finally {
            server.stop(0);
        }
    }
}
