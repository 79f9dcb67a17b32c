/*
 * Runs without showing any screen when a widget is placed. It registers a clock for the widget id
 * with a default location and design, then draws the widget's first view. Finally, it returns that
 * id as a successful result and finishes.
 */
package developer.laijiajing.worldclockwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;

public class WidgetAdd extends AppCompatActivity
{
    int widgetid;

    String locationname="Kuala Lumpur", timezone="Asia/Kuala_Lumpur";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle extras=getIntent().getExtras();
        if (extras != null)
        {
            // widgetid stays 0 when there are no extras at all, and becomes INVALID_APPWIDGET_ID
            // when the extras lack this key.
            widgetid=extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        WorldClock worldclock = new WorldClock();
        worldclock.setWidgetId(widgetid);
        worldclock.setTimezone(timezone);
        worldclock.setLocationName(locationname);
        worldclock.setDesign(1);
        WorldClockControl.get(getApplicationContext()).addWorldClock(worldclock);

        AppWidgetManager awm= AppWidgetManager.getInstance(getApplicationContext());
        RemoteViews views=new RemoteViews(getPackageName(), R.layout.widget_white);

        views.setTextViewText(R.id.locationname, locationname);

        Intent config_intent = new Intent(getApplicationContext(), WidgetConfig.class);
        config_intent.putExtra("widgetid", widgetid);
        // The widget id is used as the request code to keep each widget's PendingIntent distinct.
        // Intents that differ only in extras would otherwise match and share one PendingIntent.
        PendingIntent config_pendingintent = PendingIntent.getActivity(
                getApplicationContext(),
                widgetid,
                config_intent,0);
        views.setOnClickPendingIntent(R.id.click, config_pendingintent);

        // setString calls a method named setTimeZone with this String on each view, so these four
        // views must provide that method.
        views.setString(R.id.hour, "setTimeZone", timezone);
        views.setString(R.id.minute, "setTimeZone", timezone);
        views.setString(R.id.ampm, "setTimeZone", timezone);
        views.setString(R.id.date, "setTimeZone", timezone);

        awm.updateAppWidget(widgetid, views);

        Intent resultValue=new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetid);
        // RESULT_OK with the id tells the widget host that setup succeeded.
        setResult(RESULT_OK, resultValue);

        finish();
    }
}
