/*
 * Shows a borderless dialog whose text field starts with one widget's stored location name.
 * Tapping the save icon hands the edited text to the registered listener and closes the dialog.
 */
package developer.laijiajing.worldclockwidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

public class OptionEditLabel extends Dialog
{
    Context context;
    /**
     * Must be set through setOnDialogResultListener before the save icon is tapped, since the
     * click handler calls it without a check.
     */
    onDialogResult mOnDialogResult;

    int widgetid;

    public interface onDialogResult
    {
        public void DialogResult(String label);
    }

    public OptionEditLabel(Context context, int widgetid)
    {
        super(context);
        this.context=context;
        this.widgetid=widgetid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features can only be requested before setContentView adds content, so this call
        // has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.option_edit_label);

        Context cwa= getContext().getApplicationContext();
        WorldClock worldclock= WorldClockControl.get(cwa).getWorldClock(widgetid);

        final EditText edit = findViewById(R.id.edit);
        edit.setText(worldclock.getLocationName());

        ImageView save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The text is passed exactly as typed, including an empty string; this dialog
                // stores nothing itself, so saving is left to the listener.
                mOnDialogResult.DialogResult(
                        edit.getText().toString()
                );
                OptionEditLabel.this.dismiss();
            }
        });

    }

    public void setOnDialogResultListener(onDialogResult dialogResultListener)
    {
        mOnDialogResult = dialogResultListener;
    }
}
