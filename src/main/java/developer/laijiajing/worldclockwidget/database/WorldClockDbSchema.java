package developer.laijiajing.worldclockwidget.database;

/**
 * <h1>World Clock Database Schema Class</h1>
 * <p>This class contains the nested classes that define
 * the constants for the database schema</p>
 */

public class WorldClockDbSchema {
    public static final class WorldClockTable {
        public static final String NAME = "worldclocks";
        public static final class Cols {
            /**
             * Shared by the create statement and cursor lookups; renaming one breaks reads of
             * databases already created.
             */
            public static final String WIDGETID = "WidgetId";
            public static final String TIMEZONE = "Timezone";
            public static final String LOCATIONNAME = "LocationName";
            public static final String DESIGN = "Design";
        }
    }
}
