/*
 * Shows a title-less rating prompt on a transparent window. onCreate wires both buttons, and the
 * only state either one leaves behind is the rated flag.
 */
package developer.laijiajing.worldclockwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Dialog that asks for a rating. "Rate" stores "user_rated" in the "rate_us_dialog" preferences,
 * which WidgetConfig.askForReview reads, and opens the app's store page; "later" only closes it.
 */
public class RateUsDialog extends Dialog {
    Context c;

    public RateUsDialog(Context context) {
        super(context);
        this.c = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.rate_us_dialog);

        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the application context's preferences, so the flag lands in the same file
                // whichever context opened the dialog.
                SharedPreferences.Editor editor = c.getApplicationContext()
                        .getSharedPreferences("rate_us_dialog", Context.MODE_PRIVATE).edit();
                editor.putBoolean("user_rated", true);
                // commit writes at once, so the flag is stored before the store activity starts
                // and before the settings screen is opened again.
                editor.commit();
                c.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + c.getPackageName())));
                dismiss();
            }
        });

        findViewById(R.id.later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores nothing, so the prompt can appear again on a later opening.
                dismiss();
            }
        });
    }
}
