/*
 * Keeps home-screen clock widgets in step with the database. onUpdate rebuilds the view of every
 * stored WorldClock row, using the same design-to-layout mapping, tap intent and timezone calls as
 * WidgetConfig.updateWidget. onDeleted removes the row of each widget id the system reports as
 * deleted.
 */
package developer.laijiajing.worldclockwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.List;

public class WidgetProvider extends AppWidgetProvider {
    // Redraws every stored clock widget with its saved design, label and timezone
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // The loop covers every row in the database, not just the ids in appWidgetIds.
        List<WorldClock>wcs=WorldClockControl.get(context.getApplicationContext()).getWorldClocks();
        for(int i=0;i<wcs.size();i++){
            WorldClock wc=wcs.get(i);
            // Designs 1 to 8 select the coloured layouts. Keep this switch identical to the one in
            // WidgetConfig.updateWidget.
            int LayoutId = 0;
            switch (wc.getDesign()){
                case 1:
                    LayoutId = R.layout.widget_white;
                    break;
                case 2:
                    LayoutId = R.layout.widget_black;
                    break;
                case 3:
                    LayoutId = R.layout.widget_yellow;
                    break;
                case 4:
                    LayoutId = R.layout.widget_red;
                    break;
                case 5:
                    LayoutId = R.layout.widget_pink;
                    break;
                case 6:
                    LayoutId = R.layout.widget_blue;
                    break;
                case 7:
                    LayoutId = R.layout.widget_orange;
                    break;
                case 8:
                    LayoutId = R.layout.widget_green;
                    break;
                default:
                    break;
            }
            AppWidgetManager wm = AppWidgetManager.getInstance(context.getApplicationContext());

            RemoteViews views = new RemoteViews(context.getPackageName(), LayoutId);

            views.setTextViewText(R.id.locationname, wc.getLocationName());

            // A tap opens WidgetConfig with this row's widget id. The id is also the request code,
            // so each widget gets its own PendingIntent.
            Intent intent = new Intent(context.getApplicationContext(), WidgetConfig.class);
            intent.putExtra("widgetid", wc.getWidgetId());
            PendingIntent pi = PendingIntent.getActivity(context.getApplicationContext(), wc.getWidgetId(), intent, 0);
            views.setOnClickPendingIntent(R.id.click, pi);

            // Calls setTimeZone by name on the four time views, so each clock follows its stored
            // zone.
            views.setString(R.id.hour, "setTimeZone", wc.getTimezone());
            views.setString(R.id.minute, "setTimeZone", wc.getTimezone());
            views.setString(R.id.ampm, "setTimeZone", wc.getTimezone());
            views.setString(R.id.date, "setTimeZone", wc.getTimezone());

            // Each widget is updated under its own stored id, replacing its whole view.
            wm.updateAppWidget(wc.getWidgetId(), views);
        }
    }

    // This is called when the widget is deleted by user
    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        // Each deleted id's row is removed. An id with no matching row deletes nothing.
        for(int i=0, n=appWidgetIds.length; i < n; i++){
            // get returns the same singleton on every pass, so fetching it inside the loop opens
            // no new database.
            WorldClockControl control= WorldClockControl.get(context.getApplicationContext());
            control.deleteWorldClock(appWidgetIds[i]);
        }
    }
}
