/*
 * Shows a scrollable list of country and city pairs in a dialog. When a row is tapped, it passes
 * that row's city name and time zone ID to a registered listener and closes. The rows come from a
 * fixed table, which the adapter and holder index by position, both to draw each row and to answer
 * taps. The dialog remembers how far the list was scrolled by writing a row index to shared
 * preferences on every scroll event. The next time the dialog is created, it scrolls back toward
 * that row.
 */
package developer.laijiajing.worldclockwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class OptionSetTimezone extends Dialog
{
    /**
     * Context passed to the constructor; used for the layout manager, the preferences lookup and
     * the inflater.
     */
    Context context;

    /**
     * Receives the chosen city and zone ID; it must be set through setOnDialogResultListener
     * before any row is tapped, as onClick calls it without a null check.
     */
    onDialogResult mOnDialogResult;
    /**
     * Each row holds three strings at indexes 0, 1 and 2: column 0 is only displayed, column 1 is
     * displayed and returned as the location, and column 2 is the zone ID returned for the clock.
     * Row order is list order, and the saved scroll value is a row index, so inserting, removing
     * or reordering rows shifts where a saved position lands. Several rows share one zone ID
     * (Europe/Belgrade appears for both Kosovo and Serbia), which works because rows are chosen by
     * position, not by ID.
     */
    String[][] ccid = {
            // first = country, second = city, third = timezone
            { "Afghanistan", "Kabul", "Asia/Kabul" },
            { "Albania", "Tirana", "Europe/Tirane" },
            { "Algeria", "Algiers", "Africa/Algiers" },
            { "Andorra", "Andorra la Vella", "Europe/Andorra" },
            { "Angola", "Luanda", "Africa/Luanda" },
            { "Argentina", "Buenos Aires", "America/Buenos_Aires" },
            { "Armenia", "Yerevan", "Asia/Yerevan" },
            { "Australia", "Adelaide", "Australia/Adelaide" },
            { "Australia", "Brisbane", "Australia/Brisbane" },
            { "Australia", "Darwin", "Australia/Darwin" },
            { "Australia", "Eucla", "Australia/Eucla" },
            { "Australia", "Perth", "Australia/Perth" },
            { "Australia", "Canberra", "Australia/Sydney" },
            { "Austria", "Vienna", "Europe/Vienna" },
            { "Azerbaijan", "Baku", "Asia/Baku" },
            { "Bahamas", "Nassau", "America/Nassau" },
            { "Bahrain", "Manama", "Asia/Bahrain" },
            { "Bangladesh", "Dhaka", "Asia/Dhaka" },
            { "Belarus", "Minsk", "Europe/Minsk" },
            { "Belgium", "Brussels", "Europe/Brussels" },
            { "Belize", "Belmopan", "America/Belize" },
            { "Benin", "Porto-Novo", "Africa/Porto-Novo" },
            { "Bhutan", "Thimphu", "Asia/Thimphu" },
            { "Bolivia", "Sucre", "America/La_Paz" },
            { "Bosnia-Herzegovina", "Sarajevo", "Europe/Sarajevo" },
            { "Botswana", "Gaborone", "Africa/Gaborone" },
            { "Brazil", "Brasília", "America/Sao_Paulo" },
            { "Brazil", "Manaus", "America/Manaus" },
            { "Brazil", "Rio Branco", "America/Rio_Branco" },
            { "Brunei", "Bandar Seri Begawan", "Asia/Brunei" },
            { "Bulgaria", "Sofia", "Europe/Sofia" },
            { "Burkina Faso", "Ouagadougou", "Africa/Ouagadougou" },
            { "Burundi", "Gitega", "Africa/Bujumbura" },
            { "Cambodia", "Phnom Penh", "Asia/Phnom_Penh" },
            { "Cameroon", "Yaoundé", "Africa/Douala" },
            { "Canada", "Blanc-Sablon", "America/Blanc-Sablon" },
            { "Canada", "Coral Harbour", "America/Coral_Harbour" },
            { "Canada", "Edmonton", "America/Edmonton" },
            { "Canada", "Fort St. John", "Etc/GMT+7" },
            { "Canada", "Halifax", "America/Halifax" },
            { "Canada", "Regina", "America/Regina" },
            { "Canada", "St. John's", "America/St_Johns" },
            { "Canada", "Ottawa", "America/Toronto" },
            { "Canada", "Vancouver", "America/Vancouver" },
            { "Canada", "Winnipeg", "America/Winnipeg" },
            { "Cape Verde", "Praia", "Atlantic/Cape_Verde" },
            { "Central African Republic", "Bangui", "Africa/Bangui" },
            { "Chad", "N'Djamena", "Africa/Ndjamena" },
            { "Chile", "Santiago", "America/Santiago" },
            { "China", "Beijing", "Asia/Shanghai" },
            { "Colombia", "Bogotá", "America/Bogota" },
            { "Comoros", "Moroni", "Indian/Comoro" },
            { "Congo", "Brazzaville", "Africa/Brazzaville" },
            { "Costa Rica", "San José", "America/Costa_Rica" },
            { "Croatia", "Zagreb", "Europe/Zagreb" },
            { "Cuba", "Havana", "America/Havana" },
            { "Cyprus", "Nicosia", "Europe/Nicosia" },
            { "Czech Republic", "Prague", "Europe/Prague" },
            { "Côte d’Ivoire", "Yamoussoukro", "Africa/Abidjan" },
            { "Denmark", "Copenhagen", "Europe/Copenhagen" },
            { "Djibouti", "Djibouti", "Africa/Djibouti" },
            { "Dominican Republic", "Santo Domingo", "America/Santo_Domingo" },
            { "DRC", "Kinshasa", "Africa/Kinshasa" },
            { "DRC", "Lubumbashi", "Africa/Lubumbashi" },
            { "Ecuador", "Quito", "America/Guayaquil" },
            { "Egypt", "Cairo", "Africa/Cairo" },
            { "El Salvador", "San Salvador", "America/El_Salvador" },
            { "England", "London", "Europe/London" },
            { "Equatorial Guinea", "Malabo", "Africa/Malabo" },
            { "Eritrea", "Asmara", "Africa/Asmara" },
            { "Estonia", "Tallinn", "Europe/Tallinn" },
            { "Ethiopia", "Addis Ababa", "Africa/Addis_Ababa" },
            { "Fiji", "Suva", "Pacific/Fiji" },
            { "Finland", "Helsinki", "Europe/Helsinki" },
            { "France", "Paris", "Europe/Paris" },
            { "French Guiana", "Cayenne", "America/Cayenne" },
            { "French Polynesia", "Papeete", "Pacific/Tahiti" },
            { "Gabon", "Libreville", "Africa/Libreville" },
            { "Gambia", "Banjul", "Africa/Banjul" },
            { "Georgia", "Tbilisi", "Asia/Tbilisi" },
            { "Germany", "Berlin", "Europe/Berlin" },
            { "Ghana", "Accra", "Africa/Accra" },
            { "Greece", "Athens", "Europe/Athens" },
            { "Greenland", "Danmarkshavn", "America/Danmarkshavn" },
            { "Greenland", "Nuuk", "America/Godthab" },
            { "Greenland", "Qaanaaq", "America/Thule" },
            { "Greenland", "Scoresby Sund", "America/Scoresbysund" },
            { "Guam", "Hagåtña", "Pacific/Guam" },
            { "Guatemala", "Guatemala City", "America/Guatemala" },
            { "Guinea", "Conakry", "Africa/Conakry" },
            { "Guinea-Bissau", "Bissau", "Africa/Bissau" },
            { "Guyana", "Georgetown", "America/Guyana" },
            { "Haiti", "Port-au-Prince", "America/Port-au-Prince" },
            { "Honduras", "Tegucigalpa", "America/Tegucigalpa" },
            { "Hong Kong", "Hong Kong", "Asia/Hong_Kong" },
            { "Hungary", "Budapest", "Europe/Budapest" },
            { "Iceland", "Reykjavik", "Iceland" },
            { "India", "New Delhi", "Asia/Kolkata" },
            { "Indonesia", "Jakarta", "Asia/Jakarta" },
            { "Indonesia", "Jayapura", "Asia/Jayapura" },
            { "Indonesia", "Makassar", "Asia/Makassar" },
            { "Iran", "Tehran", "Asia/Tehran" },
            { "Iraq", "Baghdad", "Asia/Baghdad" },
            { "Ireland", "Dublin", "Europe/Dublin" },
            { "Israel", "Jerusalem", "Asia/Jerusalem" },
            { "Italy", "Rome", "Europe/Rome" },
            { "Jamaica", "Kingston", "America/Jamaica" },
            { "Japan", "Tokyo", "Asia/Tokyo" },
            { "Jordan", "Amman", "Asia/Amman" },
            { "Kazakhstan", "Aktobe", "Asia/Aqtobe" },
            { "Kazakhstan", "Astana", "Asia/Almaty" },
            { "Kenya", "Nairobi", "Africa/Nairobi" },
            { "Kiribati", "Kiritimati", "Pacific/Kiritimati" },
            { "Kosovo", "Pristina", "Europe/Belgrade" },
            { "Kuwait", "Kuwait City", "Asia/Kuwait" },
            { "Kyrgyzstan", "Bishkek", "Asia/Bishkek" },
            { "Laos", "Vientiane", "Asia/Vientiane" },
            { "Latvia", "Riga", "Europe/Riga" },
            { "Lebanon", "Beirut", "Asia/Beirut" },
            { "Lesotho", "Maseru", "Africa/Maseru" },
            { "Liberia", "Monrovia", "Africa/Monrovia" },
            { "Libya", "Tripoli", "Africa/Tripoli" },
            { "Liechtenstein", "Vaduz", "Europe/Vaduz" },
            { "Lithuania", "Vilnius", "Europe/Vilnius" },
            { "Luxembourg", "Luxembourg City", "Europe/Luxembourg" },
            { "Macau", "Macau", "Asia/Macao" },
            { "Macedonia", "Skopje", "Europe/Skopje" },
            { "Madagascar", "Antananarivo", "Indian/Antananarivo" },
            { "Malawi", "Lilongwe", "Africa/Blantyre" },
            { "Malaysia", "Kuala Lumpur", "Asia/Kuala_Lumpur" },
            { "Maldives", "Malé", "Indian/Maldives" },
            { "Mali", "Bamako", "Africa/Bamako" },
            { "Malta", "Valletta", "Europe/Malta" },
            { "Mauritania", "Nouakchott", "Africa/Nouakchott" },
            { "Mauritius", "Port Louis", "Indian/Mauritius" },
            { "Mexico", "Cancún", "America/Cancun" },
            { "Mexico", "Hermosillo", "America/Hermosillo" },
            { "Mexico", "Matamoros", "America/Matamoros" },
            { "Mexico", "Mexico City", "America/Mexico_City" },
            { "Mexico", "Ojinaga", "America/Ojinaga" },
            { "Mexico", "Tijuana", "America/Tijuana" },
            { "Micronesia", "Palikir", "Pacific/Pohnpei" },
            { "Micronesia", "Tofol", "Pacific/Kosrae" },
            { "Micronesia", "Weno", "Pacific/Chuuk" },
            { "Moldova", "Chișinău", "Europe/Chisinau" },
            { "Monaco", "Monte Carlo", "Europe/Monaco" },
            { "Mongolia", "Khovd", "Asia/Hovd" },
            { "Mongolia", "Ulaanbaatar", "Asia/Ulaanbaatar" },
            { "Montenegro", "Podgorica", "Europe/Podgorica" },
            { "Morocco", "Rabat", "Africa/Casablanca" },
            { "Mozambique", "Maputo", "Africa/Maputo" },
            { "Myanmar", "Yangon", "Asia/Rangoon" },
            { "Namibia", "Windhoek", "Africa/Windhoek" },
            { "Nepal", "Kathmandu", "Asia/Kathmandu" },
            { "Netherlands", "Amsterdam", "Europe/Amsterdam" },
            { "New Caledonia", "Nouméa", "Pacific/Noumea" },
            { "New Zealand", "Chatham", "Pacific/Chatham" },
            { "New Zealand", "Wellington", "Pacific/Auckland" },
            { "Nicaragua", "Managua", "America/Managua" },
            { "Niger", "Niamey", "Africa/Niamey" },
            { "Nigeria", "Abuja", "Africa/Lagos" },
            { "North Korea", "Pyongyang", "Asia/Pyongyang" },
            { "Northern Ireland", "Belfast", "Europe/Belfast" },
            { "Norway", "Oslo", "Europe/Oslo" },
            { "Oman", "Muscat", "Asia/Muscat" },
            { "Pakistan", "Islamabad", "Asia/Karachi" },
            { "Palestine", "Ramallah", "Asia/Gaza" },
            { "Panama", "Panama City", "America/Panama" },
            { "Papua New Guinea", "Bougainville", "Pacific/Bougainville" },
            { "Papua New Guinea", "Port Moresby", "Pacific/Port_Moresby" },
            { "Paraguay", "Asunción", "America/Asuncion" },
            { "Peru", "Lima", "America/Lima" },
            { "Philippines", "Manila", "Asia/Manila" },
            { "Poland", "Warsaw", "Europe/Warsaw" },
            { "Portugal", "Lisbon", "Europe/Lisbon" },
            { "Puerto Rico", "San Juan", "America/Santo_Domingo" },
            { "Qatar", "Doha", "Asia/Qatar" },
            { "Romania", "Bucharest", "Europe/Bucharest" },
            { "Russia", "Anadyr", "Asia/Anadyr" },
            { "Russia", "Chita", "Asia/Chita" },
            { "Russia", "Irkutsk", "Asia/Irkutsk" },
            { "Russia", "Kaliningrad", "Europe/Kaliningrad" },
            { "Russia", "Kamchatka", "Asia/Kamchatka" },
            { "Russia", "Krasnoyarsk", "Asia/Krasnoyarsk" },
            { "Russia", "Magadan", "Asia/Magadan" },
            { "Russia", "Moscow", "Europe/Moscow" },
            { "Russia", "Novosibirsk", "Asia/Novosibirsk" },
            { "Russia", "Omsk", "Asia/Omsk" },
            { "Russia", "Sakhalin", "Asia/Sakhalin" },
            { "Russia", "Samara", "Europe/Samara" },
            { "Russia", "Srednekolymsk", "Asia/Srednekolymsk" },
            { "Russia", "Vladivostok", "Asia/Vladivostok" },
            { "Russia", "Yekaterinburg", "Asia/Yekaterinburg" },
            { "Rwanda", "Kigali", "Africa/Kigali" },
            { "Réunion", "Saint-Denis", "Indian/Reunion" },
            { "Samoa", "Apia", "Pacific/Apia" },
            { "San Marino", "San Marino", "Europe/San_Marino" },
            { "Saudi Arabia", "Riyadh", "Asia/Riyadh" },
            { "Senegal", "Dakar", "Africa/Dakar" },
            { "Serbia", "Belgrade", "Europe/Belgrade" },
            { "Sierra Leone", "Freetown", "Africa/Freetown" },
            { "Singapore", "Singapore", "Asia/Singapore" },
            { "Slovakia", "Bratislava", "Europe/Bratislava" },
            { "Slovenia", "Ljubljana", "Europe/Ljubljana" },
            { "Solomon Islands", "Honiara", "Pacific/Noumea" },
            { "Somalia", "Mogadishu", "Africa/Mogadishu" },
            { "South Africa", "Cape Town", "Africa/Johannesburg" },
            { "South Korea", "Seoul", "Asia/Seoul" },
            { "South Sudan", "Juba", "Africa/Juba" },
            { "Spain", "Madrid", "Europe/Madrid" },
            { "Sri Lanka", "Colombo", "Asia/Colombo" },
            { "Sudan", "Khartoum", "Africa/Khartoum" },
            { "Suriname", "Paramaribo", "America/Paramaribo" },
            { "Swaziland", "Mbabane", "Africa/Mbabane" },
            { "Sweden", "Stockholm", "Europe/Stockholm" },
            { "Switzerland", "Zürich", "Europe/Zurich" },
            { "Syria", "Damascus", "Asia/Damascus" },
            { "São-Tomé-Príncipe", "São Tomé", "Africa/Sao_Tome" },
            { "Taiwan", "Taipei", "Asia/Taipei" },
            { "Tajikistan", "Dushanbe", "Asia/Dushanbe" },
            { "Tanzania", "Dodoma", "Africa/Dar_es_Salaam" },
            { "Thailand", "Bangkok", "Asia/Bangkok" },
            { "Timor-Leste", "Dili", "Asia/Dili" },
            { "Togo", "Lomé", "Africa/Lome" },
            { "Tonga", "Nuku\u02bbalofa", "Pacific/Tongatapu" },
            { "Trinidad-Tobago", "Port of Spain", "America/Port_of_Spain" },
            { "Tunisia", "Tunis", "Africa/Tunis" },
            { "Turkey", "Ankara", "Asia/Istanbul" },
            { "Turkmenistan", "Ashgabat", "Asia/Ashgabat" },
            { "UAE", "Abu Dhabi", "Asia/Dubai" },
            { "Uganda", "Kampala", "Africa/Kampala" },
            { "Ukraine", "Kiev", "Europe/Kiev" },
            { "Uruguay", "Montevideo", "America/Montevideo" },
            { "USA", "Anchorage", "America/Anchorage" },
            { "USA", "Chicago", "America/Chicago" },
            { "USA", "Hawaii", "US/Hawaii" },
            { "USA", "Los Angeles", "America/Los_Angeles" },
            { "USA", "Washington D.C", "America/New_York" },
            { "USA", "Phoenix", "America/Phoenix" },
            { "USA", "Salt Lake City", "America/Cambridge_Bay" },
            { "Uzbekistan", "Tashkent", "Asia/Tashkent" },
            { "Vanuatu", "Port Vila", "Pacific/Noumea" },
            { "Vatican", "Vatican City", "Europe/Vatican" },
            { "Venezuela", "Caracas", "America/Caracas" },
            { "Vietnam", "Hanoi", "Asia/Ho_Chi_Minh" },
            { "Western Sahara", "El-Aaiún", "Africa/El_Aaiun" },
            { "Yemen", "Aden", "Asia/Aden" },
            { "Zambia", "Lusaka", "Africa/Lusaka" },
            { "Zimbabwe", "Harare", "Africa/Harare" }
    };

    /**
     * location receives column 1 and timezone receives column 2 of the tapped row.
     */
    public interface onDialogResult
    {
        public void DialogResult(String location, String timezone);
    }

    /**
     * Only stores the context; all views are built in onCreate.
     */
    public OptionSetTimezone(Context context)
    {
        super(context);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features can't be requested once content is added, so the title is removed before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible around the
        // list.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.option_set_timezone);

        RecyclerView rv = findViewById(R.id.rv);

        // layoutManager is read again inside the scroll listener below, which is allowed because
        // this local is never reassigned.
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(new LocationAdapter());

        // Private preferences file holding the remembered list position; the listener below reuses
        // this same object for its writes.
        final SharedPreferences sharedpreferences = context.getSharedPreferences("worldclockwidget", Context.MODE_PRIVATE);
        // The stored value is an adapter position, not a pixel offset; the default 0 makes the
        // first opening start at the top of the list.
        int position=sharedpreferences.getInt("scroll_y", 0);
        // smoothScrollToPosition scrolls only until the given row becomes visible. Saving the
        // index of the last visible row therefore brings that row back near the bottom edge, close
        // to the earlier view.
        rv.smoothScrollToPosition(position);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // Index of the last laid-out row: the first visible position plus the number of
                // attached child views, minus one. Example: first visible row 40 with 9 children
                // attached gives 40 + 9 - 1 = 48. Partly visible rows count as children, so the
                // value can point at a row that is only partly on screen.
                int pos=layoutManager.findFirstVisibleItemPosition()+layoutManager.getChildCount()-1;
                final SharedPreferences.Editor sharedpreferenceseditor = sharedpreferences.edit();
                sharedpreferenceseditor.putInt("scroll_y", pos);
                // Runs on every onScrolled call, including those made by the smooth scroll started
                // above, so the saved index follows the list while it moves. commit() writes
                // synchronously on each call.
                sharedpreferenceseditor.commit();
            }
        });

    }

    public void setOnDialogResultListener(onDialogResult dialogResultListener)
    {
        // Replaces any earlier listener; only one is kept.
        mOnDialogResult = dialogResultListener;
    }

    /**
     * Adapter over the ccid table, producing one row per table entry, with every row using the
     * same item layout.
     */
    private class LocationAdapter extends RecyclerView.Adapter<LocationHolder>
    {
        @Override
        public LocationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // attachToRoot is false because RecyclerView adds the created view to itself later;
            // parent is passed so the item's layout parameters are resolved against it.
            View view = LayoutInflater.from(context.getApplicationContext())
                    .inflate(R.layout.option_set_timezone_rv_item, parent, false);
            return new LocationHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LocationHolder holder, int position)
        {
            // Binding is delegated to the holder so it can keep the position for its own click
            // handler.
            holder.bind(position);
        }

        @Override
        public int getItemCount()
        {
            // Row count equals the number of table entries, so every entry appears in the list.
            return ccid.length;
        }
    }

    /**
     * Row holder that also serves as the click listener for its own item view.
     */
    private class LocationHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        /**
         * Table row this holder currently shows; it is overwritten on each bind because
         * RecyclerView reuses holders for different rows while scrolling.
         */
        int position;

        public LocationHolder(@NonNull View itemView)
        {
            super(itemView);

            // The listener is attached once per holder; the row it reports is read from position
            // at click time, so it follows whatever row was bound last.
            itemView.setOnClickListener(this);
        }

        public void bind(int position)
        {
            this.position=position;
            // Views are looked up on every bind rather than kept in fields of the holder.
            TextView country = itemView.findViewById(R.id.country);
            TextView city = itemView.findViewById(R.id.city);

            // position comes from the adapter and stays below ccid.length, so this lookup remains
            // inside the table.
            country.setText(ccid[position][0]);
            city.setText(ccid[position][1]);
        }

        @Override
        public void onClick(View v)
        {
            // Passes the bound row's city and zone ID; the country column is not returned.
            mOnDialogResult.DialogResult(
                    ccid[position][1],
                    ccid[position][2]
            );
            // Dismisses after the callback has run, so one tap both selects a row and closes the
            // dialog.
            OptionSetTimezone.this.dismiss();
        }
    }
}
