/*
 * Shows a dialog with a scrolling list of 27 fixed whole-hour UTC offsets, from GMT-12:00 to
 * GMT+14:00, and returns the one the user taps. Each row of the ccid table gives a row's two text
 * labels and its zone ID, and the row index is the list position. A tapped row passes its second
 * column and its zone ID to the registered listener, then closes the dialog.
 */
package developer.laijiajing.worldclockwidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class OptionCustomTimezone extends Dialog {
    Context c;

    /**
     * Columns are display label, second text, and zone ID. The Etc/GMT IDs use the POSIX sign
     * convention, reversed from the label: row 20, "GMT+08:00", maps to "Etc/GMT-8", which is 8
     * hours ahead of UTC.
     */
    String[][] ccid = {
            {"GMT-12:00", "???", "Etc/GMT+12"},
            {"GMT-11:00", "???", "Etc/GMT+11"},
            {"GMT-10:00", "???", "Etc/GMT+10"},
            {"GMT-09:00", "???", "Etc/GMT+9"},
            {"GMT-08:00", "???", "Etc/GMT+8"},
            {"GMT-07:00", "???", "Etc/GMT+7"},
            {"GMT-06:00", "???", "Etc/GMT+6"},
            {"GMT-05:00", "???", "Etc/GMT+5"},
            {"GMT-04:00", "???", "Etc/GMT+4"},
            {"GMT-03:00", "???", "Etc/GMT+3"},
            {"GMT-02:00", "???", "Etc/GMT+2"},
            {"GMT-01:00", "???", "Etc/GMT+1"},
            {"GMT+00:00", "???", "Etc/GMT0"},
            {"GMT+01:00", "???", "Etc/GMT-1"},
            {"GMT+02:00", "???", "Etc/GMT-2"},
            {"GMT+03:00", "???", "Etc/GMT-3"},
            {"GMT+04:00", "???", "Etc/GMT-4"},
            {"GMT+05:00", "???", "Etc/GMT-5"},
            {"GMT+06:00", "???", "Etc/GMT-6"},
            {"GMT+07:00", "???", "Etc/GMT-7"},
            {"GMT+08:00", "???", "Etc/GMT-8"},
            {"GMT+09:00", "???", "Etc/GMT-9"},
            {"GMT+10:00", "???", "Etc/GMT-10"},
            {"GMT+11:00", "???", "Etc/GMT-11"},
            {"GMT+12:00", "???", "Etc/GMT-12"},
            {"GMT+13:00", "???", "Etc/GMT-13"},
            {"GMT+14:00", "???", "Etc/GMT-14"}};

    public OptionCustomTimezone(Context context) {
        super(context);
        this.c = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.option_set_timezone2);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(c));
        // The list has one row per ccid entry; the adapter and holders read the outer table
        // directly.
        rv.setAdapter(new LocationAdapter());
    }

    //INTERFACE
    OptionCustomTimezone.onDialogResult mOnDialogResult;
    public void setOnDialogResultListener(OptionCustomTimezone.onDialogResult r) {
        mOnDialogResult = r;
    }
    /**
     * Gets the row's second column, not its GMT label, together with the Etc zone ID.
     */
    public interface onDialogResult {
        void DialogResult(String result, String timezone);
    }

    private class LocationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Position saved at bind time, so a tap reads the row this recycled holder is showing now.
         */
        int po;
        public LocationHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            po = position;
            TextView country = itemView.findViewById(R.id.country);
            TextView city = itemView.findViewById(R.id.city);
            // The view with id "country" shows the GMT label, and the view with id "city" shows
            // the second column.
            country.setText(ccid[position][0]);
            city.setText(ccid[position][1]);
        }

        @Override
        public void onClick(View v) {
            // No null check on the listener, so it must be set before the list can be tapped. The
            // result is delivered before the dialog is dismissed.
            mOnDialogResult.DialogResult(ccid[po][1], ccid[po][2]);
            dismiss();
        }
    }

    private class LocationAdapter extends RecyclerView.Adapter<LocationHolder> {
        @NonNull
        @Override
        public LocationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(c.getApplicationContext());
            // Passing the parent with attachToRoot false gives the row correct layout params and
            // leaves adding it to the RecyclerView.
            View view = layoutInflater.inflate(R.layout.option_set_timezone_rv_item, parent, false);
            return new LocationHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LocationHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // Fixed at the table's 27 rows; changing the ccid table changes the list length.
            return ccid.length;
        }
    }
}
