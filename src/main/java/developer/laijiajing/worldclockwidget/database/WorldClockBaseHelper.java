package developer.laijiajing.worldclockwidget.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import developer.laijiajing.worldclockwidget.database.WorldClockDbSchema.WorldClockTable;

/**
 * <h1>World Clock Base Helper Class</h1>
 * <p>This class extends the SQLiteOpenHelper
 * class to create the database.</p>
 */

public class WorldClockBaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "developerlaijiajingworldclockwidget.db";
    /**
     * onUpgrade does nothing, so raising this number leaves an existing table unchanged; added
     * columns would only appear on fresh installs.
     */
    private static final int VERSION = 1;

    /**
     * The class constructor.
     * @param context the context.
     */
    public WorldClockBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * The method to create the database.
     * @param sqLiteDatabase the database to create the table in
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Columns after _id have no declared type, so SQLite keeps each value as it was given; the
        // widget ID may come back as text.
        sqLiteDatabase.execSQL("create table " + WorldClockTable.NAME
            + "( _id integer primary key autoincrement, "
            + WorldClockTable.Cols.WIDGETID + ", "
            + WorldClockTable.Cols.TIMEZONE + ", "
            + WorldClockTable.Cols.LOCATIONNAME + ", "
            + WorldClockTable.Cols.DESIGN +
            " )");
    }

    /**
     * Called when the database version changes; no migration is done.
     * @param sqLiteDatabase the database
     * @param i the old version
     * @param i1 the new version
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }
}
