package developer.laijiajing.worldclockwidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Plays the home screen's and the user's part for the tests: places widgets and taps them. */
class HomeScreen {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app()));
    }

    static WorldClock stored(int id) {
        return WorldClockControl.get(app()).getWorldClock(id);
    }

    /** WorldClockControl keeps the database of an earlier test unless it is closed and dropped. */
    static void forgetDatabase() throws Exception {
        Field database = WorldClockControl.class.getDeclaredField("mDatabase");
        database.setAccessible(true);
        ((SQLiteDatabase) database.get(WorldClockControl.get(app()))).close();
        Field control = WorldClockControl.class.getDeclaredField("sWorldClockControl");
        control.setAccessible(true);
        control.set(null, null);
    }

    /** Binds the id to WidgetProvider and runs WidgetAdd for it, as a launcher does. */
    static WidgetAdd place(int id) {
        widgets().bindAppWidgetId(id, new ComponentName(app(), WidgetProvider.class));
        Intent intent = new Intent(app(), WidgetAdd.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        return Robolectric.buildActivity(WidgetAdd.class, intent).setup().get();
    }

    /** Taps the widget and starts the activity that its click intent names. */
    static ActivityController<WidgetConfig> tap(int id) {
        widgets().getViewFor(id).findViewById(R.id.click).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        return Robolectric.buildActivity(WidgetConfig.class, started).setup();
    }

    /** Taps a view of the settings screen and returns the dialog it shows. */
    static Dialog option(WidgetConfig config, int viewId) {
        config.findViewById(viewId).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String label(int id) {
        return ((TextView) widgets().getViewFor(id).findViewById(R.id.locationname)).getText().toString();
    }

    /** The zone of the widget's clocks, checked to be the same on all four. */
    static String zone(int id) {
        View v = widgets().getViewFor(id);
        String zone = ((TextClock) v.findViewById(R.id.hour)).getTimeZone();
        for (int clock : new int[] {R.id.minute, R.id.ampm, R.id.date}) {
            if (!zone.equals(((TextClock) v.findViewById(clock)).getTimeZone())) {
                return "clocks differ";
            }
        }
        return zone;
    }

    /** The widget's colour, which tells its layout. */
    static int colour(int id) {
        return ((ColorDrawable) widgets().getViewFor(id).findViewById(R.id.click).getBackground()).getColor();
    }
}
