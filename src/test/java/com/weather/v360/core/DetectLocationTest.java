/*
 * Robolectric tests of the detect-location prompt. Opening ActivityAddCity with FROM=0 shows an
 * alert, the test confirms it, and the activity then asks the local server for the location. On
 * success it fills the city, country and search fields; when no server answers it shows
 * strLocationFailed and leaves them empty.
 */
package com.weather.v360.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.weather.v360.ui.ActivityAddCity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestSupport;
import weather.live.v360.R;

/** Add City opened with FROM=0 offers to detect the location from the geo-IP service. */
@RunWith(RobolectricTestRunner.class)
public class DetectLocationTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.resetDatabase();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private ActivityAddCity openAndConfirm() {
        // FROM=0 is the extra that makes the activity ask; MainWeatherActivity sends the same
        // value when no city is active.
        Intent intent = new Intent(app, ActivityAddCity.class).putExtra("FROM", 0);
        ActivityAddCity a = Robolectric.buildActivity(ActivityAddCity.class, intent).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals(app.getString(R.string.strDetectMyLocationSummary), shadowOf(ask).getMessage().toString());
        // Clicking the positive button starts the lookup; both tests pass through here before
        // checking results.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return a;
    }

    private String text(ActivityAddCity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void yesFillsCityCountryAndSearchFromGeoIp() {
        ActivityAddCity a = openAndConfirm();
        // The lookup is asynchronous, so the test waits up to 5 s for the city field to fill.
        assertTrue(TestSupport.idleUntil(() -> text(a, R.id.editTextCity).length() > 0, 5000));
        assertEquals("London", text(a, R.id.editTextCity));
        assertEquals("United Kingdom", text(a, R.id.editText1Country));
        // The search field gets city and country joined by a space, and the city is also saved as
        // KEY_USER_CITY in the default shared preferences.
        assertEquals("London United Kingdom", text(a, R.id.location));
        assertEquals("London", PreferenceManager.getDefaultSharedPreferences(app).getString("KEY_USER_CITY", null));
    }

    @Test
    public void serverNotAnsweringGivesFailureToastAndEmptyFields() {
        // With the server stopped before the prompt is confirmed, the lookup fails and the fields
        // must stay empty.
        TestSupport.stopServer();
        ActivityAddCity a = openAndConfirm();
        String failed = app.getString(R.string.strLocationFailed);
        assertTrue(TestSupport.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("", text(a, R.id.editTextCity));
        assertEquals("", ((EditText) a.findViewById(R.id.editText1Country)).getText().toString());
        assertEquals("", text(a, R.id.location));
    }
}
