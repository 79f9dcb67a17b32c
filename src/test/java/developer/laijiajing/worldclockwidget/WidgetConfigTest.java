/*
 * Drives the settings screen opened by tapping widget 4, as placed in setUp, with the database
 * dropped after each test. The tests check that the screen belongs to the tapped widget and
 * finishes when paused, unless the more-apps dialog is showing. Each option dialog writes the
 * stored clock and redraws the widget, and the store buttons send view intents. The rate prompt is
 * counted across repeated openings.
 */
package developer.laijiajing.worldclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/** The settings screen that a tap on a placed widget opens, and its options. */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfigTest {
    /**
     * Kept so tests can pause and resume the screen's activity.
     */
    ActivityController<WidgetConfig> controller;
    WidgetConfig config;

    @Before
    public void setUp() {
        HomeScreen.place(4);
        controller = HomeScreen.tap(4);
        config = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        HomeScreen.forgetDatabase();
    }

    /** Scrolls the dialog's list to the row and taps it. */
    private void tapRow(Dialog dialog, int row) {
        // Scrolling and then idling lays the row out, because findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        RecyclerView rv = dialog.findViewById(R.id.rv);
        rv.scrollToPosition(row);
        HomeScreen.idle();
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Runs the work the click posted, such as the redraw and the dismissal, before the test
        // checks it.
        HomeScreen.idle();
    }

    private Intent started() {
        return shadowOf(HomeScreen.app()).getNextStartedActivity();
    }

    @Test
    public void theSettingsScreenIsForTheTappedWidgetAndClosesWhenLeft() {
        assertEquals(4, config.widgetid);
        assertFalse(config.isFinishing());
        // Leaving the screen with no dialog showing makes it finish.
        controller.pause();
        assertTrue(config.isFinishing());
    }

    @Test
    public void aCityFromTheListBecomesTheClock() {
        OptionSetTimezone list = (OptionSetTimezone) HomeScreen.option(config, R.id.set_timezone);
        // Column 1 of ccid is the city name and column 2 its zone id. The search assumes Tokyo is
        // listed.
        int tokyo = 0;
        while (!list.ccid[tokyo][1].equals("Tokyo")) {
            tokyo++;
        }
        tapRow(list, tokyo);

        WorldClock wc = HomeScreen.stored(4);
        assertEquals("Tokyo", wc.getLocationName());
        assertEquals("Asia/Tokyo", wc.getTimezone());
        // Choosing a city leaves the design at 1, the default set when the widget was placed.
        assertEquals(1, wc.getDesign());
        assertEquals("Tokyo", HomeScreen.label(4));
        assertEquals("Asia/Tokyo", HomeScreen.zone(4));
        assertFalse(list.isShowing());
        // The list remembers how far it was scrolled, to reopen there.
        int scrolled = config.getSharedPreferences("worldclockwidget", Context.MODE_PRIVATE).getInt("scroll_y", 0);
        assertTrue(scrolled >= tokyo);
    }

    @Test
    public void everyCityOfTheListHasARealZone() {
        List<String> zones = Arrays.asList(TimeZone.getAvailableIDs());
        // The dialog is built only to read its table and is never shown.
        for (String[] row : new OptionSetTimezone(config).ccid) {
            // The message names the zone that fails.
            assertTrue(row[2], zones.contains(row[2]));
        }
    }

    @Test
    public void aWholeHourOffsetBecomesTheClock() {
        Dialog offsets = HomeScreen.option(config, R.id.custom_timezone);
        tapRow(offsets, 17); // GMT+05:00

        WorldClock wc = HomeScreen.stored(4);
        assertEquals("???", wc.getLocationName());
        // Etc zones invert the sign, so GMT+05:00 is stored as Etc/GMT-5, and the label becomes
        // "???".
        assertEquals("Etc/GMT-5", wc.getTimezone());
        assertEquals("Etc/GMT-5", HomeScreen.zone(4));
    }

    @Test
    public void theLabelIsRenamed() {
        Dialog dialog = HomeScreen.option(config, R.id.edit_label);
        EditText edit = dialog.findViewById(R.id.edit);
        // The field starts with the label the widget got when it was placed.
        assertEquals("Kuala Lumpur", edit.getText().toString());
        edit.setText("Home");
        dialog.findViewById(R.id.save).performClick();

        assertEquals("Home", HomeScreen.stored(4).getLocationName());
        assertEquals("Home", HomeScreen.label(4));
        // A rename leaves the zone as it was.
        assertEquals("Asia/Kuala_Lumpur", HomeScreen.zone(4));
    }

    @Test
    public void removeAdsOffersTheUpgradeInTheStore() {
        Dialog upgrade = HomeScreen.option(config, R.id.remove_ads);
        assertTrue(upgrade instanceof OptionUpgrade);
        upgrade.findViewById(R.id.upgrade).performClick();

        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=developer.laijiajing.worldclockwidget", store.getDataString());
        assertFalse(upgrade.isShowing());
    }

    @Test
    public void theMoreAppsDialogKeepsTheScreenOpenWhileItShows() {
        Dialog more = HomeScreen.option(config, R.id.ads);
        assertTrue(more instanceof MoreAppDialog);
        // While this dialog shows, pausing does not finish the screen.
        controller.pause();
        assertFalse(config.isFinishing());

        more.findViewById(R.id.see_apps).performClick();
        HomeScreen.idle();
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:laijiajing", store.getDataString());
        assertFalse(more.isShowing());

        // Once the dialog has closed, a pause finishes the screen again.
        controller.resume().pause();
        assertTrue(config.isFinishing());
    }

    /** Opens the settings screen until it has been opened n times in all. */
    private Dialog openUntil(int n) {
        // setUp already opened the screen once, so n minus 1 more taps make n openings, and
        // openUntil(5) taps four times.
        for (int i = 1; i < n; i++) {
            HomeScreen.tap(4);
        }
        return ShadowDialog.getLatestDialog();
    }

    private long rateDialogsShown() {
        // ShadowDialog keeps every dialog shown in the test, so this counts all rate prompts so
        // far.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RateUsDialog).count();
    }

    @Test
    public void theRatePromptComesOnTheFifthAndFifteenthOpening() {
        assertEquals(0, rateDialogsShown());
        Dialog rate = openUntil(5);
        assertTrue(rate instanceof RateUsDialog);
        assertTrue(rate.isShowing());
        assertEquals(1, rateDialogsShown());
        rate.findViewById(R.id.later).performClick();
        assertFalse(rate.isShowing());
        // "Later" starts no activity.
        assertNull(started());

        // 14 - 5 + 1 makes nine more taps, taking the total from 5 to 14 openings with still one
        // prompt, and openUntil(2) adds the fifteenth.
        openUntil(14 - 5 + 1);
        assertEquals(1, rateDialogsShown());
        assertTrue(openUntil(2) instanceof RateUsDialog);
        assertEquals(2, rateDialogsShown());
    }

    @Test
    public void theRatePromptStopsOnceRated() {
        Dialog rate = openUntil(5);
        rate.findViewById(R.id.rate).performClick();
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=developer.laijiajing.worldclockwidget", started().getDataString());
        assertTrue(config.getSharedPreferences("rate_us_dialog", Context.MODE_PRIVATE).getBoolean("user_rated", false));

        // Ten more taps reach the fifteenth opening, and no second prompt comes because the rated
        // flag is set.
        openUntil(15 - 5 + 1);
        assertEquals(1, rateDialogsShown());
    }
}
