/*
 * Collects a train name or number and a travel date, then opens LiveTrainStatus with the train
 * number and date as extras, but only when the device reports an active connection. Train names
 * for the autocomplete come from TrainListLoader. Each new full train name is pushed to the front
 * of a recent-searches list that a ListView shows; saveRecentSearches writes it to
 * SharedPreferences and loadRecentSearches reads it back at creation. Every path that edits
 * recentSearches also refreshes the adapter, saves the list and rewrites the "(n)" count label, so
 * the screen, the stored copy and the label stay in step.
 */
package com.pelterel.livetrainstatus.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.pelterel.livetrainstatus.R;
import com.pelterel.livetrainstatus.util.TrainListLoader;

import java.util.ArrayList;
import java.util.Calendar;

public class LiveTrainStatus_ extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextInputLayout trainNameLayout, dateLayout;
    private AutoCompleteTextView trainNameInput;
    private EditText dateInput;
    private TextView recentSearchesText;

    /*Date Picker Dialogue Customization*/
    int day, month, year;
    /**
     * Created once per activity and never changed, so the date picker always opens on the day the
     * screen was created, not on the last date picked.
     */
    final Calendar calendar = Calendar.getInstance();

    /**
     * Suggestions for the autocomplete, filled in onCreate from TrainListLoader before the adapter
     * that needs them is built.
     */
    String[] trainNames;

    private ListView recentSearchesList;

    /*Private Members*/
    private ArrayList<String> recentSearches;
    /**
     * Wraps recentSearches itself, so edits to that list show only after notifyDataSetChanged or
     * after the adapter is set again.
     */
    private ArrayAdapter<String> recentSearchesAdapter;
    private AdView adView;

    private InterstitialAd interstitialAd;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_train_status_);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        //Ads Code
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        adView = (AdView) findViewById(R.id.adView_liveTrainStatus);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The same AdRequest serves both the banner load and the interstitial load.
        interstitialAd.loadAd(adRequest);

        //Initiating the toolbar
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        TrainListLoader trainListLoader = new TrainListLoader();
        trainNames = trainListLoader.loadTrainNames(LiveTrainStatus_.this);

        //Initializing all TextInputLayout and EditTextView
        trainNameLayout = (TextInputLayout) findViewById(R.id.tilTrainName_liveTrainStatus);
        dateLayout = (TextInputLayout) findViewById(R.id.tilgetDate_liveTrainStatus);
        trainNameInput = (AutoCompleteTextView) findViewById(R.id.actTrainName_liveTrainStatus);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, trainNames);
        trainNameInput.setAdapter(adapter);
        dateInput = (EditText) findViewById(R.id.etGetdate_liveTrainStatus);

        //Recent Searches Manager
        recentSearchesList = (ListView) findViewById(R.id.list_trainStatus);
        recentSearches = new ArrayList<>();
        // Each row uses the list_row_tstatus layout, with the entry text placed in its list_text
        // view.
        recentSearchesAdapter = new ArrayAdapter<String>(this, R.layout.list_row_tstatus, R.id.list_text, recentSearches);
        recentSearchesList.setAdapter(recentSearchesAdapter);
        // Must run after the adapter is built, because it fills the very list the adapter wraps;
        // the count label below reads the size after loading.
        loadRecentSearches();

        /*SetOnClickListener*/
        Button btnGetTrainStatus = (Button) findViewById(R.id.btnGetTrainStatus_liveTrainStatus);
        btnGetTrainStatus.setOnClickListener(this);

        recentSearchesText = (TextView) findViewById(R.id.tvRecentSearches);
        recentSearchesText.setText("My Recent Searches (" + recentSearches.size() + ")");

        TextView clearAllButton = (TextView) findViewById(R.id.tvClearAll);
        clearAllButton.setOnClickListener(this);

        dateInput.setOnClickListener(this);
        recentSearchesList.setOnItemClickListener(this);
    }

    //OnClickListener Methods
    @Override
    public void onClick(View v) {
        String trainName, date, fullTrainName;
        switch (v.getId()) {
            case R.id.btnGetTrainStatus_liveTrainStatus:
                trainName = trainNameInput.getText().toString().trim();
                // Kept whole for the recent-searches entry, while trainName may be cut down to
                // its first word below.
                fullTrainName = trainNameInput.getText().toString().trim();

                // Old errors are cleared before validating, so a field that has been corrected
                // loses its earlier message.
                trainNameLayout.setErrorEnabled(false);

                date = dateInput.getText().toString().trim();
                dateLayout.setErrorEnabled(false);

                // Name is checked before date, so at most one error message appears per click.
                if (trainName.length() <= 0)
                    trainNameLayout.setError("Train Name/Number can not be blank");
                else if (date.isEmpty())
                    dateLayout.setError("Select Date");
                else {
                    if (checkInternet().equals("yes")) {
                        // Example: "12951 Mumbai Rajdhani" counts three words, so trainName
                        // becomes "12951", the text before the first space; a single word is sent
                        // unchanged.
                        if (countWords(trainName) >= 2) {
                            trainName = trainName.substring(0, trainName.indexOf(" "));
                        }
                        // Duplicates are compared on the full text; an entry already in the list
                        // is not moved to the front.
                        if (!recentSearches.contains(fullTrainName)) {
                            // Index 0 keeps the newest search at the top of the list.
                            recentSearches.add(0, fullTrainName);
                            recentSearchesAdapter.notifyDataSetChanged();
                            saveRecentSearches();
                            recentSearchesText.setText("My Recent Searches (" + recentSearches.size() + ")");
                        }

                        Intent getTrainStatus = new Intent(LiveTrainStatus_.this, LiveTrainStatus.class);
                        // The extras are read under the keys "train_number" and "date"; the date
                        // is the text written by the picker listener.
                        getTrainStatus.putExtra("train_number", trainName);
                        getTrainStatus.putExtra("date", date);
                        startActivity(getTrainStatus);
                    } else
                        Toast.makeText(this, "Internet Connection Not Available !", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.etGetdate_liveTrainStatus:
                new DatePickerDialog(LiveTrainStatus_.this, dateSetListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tvClearAll:
                // Saving an empty list writes a size of 0, so the next load yields no entries.
                recentSearches.clear();
                saveRecentSearches();
                // Setting the same adapter again makes the ListView rebuild from the now empty
                // list.
                recentSearchesList.setAdapter(recentSearchesAdapter);
                recentSearchesText.setText("My Recent Searches (" + recentSearches.size() + ")");
                break;
            default:
                break;
        }
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            day = dayOfMonth;
            month = monthOfYear;
            LiveTrainStatus_.this.year = year;

            // monthOfYear is zero-based, hence the +1; day 5 with monthOfYear 2 gives "5-3-"
            // followed by the year.
            dateInput.setText(day + "-" + (month + 1) + "-" + LiveTrainStatus_.this.year);
        }
    };

    //Method to Check Internet Each Time Button Is Clicked
    public String checkInternet() {
        // Returns the string "yes" only when an active network exists and is both available and
        // connected, and "no" otherwise; the caller compares the strings.
        String value;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected()) {
            value = "yes";
        } else
            value = "no";
        return value;
    }

    //TO Count How Many Words Are There
    public int countWords(String s) {
        // null and blank input give 0; otherwise the trimmed text is split on runs of whitespace,
        // so "  a   b " gives 2.
        int wordCount = 0;
        if (s == null) return wordCount;
        s = s.trim();
        if (!s.isEmpty())
            wordCount = s.split("\\s+").length;
        return wordCount;
    }

    //Methods On ListView ItemClick
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes recentSearches directly because the adapter shows that list in
        // order; tapping only fills the input and starts no search.
        String trainTitle = recentSearches.get(position);
        trainNameInput.setText(trainTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Others Methods
    public void saveRecentSearches() {
        SharedPreferences preferences = getSharedPreferences("get_data_tStatus", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // Entries go under "Status_0" up to "Status_" plus size minus one; keys left over from an
        // earlier, longer list are never read, because loading stops at the stored size.
        editor.putInt("Status_size", recentSearches.size());

        for (int j = 0; j < recentSearches.size(); j++) {
            editor.remove("Status_" + j);
            editor.putString("Status_" + j, recentSearches.get(j));
        }

        // apply commits the edits to memory at once and writes them to disk in the background.
        editor.apply();
    }

    protected void loadRecentSearches() {
        SharedPreferences preferences = getSharedPreferences("get_data_tStatus", MODE_PRIVATE);

        // Clearing first means a repeated call does not duplicate entries.
        recentSearches.clear();

        // A missing size reads as 0, so on first use the list starts empty.
        int size = preferences.getInt("Status_size", 0);

        for (int i = 0; i < size; i++)
            recentSearches.add(preferences.getString("Status_" + i, null));
    }

    public void deleteItem(View v) {
        // The parent of the clicked view is taken as the row, and getPositionForView maps that row
        // to its index in recentSearches.
        final int position = recentSearchesList.getPositionForView((View) v.getParent());
        recentSearches.remove(position);
        recentSearchesAdapter.notifyDataSetChanged();
        saveRecentSearches();
        recentSearchesText.setText("My Recent Searches (" + recentSearches.size() + ")");
    }

    //Ads
    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed after super.onResume, paused before super.onPause and destroyed
        // before super.onDestroy, following the activity's lifecycle.
        if (adView != null)
            adView.resume();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }
}
