/*
 * Places widgets through HomeScreen and sends the provider the broadcasts a home screen would,
 * then checks the stored clocks and the drawn views. It covers the default clock stored on
 * placing, redrawing each widget from its own stored design on update, and deleting only the
 * removed widget's clock.
 */
package developer.laijiajing.worldclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Placing, redrawing and removing widgets, as the home screen does them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    @After
    public void tearDown() throws Exception {
        HomeScreen.forgetDatabase();
    }

    /** Sends a broadcast to the provider, as the home screen does. */
    private void send(Intent intent) {
        // Naming WidgetProvider as the component delivers the broadcast to it, and the idle runs
        // the receiver before any checks.
        HomeScreen.app().sendBroadcast(
                intent.setComponent(new ComponentName(HomeScreen.app(), WidgetProvider.class)));
        HomeScreen.idle();
    }

    @Test
    public void placingAWidgetStoresAndDrawsTheDefaultClock() {
        WidgetAdd add = HomeScreen.place(7);

        WorldClock wc = HomeScreen.stored(7);
        assertEquals("Kuala Lumpur", wc.getLocationName());
        assertEquals("Asia/Kuala_Lumpur", wc.getTimezone());
        assertEquals(1, wc.getDesign());
        assertEquals("Kuala Lumpur", HomeScreen.label(7));
        assertEquals("Asia/Kuala_Lumpur", HomeScreen.zone(7));
        assertEquals(HomeScreen.app().getColor(R.color.white), HomeScreen.colour(7));
        // RESULT_OK with the widget id is what lets the launcher keep the new widget.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(7, shadowOf(add).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        assertEquals(7, HomeScreen.tap(7).get().widgetid);
    }

    @Test
    public void anUpdateRedrawsEveryStoredClockFromItsOwnDesign() {
        HomeScreen.place(1);
        HomeScreen.place(2);
        WorldClock wc = HomeScreen.stored(2);
        wc.setLocationName("Tokyo");
        wc.setTimezone("Asia/Tokyo");
        wc.setDesign(3);
        // Written straight to the database, so only the update broadcast below can redraw widget 2
        // with it.
        WorldClockControl.get(HomeScreen.app()).updateWorldClock(wc);

        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1, 2}));

        assertEquals("Tokyo", HomeScreen.label(2));
        assertEquals("Asia/Tokyo", HomeScreen.zone(2));
        // Yellow shows that widget 2 was drawn from its stored design 3, while widget 1 stays
        // white for design 1.
        assertEquals(HomeScreen.app().getColor(R.color.yellow), HomeScreen.colour(2));
        assertEquals("Kuala Lumpur", HomeScreen.label(1));
        assertEquals(HomeScreen.app().getColor(R.color.white), HomeScreen.colour(1));
    }

    @Test
    public void removingAWidgetDeletesOnlyItsClock() {
        HomeScreen.place(1);
        HomeScreen.place(2);

        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1));

        // The removed widget's row is gone, so the lookup returns null.
        assertNull(HomeScreen.stored(1));
        assertNotNull(HomeScreen.stored(2));
    }
}
