/*
 * Shows a title-less dialog on a transparent window whose single button opens the store's
 * publisher search for the name in the developer string resource, then closes the dialog.
 */
package developer.laijiajing.worldclockwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Dialog that invites the user to the developer's other apps, opening the store's search for them.
 */
public class MoreAppDialog extends Dialog {
    /**
     * Kept so the click listener can start the store activity and read the developer string.
     */
    Context c;

    public MoreAppDialog(Context context) {
        super(context);
        this.c = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.more_app_dialog);

        findViewById(R.id.see_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:" + c.getString(R.string.developer))));
                dismiss();
            }
        });
    }
}
