/*
 * A Robolectric test method drives the launch: start builds the launcher activity from the package
 * manager's launch intent and pumps the main looper. It then hands each activity to show, which
 * prints the title and lets texts walk the decor view. Every line goes into one StringWriter
 * first, so the same report reaches standard output and target/start-screen.txt at the end. At
 * most two screens are reported, because only the first started intent that names a component is
 * followed.
 */
package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import testsupport.TestSupport;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (run by start.sh, not part of the test suite): starts the stand-in server, opens
 * the launcher activity named in the manifest through the manifest's Application, follows the
 * screen it moves on to, prints the texts shown and, where native graphics are on, saves a picture
 * of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest has no MAIN/LAUNCHER activity, and the next statement
        // then throws NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs create, start, postCreate, resume and visible; asSubclass throws
        // ClassCastException when the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The condition never holds, so this always idles the whole 1500 ms and lets posted work,
        // such as the ad stubs' failure callbacks, run.
        TestSupport.idleUntil(() -> false, 1500);
        StringWriter out = new StringWriter();
        PrintWriter print = new PrintWriter(out);
        print.println("Application: " + context.getClass().getName());
        print.println("Launched: " + activity.getClass().getName());
        show(activity, print);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Started intents are popped in order; implicit ones without a component cannot be built,
        // so they are skipped until one names a class or the queue is empty.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        if (next != null) {
            Activity moved = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            TestSupport.idleUntil(() -> false, 1500);
            print.println("Moved on to: " + moved.getClass().getName());
            show(moved, print);
            activity = moved;
        }
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            View root = activity.getWindow().getDecorView();
            // createBitmap rejects a zero width or height, which a decor view that was never laid
            // out has, hence the floor of 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            print.println("Picture: " + png.getAbsolutePath());
        }
        print.flush();
        System.out.print(out);
        // This overwrites the file; the target folder must already exist or FileOutputStream
        // throws FileNotFoundException.
        try (FileOutputStream stream = new FileOutputStream("target/start-screen.txt")) {
            stream.write(out.toString().getBytes("UTF-8"));
        }
        TestSupport.stopServer();
    }

    private static void show(Activity activity, PrintWriter print) {
        print.println("  title: " + activity.getTitle());
        texts(activity.getWindow().getDecorView(), print);
    }

    private static void texts(View view, PrintWriter print) {
        // A hidden or gone view is skipped with its whole subtree, so text inside a collapsed
        // section is not listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so they are listed under their own simple
        // class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            print.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), print);
            }
        }
    }
}
