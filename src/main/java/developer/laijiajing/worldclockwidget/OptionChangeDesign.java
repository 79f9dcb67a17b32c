/*
 * Shows a dialog that previews 16 widget designs using the clock saved for one widget, and reports
 * which design the user taps. onCreate looks up that widget's WorldClock by widgetid and reads its
 * location name and time zone. It then gives every preview the same name and sets its clock views
 * to that zone. For previews 9 to 16 it also shows the zone's GMT offset and its hour/minute
 * difference from the device's zone. A tap on any preview sends its 1-based number to the listener
 * registered through setOnDialogResultListener, then closes the dialog.
 */
package developer.laijiajing.worldclockwidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class OptionChangeDesign extends Dialog {
    /**
     * Key used in onCreate to fetch the stored WorldClock whose name and zone fill the previews.
     */
    int widgetid;
    Context c;
    /**
     * Starting values only; onCreate overwrites both fields with the stored clock's values before
     * any view uses them.
     */
    String locationname = "Kuala Lumpur";
    String timezone = "Asia/Kuala_Lumpur";

    public OptionChangeDesign(Context context, int widgetid) {
        super(context);
        this.c = context;
        this.widgetid = widgetid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Makes the window background transparent, so only the layout's own drawn shapes show
        // around the previews.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.option_change_design);
        // Uses the application context, so the lookup does not hold on to this dialog's context.
        WorldClockControl set = WorldClockControl.get(getContext().getApplicationContext());
        WorldClock wc = set.getWorldClock(widgetid);
        locationname = wc.getLocationName();
        timezone = wc.getTimezone();

        // Each of the 16 previews has a name label and hour, minute, date and AM/PM clocks; only
        // previews 9 to 16 also have the gmt and td labels.
        TextView tvLN1 = findViewById(R.id.locationname1);
        TextView tvLN2 = findViewById(R.id.locationname2);
        TextView tvLN3 = findViewById(R.id.locationname3);
        TextView tvLN4 = findViewById(R.id.locationname4);
        TextView tvLN5 = findViewById(R.id.locationname5);
        TextView tvLN6 = findViewById(R.id.locationname6);
        TextView tvLN7 = findViewById(R.id.locationname7);
        TextView tvLN8 = findViewById(R.id.locationname8);
        TextView tvLN9 = findViewById(R.id.locationname9);
        TextView tvLN10 = findViewById(R.id.locationname10);
        TextView tvLN11 = findViewById(R.id.locationname11);
        TextView tvLN12 = findViewById(R.id.locationname12);
        TextView tvLN13 = findViewById(R.id.locationname13);
        TextView tvLN14 = findViewById(R.id.locationname14);
        TextView tvLN15 = findViewById(R.id.locationname15);
        TextView tvLN16 = findViewById(R.id.locationname16);
        TextClock HC1 = findViewById(R.id.hour1);
        TextClock HC2 = findViewById(R.id.hour2);
        TextClock HC3 = findViewById(R.id.hour3);
        TextClock HC4 = findViewById(R.id.hour4);
        TextClock HC5 = findViewById(R.id.hour5);
        TextClock HC6 = findViewById(R.id.hour6);
        TextClock HC7 = findViewById(R.id.hour7);
        TextClock HC8 = findViewById(R.id.hour8);
        TextClock HC9 = findViewById(R.id.hour9);
        TextClock HC10 = findViewById(R.id.hour10);
        TextClock HC11 = findViewById(R.id.hour11);
        TextClock HC12 = findViewById(R.id.hour12);
        TextClock HC13 = findViewById(R.id.hour13);
        TextClock HC14 = findViewById(R.id.hour14);
        TextClock HC15 = findViewById(R.id.hour15);
        TextClock HC16 = findViewById(R.id.hour16);
        TextClock MC1 = findViewById(R.id.minute1);
        TextClock MC2 = findViewById(R.id.minute2);
        TextClock MC3 = findViewById(R.id.minute3);
        TextClock MC4 = findViewById(R.id.minute4);
        TextClock MC5 = findViewById(R.id.minute5);
        TextClock MC6 = findViewById(R.id.minute6);
        TextClock MC7 = findViewById(R.id.minute7);
        TextClock MC8 = findViewById(R.id.minute8);
        TextClock MC9 = findViewById(R.id.minute9);
        TextClock MC10 = findViewById(R.id.minute10);
        TextClock MC11 = findViewById(R.id.minute11);
        TextClock MC12 = findViewById(R.id.minute12);
        TextClock MC13 = findViewById(R.id.minute13);
        TextClock MC14 = findViewById(R.id.minute14);
        TextClock MC15 = findViewById(R.id.minute15);
        TextClock MC16 = findViewById(R.id.minute16);
        TextClock DC1 = findViewById(R.id.date1);
        TextClock DC2 = findViewById(R.id.date2);
        TextClock DC3 = findViewById(R.id.date3);
        TextClock DC4 = findViewById(R.id.date4);
        TextClock DC5 = findViewById(R.id.date5);
        TextClock DC6 = findViewById(R.id.date6);
        TextClock DC7 = findViewById(R.id.date7);
        TextClock DC8 = findViewById(R.id.date8);
        TextClock DC9 = findViewById(R.id.date9);
        TextClock DC10 = findViewById(R.id.date10);
        TextClock DC11 = findViewById(R.id.date11);
        TextClock DC12 = findViewById(R.id.date12);
        TextClock DC13 = findViewById(R.id.date13);
        TextClock DC14 = findViewById(R.id.date14);
        TextClock DC15 = findViewById(R.id.date15);
        TextClock DC16 = findViewById(R.id.date16);
        TextClock AC1 = findViewById(R.id.ampm1);
        TextClock AC2 = findViewById(R.id.ampm2);
        TextClock AC3 = findViewById(R.id.ampm3);
        TextClock AC4 = findViewById(R.id.ampm4);
        TextClock AC5 = findViewById(R.id.ampm5);
        TextClock AC6 = findViewById(R.id.ampm6);
        TextClock AC7 = findViewById(R.id.ampm7);
        TextClock AC8 = findViewById(R.id.ampm8);
        TextClock AC9 = findViewById(R.id.ampm9);
        TextClock AC10 = findViewById(R.id.ampm10);
        TextClock AC11 = findViewById(R.id.ampm11);
        TextClock AC12 = findViewById(R.id.ampm12);
        TextClock AC13 = findViewById(R.id.ampm13);
        TextClock AC14 = findViewById(R.id.ampm14);
        TextClock AC15 = findViewById(R.id.ampm15);
        TextClock AC16 = findViewById(R.id.ampm16);
        TextView gmt9 = findViewById(R.id.gmt9);
        TextView gmt10 = findViewById(R.id.gmt10);
        TextView gmt11 = findViewById(R.id.gmt11);
        TextView gmt12 = findViewById(R.id.gmt12);
        TextView gmt13 = findViewById(R.id.gmt13);
        TextView gmt14 = findViewById(R.id.gmt14);
        TextView gmt15 = findViewById(R.id.gmt15);
        TextView gmt16 = findViewById(R.id.gmt16);
        TextView td9 = findViewById(R.id.td9);
        TextView td10 = findViewById(R.id.td10);
        TextView td11 = findViewById(R.id.td11);
        TextView td12 = findViewById(R.id.td12);
        TextView td13 = findViewById(R.id.td13);
        TextView td14 = findViewById(R.id.td14);
        TextView td15 = findViewById(R.id.td15);
        TextView td16 = findViewById(R.id.td16);

        // All previews show the same location, so the designs differ only in layout, not in
        // content.
        tvLN1.setText(locationname);
        tvLN2.setText(locationname);
        tvLN3.setText(locationname);
        tvLN4.setText(locationname);
        tvLN5.setText(locationname);
        tvLN6.setText(locationname);
        tvLN7.setText(locationname);
        tvLN8.setText(locationname);
        tvLN9.setText(locationname);
        tvLN10.setText(locationname);
        tvLN11.setText(locationname);
        tvLN12.setText(locationname);
        tvLN13.setText(locationname);
        tvLN14.setText(locationname);
        tvLN15.setText(locationname);
        tvLN16.setText(locationname);
        // Without setTimeZone a TextClock shows device time; these calls make every hour, minute,
        // date and AM/PM field follow the widget's zone.
        HC1.setTimeZone(timezone);
        HC2.setTimeZone(timezone);
        HC3.setTimeZone(timezone);
        HC4.setTimeZone(timezone);
        HC5.setTimeZone(timezone);
        HC6.setTimeZone(timezone);
        HC7.setTimeZone(timezone);
        HC8.setTimeZone(timezone);
        HC9.setTimeZone(timezone);
        HC10.setTimeZone(timezone);
        HC11.setTimeZone(timezone);
        HC12.setTimeZone(timezone);
        HC13.setTimeZone(timezone);
        HC14.setTimeZone(timezone);
        HC15.setTimeZone(timezone);
        HC16.setTimeZone(timezone);
        MC1.setTimeZone(timezone);
        MC2.setTimeZone(timezone);
        MC3.setTimeZone(timezone);
        MC4.setTimeZone(timezone);
        MC5.setTimeZone(timezone);
        MC6.setTimeZone(timezone);
        MC7.setTimeZone(timezone);
        MC8.setTimeZone(timezone);
        MC9.setTimeZone(timezone);
        MC10.setTimeZone(timezone);
        MC11.setTimeZone(timezone);
        MC12.setTimeZone(timezone);
        MC13.setTimeZone(timezone);
        MC14.setTimeZone(timezone);
        MC15.setTimeZone(timezone);
        MC16.setTimeZone(timezone);
        DC1.setTimeZone(timezone);
        DC2.setTimeZone(timezone);
        DC3.setTimeZone(timezone);
        DC4.setTimeZone(timezone);
        DC5.setTimeZone(timezone);
        DC6.setTimeZone(timezone);
        DC7.setTimeZone(timezone);
        DC8.setTimeZone(timezone);
        DC9.setTimeZone(timezone);
        DC10.setTimeZone(timezone);
        DC11.setTimeZone(timezone);
        DC12.setTimeZone(timezone);
        DC13.setTimeZone(timezone);
        DC14.setTimeZone(timezone);
        DC15.setTimeZone(timezone);
        DC16.setTimeZone(timezone);
        AC1.setTimeZone(timezone);
        AC2.setTimeZone(timezone);
        AC3.setTimeZone(timezone);
        AC4.setTimeZone(timezone);
        AC5.setTimeZone(timezone);
        AC6.setTimeZone(timezone);
        AC7.setTimeZone(timezone);
        AC8.setTimeZone(timezone);
        AC9.setTimeZone(timezone);
        AC10.setTimeZone(timezone);
        AC11.setTimeZone(timezone);
        AC12.setTimeZone(timezone);
        AC13.setTimeZone(timezone);
        AC14.setTimeZone(timezone);
        AC15.setTimeZone(timezone);
        AC16.setTimeZone(timezone);

        // Default result, kept when the device and target offsets are equal, since no branch below
        // then assigns a new value.
        String ltzh = "+0H";
        int mins;
        int hours;
        TimeZone localtz = TimeZone.getDefault();
        // Offset in milliseconds at the current instant, so daylight saving in effect now is
        // included.
        int localoffset = localtz.getOffset(GregorianCalendar.getInstance(localtz).getTimeInMillis());
        // Integer division truncates toward zero, so hours and mins share the offset's sign. For
        // -5:30 (-19800000 ms), hours is -5 and mins is -330 % 60 = -30; Math.abs below turns
        // these into "05" and "30".
        hours = localoffset / 3600000;
        mins = localoffset / 60000 % 60;
        String gmths = String.format("%02d", Math.abs(hours));
        String gmtms = String.format("%02d", Math.abs(mins));
        // A zero offset takes the "+" branch and gives "GMT+00:00"; the sign character at index 3
        // is what the difference checks below compare.
        String localgmt = localoffset >= 0 ? "GMT" + "+" + gmths + ":" + gmtms : "GMT" + "-" + gmths + ":" + gmtms;

        // Java's TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown
        // stored zone shows as "GMT+00:00".
        TimeZone tz1 = TimeZone.getTimeZone(timezone);
        int utcoffset = tz1.getOffset(GregorianCalendar.getInstance(tz1).getTimeInMillis());
        hours = utcoffset / 3600000;
        mins = utcoffset / 60000 % 60;
        gmths = String.format("%02d", Math.abs(hours));
        gmtms = String.format("%02d", Math.abs(mins));
        String gmt = utcoffset >= 0 ? "GMT" + "+" + gmths + ":" + gmtms : "GMT" + "-" + gmths + ":" + gmtms;

        // Difference from the local zone, e.g. "+8H" or "-5H30M"
        if (localgmt.substring(3, 4).equalsIgnoreCase("+") && gmt.substring(3, 4).equalsIgnoreCase("-")) {
            // Device zone is at or east of GMT and target is west, so the target is behind and the
            // label gets "-". Device +8 (28800000) and target -5 (-18000000) give time 46800000,
            // so the label is "-13H".
            int time = localoffset - utcoffset;
            hours = time / 3600000;
            mins = (time / 60000) % 60;
            ltzh = "-" + hours + "H";
            // Minutes are added only when not zero; the difference is positive here, so both parts
            // print without extra signs.
            ltzh = mins != 0 ? "-" + hours + "H" + mins + "M" : ltzh;
        }
        // Mirror of the case above: device behind GMT and target ahead, so time is positive and
        // the label gets "+".
        if (localgmt.substring(3, 4).equalsIgnoreCase("-") && gmt.substring(3, 4).equalsIgnoreCase("+")) {
            int time = utcoffset - localoffset;
            hours = time / 3600000;
            mins = (time / 60000) % 60;
            ltzh = "+" + hours + "H";
            ltzh = mins != 0 ? "+" + hours + "H" + mins + "M" : ltzh;
        }
        // Both offsets are non-negative, so the sign characters cannot settle the direction and
        // the raw offsets are compared instead.
        if (localgmt.substring(3, 4).equalsIgnoreCase("+") && gmt.substring(3, 4).equalsIgnoreCase("+")) {
            if (localoffset > utcoffset) {
                // Device +8 and target +5:30 (19800000): time is 9000000, giving hours 2 and mins
                // 150 % 60 = 30, so the label reads "-2H30M".
                int time = localoffset - utcoffset;
                hours = time / 3600000;
                mins = (time / 60000) % 60;
                ltzh = "-" + hours + "H";
                ltzh = mins != 0 ? "-" + hours + "H" + mins + "M" : ltzh;
            }
            // Target ahead of device. If the offsets are equal, neither branch runs and the label
            // stays "+0H".
            if (utcoffset > localoffset) {
                int time = utcoffset - localoffset;
                hours = time / 3600000;
                mins = (time / 60000) % 60;
                ltzh = "+" + hours + "H";
                ltzh = mins != 0 ? "+" + hours + "H" + mins + "M" : ltzh;
            }
        }
        // Both offsets are negative. Subtracting the smaller from the larger still gives a
        // positive time, so the label's sign comes only from which zone is ahead.
        if (localgmt.substring(3, 4).equalsIgnoreCase("-") && gmt.substring(3, 4).equalsIgnoreCase("-")) {
            if (localoffset > utcoffset) {
                int time = localoffset - utcoffset;
                hours = time / 3600000;
                mins = (time / 60000) % 60;
                ltzh = "-" + hours + "H";
                ltzh = mins != 0 ? "-" + hours + "H" + mins + "M" : ltzh;
            }
            if (utcoffset > localoffset) {
                int time = utcoffset - localoffset;
                hours = time / 3600000;
                mins = (time / 60000) % 60;
                ltzh = "+" + hours + "H";
                ltzh = mins != 0 ? "+" + hours + "H" + mins + "M" : ltzh;
            }
        }
        // Only previews 9 to 16 have GMT and difference labels in this layout.
        gmt9.setText(gmt);
        gmt10.setText(gmt);
        gmt11.setText(gmt);
        gmt12.setText(gmt);
        gmt13.setText(gmt);
        gmt14.setText(gmt);
        gmt15.setText(gmt);
        gmt16.setText(gmt);
        td9.setText(ltzh);
        td10.setText(ltzh);
        td11.setText(ltzh);
        td12.setText(ltzh);
        td13.setText(ltzh);
        td14.setText(ltzh);
        td15.setText(ltzh);
        td16.setText(ltzh);

        // Clickable containers, one per preview; their 1-based index is the design number sent
        // back.
        LinearLayout design1 = findViewById(R.id.design1);
        LinearLayout design2 = findViewById(R.id.design2);
        LinearLayout design3 = findViewById(R.id.design3);
        LinearLayout design4 = findViewById(R.id.design4);
        LinearLayout design5 = findViewById(R.id.design5);
        LinearLayout design6 = findViewById(R.id.design6);
        LinearLayout design7 = findViewById(R.id.design7);
        LinearLayout design8 = findViewById(R.id.design8);
        LinearLayout design9 = findViewById(R.id.design9);
        LinearLayout design10 = findViewById(R.id.design10);
        LinearLayout design11 = findViewById(R.id.design11);
        LinearLayout design12 = findViewById(R.id.design12);
        LinearLayout design13 = findViewById(R.id.design13);
        LinearLayout design14 = findViewById(R.id.design14);
        LinearLayout design15 = findViewById(R.id.design15);
        LinearLayout design16 = findViewById(R.id.design16);

        design1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnDialogResultListener must
                // be called before the user can tap. The result is sent before dismiss, while the
                // dialog is still showing.
                mOnDialogResult.DialogResult(1);
                dismiss();
            }
        });
        design2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogResult.DialogResult(2);
                dismiss();
            }
        });
        design3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogResult.DialogResult(3);
                dismiss();
            }
        });
        design4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogResult.DialogResult(4);
                dismiss();
            }
        });
        design5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogResult.DialogResult(5);
                dismiss();
            }
        });
        design6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogResult.DialogResult(6);
                dismiss();
            }
        });
        design7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogResult.DialogResult(7);
                dismiss();
            }
        });
        design8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogResult.DialogResult(8);
                dismiss();
            }
        });
        design9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previews 9 to 16 report in the same way; the number passed always matches the
                // container's index.
                mOnDialogResult.DialogResult(9);
                dismiss();
            }
        });
        design10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogResult.DialogResult(10);
                dismiss();
            }
        });
        design11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogResult.DialogResult(11);
                dismiss();
            }
        });
        design12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogResult.DialogResult(12);
                dismiss();
            }
        });
        design13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogResult.DialogResult(13);
                dismiss();
            }
        });
        design14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogResult.DialogResult(14);
                dismiss();
            }
        });
        design15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogResult.DialogResult(15);
                dismiss();
            }
        });
        design16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Last preview. The numbers sent cover 1 to 16 with no gaps.
                mOnDialogResult.DialogResult(16);
                dismiss();
            }
        });


    }

    //INTERFACE
    onDialogResult mOnDialogResult;

    /**
     * Replaces any earlier listener. Only one receiver gets the chosen design.
     */
    public void setOnDialogResultListener(onDialogResult r) {
        mOnDialogResult = r;
    }

    /**
     * Receives the chosen design number, 1 to 16, once per tap before the dialog closes.
     */
    public interface onDialogResult {
        void DialogResult(int design);
    }
}
