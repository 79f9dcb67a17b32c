/*
 * Holds one stored clock: the widget id, timezone string, label and design number.
 * WorldClockControl saves and loads these objects, and WidgetConfig and WidgetProvider draw
 * widgets from them.
 */
package developer.laijiajing.worldclockwidget;

public class WorldClock {
    int WidgetId;
    String Timezone,LocationName;
    /**
     * Design values 1 to 8 choose a widget layout.
     */
    int Design;

    public int getWidgetId() {
        return WidgetId;
    }

    public void setWidgetId(int widgetId) {
        WidgetId = widgetId;
    }

    public String getTimezone() {
        return Timezone;
    }

    public void setTimezone(String timezone) {
        Timezone = timezone;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationname) {
        LocationName = locationname;
    }

    public int getDesign(){
        return Design;
    }

    public void setDesign(int design) {
        Design = design;
    }
}
