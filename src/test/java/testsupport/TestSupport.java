package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import stubserver.WeatherStubServer;

/** Shared test support: the stand-in weather/geo-IP server and main-looper idling. */
public final class TestSupport {
    private static WeatherStubServer server;
    /**
     * The path is kept after stopServer, so a restarted server reads the same temp file.
     */
    private static Path dataFile;

    private TestSupport() {
    }

    /**
     * Starts the stand-in (if not running) on http.proxyPort (18080 by default) with a fresh copy of
     * stubs/data/weather.json, and returns that copy so a test can edit it. If the port is taken
     * (another test JVM), a free port is used and http.proxyPort is pointed at it.
     */
    public static synchronized Path startServer() {
        try {
            if (dataFile == null) dataFile = Files.createTempFile("weather", ".json");
            // The source path is relative to the working directory, so runs must start in the
            // project root; recopying on each call drops edits an earlier test made.
            Files.copy(Paths.get("stubs/data/weather.json"), dataFile, StandardCopyOption.REPLACE_EXISTING);
            if (server != null) return dataFile; // already running: just fresh data
            try {
                // Integer.getInteger falls back to 18080 when the property is missing or not a
                // number.
                server = WeatherStubServer.start(Integer.getInteger("http.proxyPort", 18080), dataFile);
            } catch (BindException e) {
                server = WeatherStubServer.start(0, dataFile);
            }
            // Only plain HTTP is routed this way; Java reads https.proxyHost for HTTPS.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            return dataFile;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stopServer() {
        if (server != null) server.stop();
        // The field is cleared after stop, so a second stopServer does nothing and the next
        // startServer starts a new server.
        server = null;
    }

    /**
     * Forgets the app's shared database connection (DBManager keeps it in static fields, which
     * outlive a test in Robolectric's sandbox), so the next DBManager.getInstance copies a fresh
     * database into this test's data folder. Call it in @Before of tests that touch the database.
     */
    public static void resetDatabase() {
        try {
            Class<?> db = Class.forName("com.weather.v360.database.DBManager");
            // Each field is read, closed if it holds a SQLiteDatabase, and set to null; if either
            // field is renamed in DBManager, this throws IllegalStateException.
            for (String name : new String[]{"sqliteDatabase", "instance"}) {
                java.lang.reflect.Field f = db.getDeclaredField(name);
                f.setAccessible(true);
                // get(null) works only for static fields.
                Object old = f.get(null);
                try {
                    if (old instanceof android.database.sqlite.SQLiteDatabase) {
                        ((android.database.sqlite.SQLiteDatabase) old).close();
                    }
                } catch (RuntimeException alreadyClosed) {
                    // Robolectric may have closed it at the end of the last test
                }
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper in a short loop until cond holds or the time is up; returns cond. */
    public static boolean idleUntil(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            // This check comes after idling and cond, so even a timeout of 0 idles once; with 1500
            // ms and cond never true it returns false after roughly 75 sleeps of 20 ms.
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and gives up with false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
