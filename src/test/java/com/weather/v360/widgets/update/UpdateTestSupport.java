/*
 * Helpers for the update tests. freshDatabase closes and drops the DBManager singleton and deletes
 * the database file. setLondonTemp rewrites London's current temperature in the test server's JSON
 * file, so the next fetch sees a new value. endServiceThreads uses reflection on the update
 * services' static fields to stop and join any running LoopThread and to clear thread and
 * widget-id fields.
 */
package com.weather.v360.widgets.update;

import android.content.Context;

import com.weather.v360.database.DBManager;
import com.weather.v360.widgets.Update4x3CircleWidgetService;
import com.weather.v360.widgets.UpdateForcastWidgetService;
import com.weather.v360.widgets.UpdateWidgetService;
import com.weather.v360.widgets.base.LoopThread;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Shared by the update tests: a fresh database, the stand-in's London temperature, ending the services' threads. */
final class UpdateTestSupport {
    private UpdateTestSupport() {
    }

    /** Drops the DBManager singleton and the app's database, so the next getInstance copies the asset. */
    static void freshDatabase(Context context) throws Exception {
        Field instance = DBManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        DBManager old = (DBManager) instance.get(null);
        // The old instance is closed before its field is cleared, so its handle on the file being
        // deleted is released.
        if (old != null) old.close();
        instance.set(null, null);
        // The app's database file is removed, so the next getInstance starts from the asset copy.
        new File(context.getDatabasePath("andWea.sqlite").getPath()).delete();
    }

    /** Sets London's current temperature (F) in the stand-in's data file. */
    static void setLondonTemp(Path data, int temp) throws Exception {
        String json = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
        // The lazy [^}]*? keeps the match inside London's object up to its "current" block, and
        // the second [^}]* stays inside that block up to "temp": ". Only the digits are replaced,
        // so "temp": "50" becomes "temp": "77". replaceFirst changes only the first match.
        json = json.replaceFirst("(\"woeid\": \"44418\"[^}]*?\"current\": \\{[^}]*\"temp\": \")\\d+", "$1" + temp);
        Files.write(data, json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The services keep their threads and cached widget ids in static fields for the life of the
     * process; between tests they are ended and cleared so that each test starts as a new process.
     */
    static void endServiceThreads() throws Exception {
        for (Class<?> service : new Class<?>[]{UpdateWidgetService.class, UpdateForcastWidgetService.class,
                Update4x3CircleWidgetService.class}) {
            for (Field f : service.getDeclaredFields()) {
                // Only non-final static fields can hold per-process state that has to be reset.
                if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
                f.setAccessible(true);
                Object value = f.get(null);
                if (value instanceof LoopThread) {
                    LoopThread thread = (LoopThread) value;
                    // requestStop marks the loop to end, interruptWait wakes it if it is waiting,
                    // and join waits up to 5 s for it to exit.
                    thread.requestStop();
                    thread.interruptWait();
                    thread.join(5000);
                }
                // Thread fields and int[] id caches are cleared even when no thread was running,
                // so the next test's start creates a new thread.
                if (LoopThread.class.isAssignableFrom(f.getType()) || f.getType() == int[].class) f.set(null, null);
            }
        }
    }
}
