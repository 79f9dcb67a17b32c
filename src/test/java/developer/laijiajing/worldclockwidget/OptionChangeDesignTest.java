/*
 * Tests the design dialog of widget 5 with clock values written straight into the database. It
 * checks that all sixteen previews show the stored label and zone. Picking design 3 saves it and
 * redraws the widget, and picking design 12 keeps design 3 and brings up the upgrade dialog. It
 * also checks that designs 9 to 16 share one GMT offset and one hour difference, measured from the
 * device's default zone.
 */
package developer.laijiajing.worldclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

/** "Change design" in a placed widget's settings: the sixteen previews and their labels. */
@RunWith(RobolectricTestRunner.class)
public class OptionChangeDesignTest {
    /**
     * The default zone is global to the test process, so it is saved here and restored after each
     * test because labels() changes it.
     */
    final TimeZone deviceZone = TimeZone.getDefault();
    WidgetConfig config;

    @Before
    public void setUp() {
        // Each test starts with widget 5 placed and its settings screen open.
        HomeScreen.place(5);
        config = HomeScreen.tap(5).get();
    }

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(deviceZone);
        // Closes and drops the database singleton so the next test starts with no stored clocks.
        HomeScreen.forgetDatabase();
    }

    /**
     * Writes through WorldClockControl rather than a dialog, so the next dialog opened reads these
     * values.
     */
    private void store(String label, String zone) {
        WorldClock wc = HomeScreen.stored(5);
        wc.setLocationName(label);
        wc.setTimezone(zone);
        WorldClockControl.get(HomeScreen.app()).updateWorldClock(wc);
    }

    /**
     * Preview views have numbered ids such as "hour3", so they are looked up by name.
     */
    private <T extends View> T view(Dialog dialog, String name, int n) {
        return dialog.findViewById(config.getResources().getIdentifier(name + n, "id", config.getPackageName()));
    }

    @Test
    public void previewsShowTheClockAndTheChosenDesignIsDrawn() {
        store("Paris", "Europe/Paris");
        Dialog designs = HomeScreen.option(config, R.id.change_design);
        for (int n = 1; n <= 16; n++) {
            assertEquals("Paris", this.<TextView>view(designs, "locationname", n).getText().toString());
            for (String clock : new String[] {"hour", "minute", "date", "ampm"}) {
                assertEquals(clock + n, "Europe/Paris", this.<TextClock>view(designs, clock, n).getTimeZone());
            }
        }

        // Design 3 draws yellow, which is how HomeScreen.colour tells that the widget was redrawn
        // in it.
        designs.findViewById(R.id.design3).performClick();
        assertEquals(3, HomeScreen.stored(5).getDesign());
        assertEquals(HomeScreen.app().getColor(R.color.yellow), HomeScreen.colour(5));
        assertEquals("Paris", HomeScreen.label(5));
        assertEquals("Europe/Paris", HomeScreen.zone(5));

        // Design 12 is one of the upgrade designs, so the stored design stays 3. The idle lets the
        // upgrade dialog show before it is checked.
        HomeScreen.option(config, R.id.change_design).findViewById(R.id.design12).performClick();
        HomeScreen.idle();
        assertEquals(3, HomeScreen.stored(5).getDesign());
        assertTrue(ShadowDialog.getLatestDialog() instanceof OptionUpgrade);
    }

    /** The GMT and difference labels of designs 9 to 16, for a device zone and a stored zone. */
    private String labels(String device, String zone) {
        // Set before the dialog opens, because the labels are worked out when the dialog is built.
        TimeZone.setDefault(TimeZone.getTimeZone(device));
        store("Somewhere", zone);
        Dialog designs = HomeScreen.option(config, R.id.change_design);
        // Design 9's text is the reference, and the loop requires designs 10 to 16 to match it.
        String gmt = this.<TextView>view(designs, "gmt", 9).getText() + " " + this.<TextView>view(designs, "td", 9).getText();
        for (int n = 10; n <= 16; n++) {
            String other = this.<TextView>view(designs, "gmt", n).getText() + " " + this.<TextView>view(designs, "td", n).getText();
            assertEquals(gmt, other);
        }
        // Closed so the next call's dialog is a fresh one built for the new zones.
        designs.dismiss();
        return gmt;
    }

    @Test
    public void offsetAndDifferenceFromTheDeviceZone() {
        // Device ahead of UTC, clock behind.
        assertEquals("GMT-05:00 -13H", labels("Asia/Kuala_Lumpur", "America/Bogota"));
        // Device behind, clock ahead by a half hour more.
        assertEquals("GMT+05:30 +10H30M", labels("America/Bogota", "Asia/Kolkata"));
        // Both ahead (UTC counts as ahead), either way round.
        assertEquals("GMT+05:30 +5H30M", labels("UTC", "Asia/Kolkata"));
        // A device at +05:30 and a clock at UTC give 0 minus 5:30, which is -5H30M.
        assertEquals("GMT+00:00 -5H30M", labels("Asia/Kolkata", "UTC"));
        // Both behind, either way round.
        assertEquals("GMT-03:00 +2H", labels("America/Bogota", "Etc/GMT+3"));
        // Etc zones use inverted signs, so Etc/GMT+8 is UTC-8. Taking Bogota's -5 from it gives -8
        // + 5 = -3H.
        assertEquals("GMT-08:00 -3H", labels("America/Bogota", "Etc/GMT+8"));
        // The same offset.
        assertEquals("GMT+08:00 +0H", labels("Asia/Kuala_Lumpur", "Asia/Singapore"));
    }
}
