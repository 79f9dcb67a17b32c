/*
 * Gives the app one shared gateway to the SQLite table of WorldClock rows, keyed by widget id. get
 * creates a single instance that opens a writable database once and reuses it. Writes turn a
 * WorldClock into ContentValues. Reads run through queryWorldClocks, whose cursor wrapper turns
 * each row back into a WorldClock.
 */
package developer.laijiajing.worldclockwidget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import developer.laijiajing.worldclockwidget.database.WorldClockBaseHelper;
import developer.laijiajing.worldclockwidget.database.WorldClockCursorWrapper;
import developer.laijiajing.worldclockwidget.database.WorldClockDbSchema.WorldClockTable;

import java.util.ArrayList;
import java.util.List;

public class WorldClockControl {
    /**
     * Created on the first call to get. Later calls return this instance and ignore the context
     * they pass.
     */
    private static WorldClockControl sWorldClockControl;

    private Context mContext;
    private SQLiteDatabase mDatabase;

    public static WorldClockControl get(Context context){
        if (sWorldClockControl == null) {
            sWorldClockControl = new WorldClockControl(context);
        }
        return sWorldClockControl;
    }

    private WorldClockControl(Context context) {
        // Only the application context is kept, so no activity is held by the singleton.
        mContext = context.getApplicationContext();
        // The writable database opened here is shared by every operation on this instance.
        mDatabase = new WorldClockBaseHelper(mContext).getWritableDatabase();
    }

    public void addWorldClock(WorldClock wc) {

        ContentValues values = getContentValues(wc);

        // Adds a new row. No check for an existing row with the same widget id is made here.
        mDatabase.insert(WorldClockTable.NAME, null, values);
    }

    public void updateWorldClock(WorldClock wc) {
        String widgetid = wc.getWidgetId()+ "";

        ContentValues values = getContentValues(wc);

        // Rewrites every row whose widget id matches. If no row matches, nothing is written, so a
        // clock must first be stored with addWorldClock.
        mDatabase.update(WorldClockTable.NAME, values,
                WorldClockTable.Cols.WIDGETID + " =?",
                new String[] { widgetid });
    }

    public void deleteWorldClock(int widgetId) {
        mDatabase.delete(WorldClockTable.NAME, WorldClockTable.Cols.WIDGETID + " =?",new String[] { widgetId+"" });
    }

    public List<WorldClock> getWorldClocks() {
        List<WorldClock> wcs = new ArrayList<>();

        WorldClockCursorWrapper cursor = queryWorldClocks(null, null);

        try {
            // On an empty result, isAfterLast is already true after moveToFirst, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                wcs.add(cursor.getWorldClock());
                cursor.moveToNext();
            }
        } finally {
            // The cursor is closed even if converting a row throws.
            cursor.close();
        }

        return wcs;
    }

    public WorldClock getWorldClock(int widgetId) {
        WorldClockCursorWrapper cursor = queryWorldClocks(
                WorldClockTable.Cols.WIDGETID + " =?",
                new String[]{widgetId+""}
        );
        try {
            // Returns null when no row matches. If several rows match, the first one is returned.
            if (cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            return cursor.getWorldClock();
        } finally {
            cursor.close();
        }
    }

    private static ContentValues getContentValues(WorldClock wc) {
        ContentValues values = new ContentValues();
        // The widget id is stored as a string, the same form used in the selection arguments
        // above.
        values.put(WorldClockTable.Cols.WIDGETID, wc.getWidgetId()+"");
        values.put(WorldClockTable.Cols.TIMEZONE, wc.getTimezone());
        values.put(WorldClockTable.Cols.LOCATIONNAME, wc.getLocationName());
        values.put(WorldClockTable.Cols.DESIGN, wc.getDesign());

        return values;
    }

    /**
     * A null whereClause selects every row. No ordering is requested, so rows come back in
     * whatever order the database returns them.
     */
    private WorldClockCursorWrapper queryWorldClocks(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                WorldClockTable.NAME,
                null, // Columns - null selects all columns
                whereClause,
                whereArgs,
                null, // groupBy
                null, // having
                null
        );

        return new WorldClockCursorWrapper(cursor);
    }
}
