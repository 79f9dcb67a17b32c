package developer.laijiajing.worldclockwidget.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import developer.laijiajing.worldclockwidget.WorldClock;

/**
 * <h1>World Clock Cursor Wrapper Class</h1>
 * <p>This class extends the CursorWrapper
 * class to fetch the data from the database
 * and put it into the object.</p>
 */

public class WorldClockCursorWrapper extends CursorWrapper {

    /**
     * The class constructor.
     * @param cursor the cursor
     */
    public WorldClockCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * The method to match the data into
     * the object.
     * @return the object
     */
    public WorldClock getWorldClock() {
        // Reads the row the cursor points at, so the caller must move it first. A missing column
        // gives index -1 and the read fails.
        String appWidgetId = getString(getColumnIndex(WorldClockDbSchema.WorldClockTable.Cols.WIDGETID));
        String timezone = getString(getColumnIndex(WorldClockDbSchema.WorldClockTable.Cols.TIMEZONE));
        String locationName = getString(getColumnIndex(WorldClockDbSchema.WorldClockTable.Cols.LOCATIONNAME));
        int design = getInt(getColumnIndex(WorldClockDbSchema.WorldClockTable.Cols.DESIGN));
        WorldClock wc = new WorldClock();
        // The ID is stored untyped and read as text; a null or non-numeric value makes parseInt
        // throw.
        wc.setWidgetId(Integer.parseInt(appWidgetId));
        wc.setTimezone(timezone);
        wc.setLocationName(locationName);
        wc.setDesign(design);
        return wc;
    }
}
