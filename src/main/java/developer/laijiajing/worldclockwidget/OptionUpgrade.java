package developer.laijiajing.worldclockwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Dialog that offers the upgrade, which brings designs 9 to 16 and removes the ads. Its button
 * opens the app's store page; nothing here unlocks either.
 */
public class OptionUpgrade extends Dialog {
    Context c;

    public OptionUpgrade(Context context) {
        super(context);
        this.c = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.option_upgrade);

        findViewById(R.id.upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + c.getPackageName())));
                dismiss();
            }
        });
    }
}
