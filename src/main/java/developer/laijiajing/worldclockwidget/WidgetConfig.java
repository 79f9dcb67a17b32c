/*
 * Runs the settings screen for a single clock widget, whose id arrives in the "widgetid" intent
 * extra. Each option row opens a dialog. The dialog's result loads the stored WorldClock for that
 * id, changes the timezone, label or design, writes it back through WorldClockControl, and redraws
 * the home-screen widget with updateWidget. Other rows open the upgrade and more-apps dialogs.
 * Each creation also bumps a launch counter in SharedPreferences that can bring up a rating
 * dialog. The activity finishes whenever it is paused, except while the more-apps dialog is open,
 * and onDestroy dismisses every dialog it created.
 */
package developer.laijiajing.worldclockwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class WidgetConfig extends AppCompatActivity{

    /**
     * Id of the widget being configured. It stays 0 when the intent carries no extras. It is also
     * the key for every database read and write and the request code of the widget's tap
     * PendingIntent.
     */
    int widgetid;

    TextView settimezone,customtimezone,editlabel, changedesign,remove_ads,more;

    LinearLayout ads;

    /**
     * Dialogs are kept in fields only so onDestroy can dismiss them. Each click builds a new
     * instance and overwrites the field, so only the latest dialog of each kind is held.
     */
    OptionSetTimezone ost;
    OptionCustomTimezone oct;
    OptionEditLabel oel;
    OptionChangeDesign ocd;
    OptionUpgrade ou;
    MoreAppDialog mad;
    RateUsDialog rud;

    /**
     * While false, onPause leaves the activity running. It is cleared when the more-apps dialog
     * opens and set back when that dialog is dismissed.
     */
    boolean can_destroy = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt falls back to 0 when the extras exist but hold no "widgetid" key.
            widgetid = extras.getInt("widgetid", 0);
        }
        setContentView(R.layout.config_widget);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        settimezone = findViewById(R.id.set_timezone);
        settimezone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ost = new OptionSetTimezone(WidgetConfig.this);

                ost.setOnDialogResultListener(new OptionSetTimezone.onDialogResult(){

                    @Override
                    public void DialogResult(String ln, String tz){
                        // This is a read-modify-write. The stored row for widgetid is fetched, its
                        // timezone and label are replaced and its design is kept, then
                        // updateWorldClock writes it back using the widget id as the match.
                        WorldClockControl control= WorldClockControl.get(getApplicationContext());
                        WorldClock wc=control.getWorldClock(widgetid);

                        // Setting the id again guarantees that the update's WHERE clause targets
                        // this widget's row.
                        wc.setWidgetId(widgetid);
                        wc.setTimezone(tz);
                        wc.setLocationName(ln);
                        wc.setDesign(wc.getDesign());
                        control.updateWorldClock(wc);
                        // The widget is redrawn from the object just saved, so the screen shows
                        // the same values as the database.
                        updateWidget(wc.getTimezone(),wc.getLocationName(),wc.getDesign());
                    }
                });

                ost.show();
            }
        });

        customtimezone=findViewById(R.id.custom_timezone);
        customtimezone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oct = new OptionCustomTimezone(WidgetConfig.this);

                oct.setOnDialogResultListener(new OptionCustomTimezone.onDialogResult(){

                    @Override
                    public void DialogResult(String ln, String tz){
                        // This follows the same save-and-redraw flow as the timezone list, but the
                        // label and timezone come from the custom timezone dialog.
                        WorldClockControl control= WorldClockControl.get(getApplicationContext());
                        WorldClock wc=control.getWorldClock(widgetid);

                        wc.setWidgetId(widgetid);
                        wc.setTimezone(tz);
                        wc.setLocationName(ln);
                        wc.setDesign(wc.getDesign());
                        control.updateWorldClock(wc);
                        updateWidget(wc.getTimezone(),wc.getLocationName(),wc.getDesign());
                    }
                });

                oct.show();
            }
        });

        editlabel=findViewById(R.id.edit_label);
        editlabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oel = new OptionEditLabel(WidgetConfig.this,widgetid);

                oel.setOnDialogResultListener(new OptionEditLabel.onDialogResult(){

                    @Override
                    public void DialogResult(String ln){

                        // Only the label changes here. The stored timezone and design are written
                        // back unchanged.
                        WorldClockControl control= WorldClockControl.get(getApplicationContext());
                        WorldClock wc=control.getWorldClock(widgetid);

                        wc.setWidgetId(widgetid);
                        wc.setTimezone(wc.getTimezone());
                        wc.setLocationName(ln);
                        wc.setDesign(wc.getDesign());
                        control.updateWorldClock(wc);
                        updateWidget(wc.getTimezone(),wc.getLocationName(),wc.getDesign());
                    }
                });

                oel.show();
            }
        });

        changedesign=findViewById(R.id.change_design);
        changedesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ocd = new OptionChangeDesign(WidgetConfig.this,widgetid);

                ocd.setOnDialogResultListener(new OptionChangeDesign.onDialogResult(){

                    @Override
                    public void DialogResult(int design){
                        // Designs below 9 are saved and drawn; updateWidget maps 1 to 8 onto
                        // layouts. Any value of 9 or more opens the upgrade dialog instead and
                        // nothing is saved. For example, 3 is stored and drawn with widget_yellow,
                        // while 9 only shows OptionUpgrade.
                        if(design<9){
                            WorldClockControl control= WorldClockControl.get(getApplicationContext());
                            WorldClock wc=control.getWorldClock(widgetid);

                            wc.setWidgetId(widgetid);
                            wc.setTimezone(wc.getTimezone());
                            wc.setLocationName(wc.getLocationName());
                            wc.setDesign(design);
                            control.updateWorldClock(wc);
                            updateWidget(wc.getTimezone(),wc.getLocationName(),wc.getDesign());
                        }else{
                            ou = new OptionUpgrade(WidgetConfig.this);
                            ou.show();
                        }
                    }
                });

                ocd.show();
            }
        });

        remove_ads=findViewById(R.id.remove_ads);
        remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ou = new OptionUpgrade(WidgetConfig.this);
                ou.show();
            }
        });

        Animation blinker= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.blink);
        more=findViewById(R.id.more);
        more.setAnimation(blinker);
        ads =findViewById(R.id.ads);
        ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is cleared before the dialog shows, so a pause while the more-apps dialog
                // is open does not finish the activity underneath it.
                can_destroy = false;
                mad = new MoreAppDialog(WidgetConfig.this);
                mad.setOnDismissListener(new DialogInterface.OnDismissListener(){

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        can_destroy = true;
                    }
                });
                mad.show();
            }
        });

        // Runs on every creation of the activity, and each run counts as one launch toward the
        // rating prompt.
        askForReview();
    }

    /**
     * Builds the full widget view for widgetid from design number d, timezone tz and label ln,
     * then pushes it to the home screen. The design-to-layout mapping matches
     * WidgetProvider.onUpdate, so a widget looks the same whichever path redraws it.
     */
    private void updateWidget(String tz, String ln, int d){
        int LayoutId = 0;
        switch (d){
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

        AppWidgetManager wm = AppWidgetManager.getInstance(getApplicationContext());

        RemoteViews views = new RemoteViews(getPackageName(), LayoutId);

        views.setTextViewText(R.id.locationname, ln);

        // Tapping the widget's click area reopens this activity for the same widget id.
        Intent i = new Intent(getApplicationContext(), WidgetConfig.class);
        i.putExtra("widgetid", widgetid);
        // Using widgetid as the request code keeps each widget's PendingIntent distinct.
        // PendingIntents that differ only in extras would otherwise be treated as the same one.
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), widgetid, i, 0);
        views.setOnClickPendingIntent(R.id.click, pi);

        // setString calls a method named setTimeZone on each of the four views, passing tz, so
        // hour, minute, AM/PM and date all follow the chosen zone.
        views.setString(R.id.hour, "setTimeZone", tz);
        views.setString(R.id.minute, "setTimeZone", tz);
        views.setString(R.id.ampm, "setTimeZone", tz);
        views.setString(R.id.date, "setTimeZone", tz);

        // The whole view set is replaced, which is why the label, tap action and timezones are all
        // set again on every update.
        wm.updateAppWidget(widgetid, views);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen normally ends the activity, so the next tap on the widget starts it
        // fresh.
        if(can_destroy){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before the activity is destroyed, so none of them outlives
        // the activity's window.
        if(rud!=null){
            rud.dismiss();
        }
        if(mad!=null){
            mad.dismiss();
        }
        if(ost!=null){
            ost.dismiss();
        }
        if(oct!=null){
            oct.dismiss();
        }
        if(oel!=null){
            oel.dismiss();
        }
        if(ocd!=null){
            ocd.dismiss();
        }
        if(ou!=null){
            ou.dismiss();
        }
        super.onDestroy();
    }

    private void askForReview(){
        // The "rate_us_dialog" preferences hold a launch count and a "user_rated" flag. The flag
        // is only read here.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("rate_us_dialog", MODE_PRIVATE);
        boolean b = prefs.getBoolean("user_rated",false);
        int n = prefs.getInt("count",0);
        // The count stops growing at 16, so writes stop after the sixteenth launch. Trace: the
        // first launch goes 0 to 1, the fifth reaches 5 and the fifteenth reaches 15. From then on
        // n stays at 16 and never matches 5 or 15 again.
        if(n<16){
            n=n+1;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("count",n);
            // commit writes synchronously, so the new count is on disk before the check below.
            editor.commit();
        }
        // The prompt appears at most twice, on the fifth and fifteenth launches, and only while
        // user_rated is false.
        if(!b&&(n==5||n==15)){
            rud = new RateUsDialog(this);
            // The dialog cannot be dismissed by touching outside it.
            rud.setCanceledOnTouchOutside(false);
            rud.show();
        }
    }
}
