/*
 * Runs the app's home screen: a list of ten railway features, a navigation drawer and an options
 * menu, with a banner ad and an interstitial ad shown on the way out. Tapping a row either opens
 * an input dialog or starts a result activity directly. A dialog's buttons and picker fields all
 * route to onClick, which checks the fields, trims each one to its leading code and starts the
 * matching activity with extras. StationLoadTask fills the autocomplete lists from two asset
 * files, and UpdateCheckTask fetches a remote line list into adLines, which drives an update
 * prompt, an optional notice and the exit prompt in onBackPressed. The widget fields always point
 * at the most recently opened dialog, and PNR history is kept in the default shared preferences.
 */
package com.pelterel.livetrainstatus.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.pelterel.livetrainstatus.R;
import com.pelterel.livetrainstatus.adapters.IconListAdapter;
import com.pelterel.livetrainstatus.model.SeatClass;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is its own listener for three kinds of event. Drawer items arrive through
 * onNavigationItemSelected, rows of the home list through onItemClick (keyed by position), and
 * buttons and picker fields inside the input dialogs through onClick (keyed by view id).
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, IconListAdapter.OnItemClickListener {

    /**
     * Set on the worker thread in UpdateCheckTask.doInBackground from the package's versionName,
     * or to "?" when the lookup fails. onPostExecute then parses it as a float.
     */
    private String appVersion;
    /**
     * Created once when the activity object is built and never advanced. Both date pickers
     * therefore open at that moment's date rather than at the last date picked.
     */
    final Calendar calendar = Calendar.getInstance();
    /**
     * Last date chosen in a picker. The month is zero-based as DatePicker reports it, so the text
     * written by dateSetListener adds 1.
     */
    int year, month, dayOfMonth;
    /**
     * These refer to the widgets of whichever dialog was opened last. Each onItemClick case
     * rebinds only the fields its layout has, and the others keep pointing at widgets from an
     * earlier dialog.
     */
    private EditText dateEdit, quotaEdit, classEdit, ageEdit;
    /**
     * Text of the last choice made in the age, quota or class picker. The fare branch of onClick
     * reads selectedAge to turn the age choice into a number.
     */
    private String selectedQuota, selectedClass, selectedAge;
    /**
     * Error holders for the current dialog's fields. Each submit branch turns the errors off, then
     * sets an error on the first empty field only.
     */
    private TextInputLayout trainNumberLayout, sourceLayout, destLayout, quotaLayout, dateLayout, ageLayout, classLayout, pnrLayout;
    /**
     * Lines of the "trainlist" asset. The field is static, so the array stays loaded for the life
     * of the process, and each StationLoadTask run replaces it.
     */
    private static String trainNames[];
    /**
     * Lines of the "stations" asset. Both station inputs get their own adapter over this one
     * array.
     */
    private static String stationNames[];
    private static String adLines[];
    private AutoCompleteTextView trainNumberInput, sourceStationInput, destStationInput, pnrInput;
    /**
     * The input dialog on screen. showInputDialog replaces it, and the submit and cancel branches
     * of onClick dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Shared by both AsyncTasks. Each onPreExecute overwrites it, and each onPostExecute dismisses
     * whatever it refers to at that moment.
     */
    private ProgressDialog progressDialog;
    /**
     * Wraps pnrHistory itself, so a change to the list shows in the suggestions once
     * notifyDataSetChanged is called.
     */
    private ArrayAdapter<String> pnrAdapter;
    /**
     * PNR numbers in order of first use, with no duplicates. loadPnrHistory refills it and
     * savePnrHistory writes it to preferences.
     */
    private ArrayList<String> pnrHistory = new ArrayList<String>();
    /**
     * Radio group and root view of the arrivals dialog. The root view is kept because the checked
     * button is looked up inside it by id.
     */
    private RadioGroup hoursRadioGroup;
    private View arrivalsView;
    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Shared by both date fields. It writes into dateEdit, which is the field of the dialog opened
     * last. The text is day-month-year with no padding: day 7 with month index 0 gives "7-1-"
     * followed by the year.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int yr, int month, int dayOfMonth) {
            year = yr;
            MainActivity.this.month = month;
            MainActivity.this.dayOfMonth = dayOfMonth;
            dateEdit.setText(MainActivity.this.dayOfMonth + "-" + (MainActivity.this.month + 1) + "-" + year);
        }
    };

    /**
     * Back first closes an open drawer. Otherwise it leaves the app: every branch below ends in
     * finish(), either directly or from a button of the prompt.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // An open drawer takes the press and the exit path below does not run.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            return;
        }

        // If adLines is still null, or is too short for an index read below, the read throws and
        // the catch at the end runs.
        try {
            // A line of two characters or fewer counts as unset, and the activity exits with only
            // the interstitial.
            if (adLines[5].length() > 2) {
                if (!isPackageInstalled(adLines[5].substring(20, adLines[5].length()))) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                    alertDialogBuilder
                            .setMessage(adLines[4])
                            .setCancelable(true)
                            .setTitle(adLines[6])
                            .setPositiveButton(adLines[3],
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            String url = adLines[5];

                                            Intent i = new Intent();
                                            i.setAction(Intent.ACTION_VIEW);
                                            i.setData(Uri.parse(url));
                                            startActivity(i);
                                            // The activity closes right after the viewer is
                                            // launched.
                                            finish();
                                        }
                                    })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The interstitial appears only if it has loaded. finish()
                                    // runs either way.
                                    showInterstitialAd();
                                    finish();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    showInterstitialAd();
                    finish();
                }
            } else {
                showInterstitialAd();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the reads above ends here. finish() closes the activity and
            // System.exit(0) ends the whole process.
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Mobile Ads is initialised before the banner and interstitial make their load calls
        // below.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // The interstitial is loaded once here. It is shown only from the exit paths: the
        // back-press branches and the drawer's quit item.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        adView = (AdView) this.findViewById(R.id.adView);
        // One AdRequest is used for both the banner and the interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd.loadAd(adRequest);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the support action bar exists at
        // this point.
        getSupportActionBar().setTitle("Home");

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle connects the toolbar's drawer icon to the drawer. syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // The update check, and with it the remote fetch, starts only if the device is online at
        // creation. Otherwise adLines keeps its old value, which is null in a fresh process.
        if (isNetworkAvailable().equals("yes")) {
            new UpdateCheckTask().execute();
        }

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Rows come from buildMenuItems, and their order fixes which case of onItemClick each row
        // reaches.
        IconListAdapter adapter = new IconListAdapter(this, buildMenuItems());
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Rate, About and Share report the event as handled. Any other id goes to the superclass.
        boolean value;
        if (id == R.id.action_Rate) {
            openPlayStorePage();
            value = true;
        } else if (id == R.id.action_about) {
            showAboutDialog();
            value = true;
        } else if (id == R.id.action_share) {
            shareApp();
            value = true;
        } else
            value = super.onOptionsItemSelected(item);
        return value;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each branch calls one helper. An id that matches none of them only closes the drawer.
        if (id == R.id.nav_sendFeedback) {
            sendFeedback();
        } else if (id == R.id.nav_rateApp) {
            openPlayStorePage();
        } else if (id == R.id.nav_about) {
            showAboutDialog();
        } else if (id == R.id.nav_share) {
            shareApp();
        } else if (id == R.id.nav_moreApps) {
            openDeveloperPage();
        } else if (id == R.id.nav_quit) {
            // The interstitial is requested, then System.exit(0) ends the process at once, so the
            // drawer-closing lines below are not reached.
            showInterstitialAd();
            System.exit(0);
        }

        // Every item except quit closes the drawer and reports handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * The two arrays are paired by index, and their order must match the cases in onItemClick. The
     * loop stops at the shorter array.
     */
    public static List<SeatClass> buildMenuItems() {
        // Each SeatClass here carries only an icon resource id and a title for one row.
        List<SeatClass> m = new ArrayList<SeatClass>();

        int[] ICONS = { R.drawable.ic_train_between_stations, R.drawable.ic_seat_availability, R.drawable.ic_train_route,
                R.drawable.ic_train_fare, R.drawable.ic_pnr_status, R.drawable.ic_train_arrivals, R.drawable.ic_train_status,
                R.drawable.ic_cancel_train, R.drawable.ic_rescheduled_trains, R.drawable.ic_seat_map };

        String titles[] = { "Trains Between Stations", "Seat Availability", "Train Route", "Train Fare Enquiry", "PNR Status",
                "Train Arrivals", "Live! Train Status", "Cancelled Trains", "Rescheduled Trains", "Coach Layout" };

        // Both arrays hold ten entries, so there are ten rows, numbered 0 ("Trains Between
        // Stations") to 9 ("Coach Layout").
        for (int i = 0; i < ICONS.length && i < titles.length; i++) {
            SeatClass item = new SeatClass();
            item.iconId = ICONS[i];
            item.title = titles[i];
            m.add(item);
        }

        return m;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Positions 0 to 3 and 5 open an input dialog and start StationLoadTask. Position 4 opens
        // the PNR dialog with the saved history. Positions 6 and 9 start an activity at once, and
        // 7 and 8 need a network and pass today's date.
        switch (position) {
        case 0:
            View view_train_between_stations = getLayoutInflater().inflate(R.layout.dialog_train_between_stations, null);
            // The task starts before the inputs are bound. Its onPostExecute runs on the main
            // thread only after this handler returns, so the adapters go onto the inputs bound
            // below.
            new StationLoadTask().execute();
            sourceLayout = (TextInputLayout) view_train_between_stations.findViewById(R.id.tilGetSourceStation_TrainBetweenStation);
            destLayout = (TextInputLayout) view_train_between_stations.findViewById(R.id.tilGetDestStation_TrainBetweenStation);
            sourceStationInput = (AutoCompleteTextView) view_train_between_stations.findViewById(R.id.actGetSourceStation_TrainBetweenStation);
            destStationInput = (AutoCompleteTextView) view_train_between_stations.findViewById(R.id.actGetDestStation_TrainBetweenStation);
            Button btnGetTrains_TrainBetweenStation = (Button) view_train_between_stations.findViewById(R.id.btnGetTrains_TrainBetweenStation);
            Button btnCancel_TrainBetweenStation = (Button) view_train_between_stations.findViewById(R.id.btnCancel_TrainBetweenStation);
            btnGetTrains_TrainBetweenStation.setOnClickListener(this);
            btnCancel_TrainBetweenStation.setOnClickListener(this);
            // This dialog binds only the source and destination fields. The train input keeps an
            // earlier dialog's widget, if any, and the loaded train list is attached to it.
            showInputDialog(view_train_between_stations, "Train Between Stations");
            break;

        case 1:
            // Besides the typed fields, this dialog binds class, quota and date fields as click
            // targets. onClick answers a tap on them with a picker instead of typing.
            new StationLoadTask().execute();
            View view_seat_availability = getLayoutInflater().inflate(R.layout.dialog_seat_availability, null);
            sourceLayout = (TextInputLayout) view_seat_availability.findViewById(R.id.tilGetSourceStation_seatAvailability);
            destLayout = (TextInputLayout) view_seat_availability.findViewById(R.id.tilGetDestStation_seatAvailability);
            trainNumberLayout = (TextInputLayout) view_seat_availability.findViewById(R.id.tilGetTrainNumber_seatAvailability);
            classLayout = (TextInputLayout) view_seat_availability.findViewById(R.id.tilGetClass_seatAvailability);
            quotaLayout = (TextInputLayout) view_seat_availability.findViewById(R.id.tilGetQuota_seatAvailability);
            dateLayout = (TextInputLayout) view_seat_availability.findViewById(R.id.tilGetDate_seatAvailability);

            trainNumberInput = (AutoCompleteTextView) view_seat_availability.findViewById(R.id.actGetTrainNumber_seatAvailability);
            sourceStationInput = (AutoCompleteTextView) view_seat_availability.findViewById(R.id.actGetSourceStation_seatAvailability);
            destStationInput = (AutoCompleteTextView) view_seat_availability.findViewById(R.id.actGetDestStation_seatAvailability);
            classEdit = (EditText) view_seat_availability.findViewById(R.id.etGetClass_seatAvailability);
            quotaEdit = (EditText) view_seat_availability.findViewById(R.id.etGetQuota_seatAvailability);
            // dateEdit now refers to this dialog's field, so dateSetListener writes the picked
            // date here.
            dateEdit = (EditText) view_seat_availability.findViewById(R.id.etGetDate_seatAvailability);

            Button btnGetSeatStatus_seatAvailability = (Button) view_seat_availability.findViewById(R.id.btnGetSeatStatus_seatAvailability);
            Button btnCancel_seatAvailability = (Button) view_seat_availability.findViewById(R.id.btnCancel_seatAvailability);
            btnGetSeatStatus_seatAvailability.setOnClickListener(this);
            btnCancel_seatAvailability.setOnClickListener(this);
            classEdit.setOnClickListener(this);
            quotaEdit.setOnClickListener(this);
            dateEdit.setOnClickListener(this);
            // showInputDialog stores the new dialog in the dialog field, which the submit and
            // cancel branches dismiss.
            showInputDialog(view_seat_availability, "Seat Availability");
            break;

        case 2:
            // Both lists are loaded even though this layout has only a train input. The station
            // adapters go onto whatever station inputs an earlier dialog left bound.
            new StationLoadTask().execute();
            View view_getTrainRoute = getLayoutInflater().inflate(R.layout.dialog_train_route_info, null);
            trainNumberInput = (AutoCompleteTextView) view_getTrainRoute.findViewById(R.id.actTrainName_GetTrainRoute);
            trainNumberLayout = (TextInputLayout) view_getTrainRoute.findViewById(R.id.tilTrainName_GetTrainRoute);
            Button btnGetInfo_GetTrainRoute = (Button) view_getTrainRoute.findViewById(R.id.btnGetInfo_GetTrainRoute);
            Button btnCancel_GetTrainRoute = (Button) view_getTrainRoute.findViewById(R.id.btnCancel_GetTrainRoute);
            btnGetInfo_GetTrainRoute.setOnClickListener(this);
            btnCancel_GetTrainRoute.setOnClickListener(this);
            showInputDialog(view_getTrainRoute, "Train Route Info.");
            break;

        case 3:
            new StationLoadTask().execute();
            // The fare dialog has the same train, station, quota and date fields as seat
            // availability, with an age field in place of class.
            View view_fare_enquiry = getLayoutInflater().inflate(R.layout.dialog_fare_enquiry, null);
            trainNumberLayout = (TextInputLayout) view_fare_enquiry.findViewById(R.id.tilGetTrainNumber_FareEnq);
            sourceLayout = (TextInputLayout) view_fare_enquiry.findViewById(R.id.tilGetSourceStation_FareEnq);
            destLayout = (TextInputLayout) view_fare_enquiry.findViewById(R.id.tilGetDestStation_FareEnq);
            ageLayout = (TextInputLayout) view_fare_enquiry.findViewById(R.id.tilGetAge_FareEnq);
            quotaLayout = (TextInputLayout) view_fare_enquiry.findViewById(R.id.tilGetQuota_FareEnq);
            dateLayout = (TextInputLayout) view_fare_enquiry.findViewById(R.id.tilGetDate_FareEnq);
            trainNumberInput = (AutoCompleteTextView) view_fare_enquiry.findViewById(R.id.actGetTrainNumber_FareEnq);
            sourceStationInput = (AutoCompleteTextView) view_fare_enquiry.findViewById(R.id.actGetSourceStation_FareEnq);
            destStationInput = (AutoCompleteTextView) view_fare_enquiry.findViewById(R.id.actGetDestStation_FareEnq);
            ageEdit = (EditText) view_fare_enquiry.findViewById(R.id.etGetAge_FareEnq);
            quotaEdit = (EditText) view_fare_enquiry.findViewById(R.id.etGetQuota_FareEnq);
            dateEdit = (EditText) view_fare_enquiry.findViewById(R.id.etGetDate_FareEnq);
            Button btnGetFareStatus_FareEnq = (Button) view_fare_enquiry.findViewById(R.id.btnGetFareStatus_FareEnq);
            Button btnCancel_FateEnq = (Button) view_fare_enquiry.findViewById(R.id.btnCancel_FateEnq);
            btnGetFareStatus_FareEnq.setOnClickListener(this);
            btnCancel_FateEnq.setOnClickListener(this);
            ageEdit.setOnClickListener(this);
            quotaEdit.setOnClickListener(this);
            dateEdit.setOnClickListener(this);
            showInputDialog(view_fare_enquiry, "Train Fare Enquiry");
            break;

        case 4:
            // No asset loading here. The history is read from preferences each time the dialog
            // opens, so the suggestions match what is stored.
            loadPnrHistory(this);
            View view_pnr_status = getLayoutInflater().inflate(R.layout.dialog_pnr_status, null);
            pnrInput = (AutoCompleteTextView) view_pnr_status.findViewById(R.id.etGet_PNRNumber);
            pnrLayout = (TextInputLayout) view_pnr_status.findViewById(R.id.tilGet_PNRNumber);
            Button btnGet_PNRNumber = (Button) view_pnr_status.findViewById(R.id.btnGet_PNRNumber);
            Button btnCancel_PNRNumber = (Button) view_pnr_status.findViewById(R.id.btnCancel_PNRNumber);
            Button btnClearHistory_PNRNumber = (Button) view_pnr_status.findViewById(R.id.btnClearHistory_PNRNumber);

            // The adapter is built over pnrHistory, so adds and clears made in onClick appear
            // after notifyDataSetChanged.
            pnrAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, pnrHistory);
            pnrInput.setAdapter(pnrAdapter);

            btnGet_PNRNumber.setOnClickListener(this);
            btnCancel_PNRNumber.setOnClickListener(this);
            btnClearHistory_PNRNumber.setOnClickListener(this);
            showInputDialog(view_pnr_status, "Get PNR Status");
            break;

        case 5:
            new StationLoadTask().execute();
            // The inflated view is kept in a field because the arrivals branch of onClick must
            // find the checked radio button inside it.
            arrivalsView = getLayoutInflater().inflate(R.layout.dialog_train_arrivals, null);
            sourceLayout = (TextInputLayout) arrivalsView.findViewById(R.id.tilStationName_TrainArrivals);
            sourceStationInput = (AutoCompleteTextView) arrivalsView.findViewById(R.id.actStationName_TrainArrivals);
            Button btnTrainArrivals = (Button) arrivalsView.findViewById(R.id.btnTrainArrivals);
            Button btnCancel_trainArrivals = (Button) arrivalsView.findViewById(R.id.btnCancel_trainArrivals);
            hoursRadioGroup = (RadioGroup) arrivalsView.findViewById(R.id.radioGroup);
            btnTrainArrivals.setOnClickListener(this);
            btnCancel_trainArrivals.setOnClickListener(this);
            showInputDialog(arrivalsView, "Train Arrivals");
            break;

        case 6:
            // Live status opens with no network check and no extras.
            Intent liveTrainStatus = new Intent(this, LiveTrainStatus_.class);
            startActivity(liveTrainStatus);
            break;

        case 7:
            if (isNetworkAvailable().equals("yes")) {
                // The date comes from a fresh Calendar, not the calendar field: day, month plus
                // one and year joined by dashes with no padding. Day 3 with month index 11 gives
                // "3-12-" and then the year.
                Calendar calendar = Calendar.getInstance();
                String date = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
                Intent cancelledTrains = new Intent(this, CancelledTrains.class);
                cancelledTrains.putExtra("date", date);
                // Without a network a toast is shown and nothing starts.
                startActivity(cancelledTrains);
            } else {
                Toast.makeText(this, "Internet Connection Not Available !", Toast.LENGTH_SHORT).show();
            }
            break;

        case 8:
            if (isNetworkAvailable().equals("yes")) {
                // Built the same way as in case 7 and sent under the same "date" key.
                Calendar calendar = Calendar.getInstance();
                String date = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
                Intent rescheduledTrains = new Intent(this, RescheduledTrains.class);
                rescheduledTrains.putExtra("date", date);
                startActivity(rescheduledTrains);
            } else {
                Toast.makeText(this, "Internet Connection Not Available !", Toast.LENGTH_SHORT).show();
            }
            break;

        case 9:
            // Coach layout opens with no network check and no extras.
            startActivity(new Intent(this, SeatStatus.class));
            break;

        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Branches are chosen by view id. Submit branches clear the errors, stop at the first
        // empty field, require a network, cut each value to its leading code, start the result
        // activity and dismiss the input dialog. Picker branches fill a field from a list dialog.
        // Cancel branches only dismiss.
        String sourceStation, destStation, trainNumber, journeyClass, quota, date, trainName, pnrNumber;
        switch (v.getId()) {
        case R.id.btnTrainArrivals:
            sourceStation = sourceStationInput.getText().toString().trim();
            sourceLayout.setErrorEnabled(false);

            // After trim, a field of only spaces counts as empty and gets the error.
            if (sourceStation.length() <= 0) {
                sourceLayout.setError("Enter Station Name");
            } else if (isNetworkAvailable().equals("yes")) {
                // A suggestion such as "ABC Some Station" has three words, so only "ABC", the text
                // before the first space, is sent. A single word is sent as typed. The value was
                // trimmed first, so the first space is always inside the text.
                if (countWords(sourceStation) >= 2) {
                    int position = sourceStation.indexOf(" ");
                    sourceStation = sourceStation.substring(0, position);
                }

                // The text of the checked radio button is sent unchanged as the "hours" extra.
                int radioButtonId = hoursRadioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) arrivalsView.findViewById(radioButtonId);
                String hours = (String) radioButton.getText();

                Intent trainArrivals = new Intent(this, TrainArrivals.class);
                trainArrivals.putExtra("station_name", sourceStation);
                trainArrivals.putExtra("hours", hours);
                startActivity(trainArrivals);
                // The dialog closes only after the activity starts. On an error or without a
                // network it stays open with the input kept.
                dialog.dismiss();
            } else {
                Toast.makeText(this, "Internet Connection Not Available !", Toast.LENGTH_SHORT).show();
            }
            break;

        case R.id.btnGetInfo_GetTrainRoute:
            trainName = trainNumberInput.getText().toString().trim();
            trainNumberLayout.setErrorEnabled(false);

            if (trainName.length() <= 0) {
                trainNumberLayout.setError("Train Name/Number can not be blank");
            } else if (isNetworkAvailable().equals("yes")) {
                // Same first-word cut as for stations, so a "number name" suggestion sends only
                // the number.
                if (countWords(trainName) >= 2) {
                    int position = trainName.indexOf(" ");
                    trainName = trainName.substring(0, position);
                }
                Intent trainRouteInfo = new Intent(this, TrainRouteInfo.class);
                trainRouteInfo.putExtra("train_number", trainName);
                startActivity(trainRouteInfo);
                dialog.dismiss();
            } else {
                Toast.makeText(this, "Internet Connection Not Available !", Toast.LENGTH_SHORT).show();
            }
            break;

        case R.id.btnGetTrains_TrainBetweenStation:
            sourceStation = sourceStationInput.getText().toString().trim();
            sourceLayout.setErrorEnabled(false);

            destStation = destStationInput.getText().toString().trim();
            destLayout.setErrorEnabled(false);

            // Source is checked before destination, so at most one of the two shows an error at a
            // time.
            if (sourceStation.length() <= 0) {
                sourceLayout.setError("Please Enter Source Station");
            } else if (destStation.length() <= 0) {
                destLayout.setError("Please Enter Destination Station");
            } else if (isNetworkAvailable().equals("yes")) {
                if (countWords(sourceStation) >= 2) {
                    int position = sourceStation.indexOf(" ");
                    sourceStation = sourceStation.substring(0, position);
                }
                if (countWords(destStation) >= 2) {
                    int position = destStation.indexOf(" ");
                    destStation = destStation.substring(0, position);
                }
                Intent trainBetweenStations = new Intent(this, TrainBetweenStations.class);
                trainBetweenStations.putExtra("src_station", sourceStation);
                trainBetweenStations.putExtra("dest_station", destStation);
                startActivity(trainBetweenStations);
                dialog.dismiss();
            } else {
                Toast.makeText(this, "Internet Connection Not Available !", Toast.LENGTH_SHORT).show();
            }
            break;

        case R.id.btnGetSeatStatus_seatAvailability:
            trainNumber = trainNumberInput.getText().toString().trim();
            trainNumberLayout.setErrorEnabled(false);

            sourceStation = sourceStationInput.getText().toString().trim();
            sourceLayout.setErrorEnabled(false);

            destStation = destStationInput.getText().toString().trim();
            destLayout.setErrorEnabled(false);

            journeyClass = classEdit.getText().toString().trim();
            classLayout.setErrorEnabled(false);

            quota = quotaEdit.getText().toString().trim();
            quotaLayout.setErrorEnabled(false);

            date = dateEdit.getText().toString().trim();
            dateLayout.setErrorEnabled(false);

            // Checks run in the order train, source, destination, class, quota, date. Only the
            // first empty field gets an error; the rest stay cleared.
            if (trainNumber.length() <= 0) {
                trainNumberLayout.setError("Train Name/Number can not be blank");
            } else if (sourceStation.length() <= 0) {
                sourceLayout.setError("Please Enter Source Station");
            } else if (destStation.length() <= 0) {
                destLayout.setError("Please Enter Destination Station");
            } else if (journeyClass.isEmpty()) {
                classLayout.setError("Select Class");
            } else if (quota.isEmpty()) {
                quotaLayout.setError("Select Quota");
            } else if (date.isEmpty()) {
                dateLayout.setError("Select Date");
            } else if (isNetworkAvailable().equals("yes")) {
                if (countWords(trainNumber) >= 2) {
                    int position = trainNumber.indexOf(" ");
                    trainNumber = trainNumber.substring(0, position);
                }
                if (countWords(sourceStation) >= 2) {
                    int position = sourceStation.indexOf(" ");
                    sourceStation = sourceStation.substring(0, position);
                }
                if (countWords(destStation) >= 2) {
                    int position = destStation.indexOf(" ");
                    destStation = destStation.substring(0, position);
                }
                // Class and quota are cut at the first dash instead of the first space. For "GN -
                // General" indexOf("-") is 3, so the first three characters are kept.
                if (countWords(journeyClass) >= 2) {
                    int position = journeyClass.indexOf("-");
                    journeyClass = journeyClass.substring(0, position);
                }
                if (countWords(quota) >= 2) {
                    int position = quota.indexOf("-");
                    quota = quota.substring(0, position);
                }
                Intent seatAvailability = new Intent(this, SeatAvailability.class);
                seatAvailability.putExtra("train_number", trainNumber);
                seatAvailability.putExtra("src_station", sourceStation);
                seatAvailability.putExtra("dest_station", destStation);
                seatAvailability.putExtra("classs", journeyClass);
                seatAvailability.putExtra("quota", quota);
                seatAvailability.putExtra("date", date);
                startActivity(seatAvailability);
                dialog.dismiss();
            } else {
                Toast.makeText(this, "Internet Connection Not Available !", Toast.LENGTH_SHORT).show();
            }
            break;

        case R.id.btnGetFareStatus_FareEnq:
            trainNumber = trainNumberInput.getText().toString().trim();
            trainNumberLayout.setErrorEnabled(false);

            sourceStation = sourceStationInput.getText().toString().trim();
            sourceLayout.setErrorEnabled(false);

            destStation = destStationInput.getText().toString().trim();
            destLayout.setErrorEnabled(false);

            String age = ageEdit.getText().toString().trim();
            ageLayout.setErrorEnabled(false);

            quota = quotaEdit.getText().toString().trim();
            quotaLayout.setErrorEnabled(false);

            date = dateEdit.getText().toString().trim();
            dateLayout.setErrorEnabled(false);

            if (trainNumber.length() <= 0) {
                trainNumberLayout.setError("Train Name/Number can not be blank");
            } else if (sourceStation.length() <= 0) {
                sourceLayout.setError("Please Enter Source Station");
            } else if (destStation.length() <= 0) {
                destLayout.setError("Please Enter Destination Station");
            } else if (age.isEmpty()) {
                ageLayout.setError("Select Age");
            } else if (quota.isEmpty()) {
                quotaLayout.setError("Select Quota");
            } else if (date.isEmpty()) {
                dateLayout.setError("Select Date");
            } else if (isNetworkAvailable().equals("yes")) {
                if (countWords(trainNumber) >= 2) {
                    int position = trainNumber.indexOf(" ");
                    trainNumber = trainNumber.substring(0, position);
                }
                if (countWords(sourceStation) >= 2) {
                    int position = sourceStation.indexOf(" ");
                    sourceStation = sourceStation.substring(0, position);
                }
                if (countWords(destStation) >= 2) {
                    int position = destStation.indexOf(" ");
                    destStation = destStation.substring(0, position);
                }
                // The age field holds picker text, and both options have several words. The value
                // therefore becomes "18" for the adult option or "60" for the senior option, based
                // on selectedAge.
                if (countWords(age) >= 2) {
                    if (selectedAge.equals("ADULT (12 and above)")) {
                        age = "18";
                    } else if (selectedAge.equals("SR CITIZEN (60 and above)")) {
                        age = "60";
                    }
                }
                if (countWords(quota) >= 2) {
                    int position = quota.indexOf("-");
                    quota = quota.substring(0, position);
                }
                Intent trainFareEnquiry = new Intent(this, TrainFareEnquiry.class);
                trainFareEnquiry.putExtra("train_number", trainNumber);
                trainFareEnquiry.putExtra("source_station", sourceStation);
                trainFareEnquiry.putExtra("destination_station", destStation);
                trainFareEnquiry.putExtra("age", age);
                trainFareEnquiry.putExtra("quota", quota);
                trainFareEnquiry.putExtra("date", date);
                startActivity(trainFareEnquiry);
                dialog.dismiss();
            } else {
                Toast.makeText(this, "Internet Connection Not Available !", Toast.LENGTH_SHORT).show();
            }
            break;

        case R.id.btnGet_PNRNumber:
            // The length is measured on the raw text before trimming, so any entry of ten or more
            // characters passes. The number sent is the trimmed text.
            if (pnrInput.getText().length() < 10) {
                pnrLayout.setError("Enter 10 digit PNR Number !");
            } else if (isNetworkAvailable().equals("yes")) {
                pnrNumber = pnrInput.getText().toString().trim();

                // A number is added and saved only the first time it is used, so the history has
                // no duplicates and keeps first-use order.
                if (!pnrHistory.contains(pnrNumber)) {
                    pnrHistory.add(pnrNumber);
                    pnrAdapter.notifyDataSetChanged();
                    savePnrHistory();
                }

                Intent pnrStatus = new Intent(this, PnrStatus.class);
                pnrStatus.putExtra("pnr_number", pnrNumber);
                startActivity(pnrStatus);
                dialog.dismiss();
            } else {
                Toast.makeText(this, "Internet Connection Not Available !", Toast.LENGTH_SHORT).show();
            }
            break;

        case R.id.btnClearHistory_PNRNumber:
            // The list is emptied, the suggestions refresh, and the save writes a size of 0, so
            // the next load reads no entries.
            pnrHistory.clear();
            pnrAdapter.notifyDataSetChanged();
            savePnrHistory();
            Toast.makeText(this, "All PNRs Deleted Successfully...", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            break;

        case R.id.btnCancel_PNRNumber:
            // Each cancel button only dismisses. Every open inflates a fresh layout, so nothing
            // typed carries over to the next open.
            dialog.dismiss();
            break;

        case R.id.btnCancel_trainArrivals:
            dialog.dismiss();
            break;

        case R.id.btnCancel_TrainBetweenStation:
            dialog.dismiss();
            break;

        case R.id.btnCancel_seatAvailability:
            dialog.dismiss();
            break;

        case R.id.btnCancel_GetTrainRoute:
            dialog.dismiss();
            break;

        case R.id.btnCancel_FateEnq:
            dialog.dismiss();
            break;

        case R.id.etGetAge_FareEnq:
            // The choice is stored in selectedAge and shown in ageEdit. The fare branch later maps
            // that text to a numeric age.
            final CharSequence ageOptions[] = new CharSequence[] { "ADULT (12 and above)", "SR CITIZEN (60 and above)" };
            AlertDialog.Builder ageBuilder = new AlertDialog.Builder(this);
            ageBuilder.setTitle("Select Age");
            ageBuilder.setItems(ageOptions, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // the user clicked on ageOptions[which]
                    if (ageOptions[which].toString().equals("ADULT (12 and above)")) {
                        selectedAge = "ADULT (12 and above)";
                        ageEdit.setText(selectedAge);
                    } else if (ageOptions[which].toString().equals("SR CITIZEN (60 and above)")) {
                        selectedAge = "SR CITIZEN (60 and above)";
                        ageEdit.setText(selectedAge);
                    }
                }
            });
            ageBuilder.create().show();
            break;

        case R.id.etGetQuota_FareEnq:
            // The quota pickers for the fare and seat dialogs offer the same three options. Both
            // write quotaEdit, which refers to whichever of those dialogs was opened last.
            final CharSequence quotaOptions[] = new CharSequence[] { "GN - General", "CK - Tatkal", "PT - Premium Tatkal" };
            AlertDialog.Builder quotaBuilder = new AlertDialog.Builder(this);
            quotaBuilder.setTitle("Select Quota");
            quotaBuilder.setItems(quotaOptions, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // the user clicked on quotaOptions[which]
                    if (quotaOptions[which].toString().equals("GN - General")) {
                        selectedQuota = "GN - General";
                        quotaEdit.setText(selectedQuota);
                    } else if (quotaOptions[which].toString().equals("CK - Tatkal")) {
                        selectedQuota = "CK - Tatkal";
                        quotaEdit.setText(selectedQuota);
                    } else if (quotaOptions[which].toString().equals("PT - Premium Tatkal")) {
                        selectedQuota = "PT - Premium Tatkal";
                        quotaEdit.setText(selectedQuota);
                    }
                }
            });
            quotaBuilder.create().show();
            break;

        case R.id.etGetQuota_seatAvailability:
            final CharSequence quotaOptions_seatAva[] = new CharSequence[] { "GN - General", "CK - Tatkal", "PT - Premium Tatkal" };
            AlertDialog.Builder quotaBuilder_seatAva = new AlertDialog.Builder(this);
            quotaBuilder_seatAva.setTitle("Select Quota");
            quotaBuilder_seatAva.setItems(quotaOptions_seatAva, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // the user clicked on quotaOptions_seatAva[which]
                    if (quotaOptions_seatAva[which].toString().equals("GN - General")) {
                        selectedQuota = "GN - General";
                        quotaEdit.setText(selectedQuota);
                    } else if (quotaOptions_seatAva[which].toString().equals("CK - Tatkal")) {
                        selectedQuota = "CK - Tatkal";
                        quotaEdit.setText(selectedQuota);
                    } else if (quotaOptions_seatAva[which].toString().equals("PT - Premium Tatkal")) {
                        selectedQuota = "PT - Premium Tatkal";
                        quotaEdit.setText(selectedQuota);
                    }
                }
            });
            quotaBuilder_seatAva.create().show();
            break;

        case R.id.etGetClass_seatAvailability:
            // There are eight class options. The chosen text goes into classEdit, and the submit
            // branch keeps the part before the first dash.
            final CharSequence classOptions[] = new CharSequence[] { "SL - Sleeper Class", "1A - First class (AC)", "2A - AC 2-tier sleeper",
                    "FC - First class", "3A - AC 3 Tier", "3 E - AC 3 Tier Economy", "CC - AC chair Car", "2S - Second Sitting" };
            AlertDialog.Builder classBuilder = new AlertDialog.Builder(this);
            classBuilder.setTitle("Select Class");
            classBuilder.setItems(classOptions, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // the user clicked on classOptions[which]
                    if (classOptions[which].toString().equals("SL - Sleeper Class")) {
                        selectedClass = "SL - Sleeper Class";
                        classEdit.setText(selectedClass);
                    } else if (classOptions[which].toString().equals("1A - First class (AC)")) {
                        selectedClass = "1A - First class (AC)";
                        classEdit.setText(selectedClass);
                    } else if (classOptions[which].toString().equals("2A - AC 2-tier sleeper")) {
                        selectedClass = "2A - AC 2-tier sleeper";
                        classEdit.setText(selectedClass);
                    } else if (classOptions[which].toString().equals("FC - First class")) {
                        selectedClass = "FC - First class";
                        classEdit.setText(selectedClass);
                    } else if (classOptions[which].toString().equals("3A - AC 3 Tier")) {
                        selectedClass = "3A - AC 3 Tier";
                        classEdit.setText(selectedClass);
                    } else if (classOptions[which].toString().equals("3 E - AC 3 Tier Economy")) {
                        selectedClass = "3 E - AC 3 Tier Economy";
                        classEdit.setText(selectedClass);
                    } else if (classOptions[which].toString().equals("CC - AC chair Car")) {
                        selectedClass = "CC - AC chair Car";
                        classEdit.setText(selectedClass);
                    } else if (classOptions[which].toString().equals("2S - Second Sitting")) {
                        selectedClass = "2S - Second Sitting";
                        classEdit.setText(selectedClass);
                    }
                }
            });
            classBuilder.create().show();
            break;

        case R.id.etGetDate_seatAvailability:
            // Both date fields open a picker set to the calendar field, which is the date the
            // activity was created, not the last pick. dateSetListener handles the result.
            new DatePickerDialog(MainActivity.this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
            break;

        case R.id.etGetDate_FareEnq:
            new DatePickerDialog(MainActivity.this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
            break;

        default:
            break;
        }

    }

    /**
     * Returns "yes" only when there is an active network that reports both available and
     * connected, and "no" otherwise, including when there is no active network. Callers compare
     * the result with equals("yes").
     */
    public String isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected())
            return "yes";
        else
            return "no";
    }

    /**
     * Counts whitespace-separated runs after trimming. null or blank gives 0, "  x  " gives 1 and
     * "ABC Some Station" gives 3. The submit branches cut a value only when the count is 2 or
     * more.
     */
    public int countWords(String s) {
        int wordCount = 0;

        if (s != null) {
            String trimmed = s.trim();
            if (!trimmed.isEmpty()) {
                wordCount = trimmed.split("\\s+").length;
            }
        }
        return wordCount;
    }

    /**
     * Shows a non-cancelable progress dialog, reads both asset lists on a worker thread, then
     * attaches autocomplete adapters on the main thread.
     */
    private class StationLoadTask extends AsyncTask<Object, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Object... params) {
            // Both static arrays are written on the worker thread and read in onPostExecute, which
            // runs after doInBackground has returned.
            loadStations();
            loadTrainList();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Adapters go on whichever inputs the latest dialog assigned. The two station inputs
            // get separate adapters over the same array. An input that no dialog has assigned yet is
            // skipped, so it does not stop the others. Exceptions while attaching are only logged.
            progressDialog.dismiss();
            try {
                ArrayAdapter<String> trainListadapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_list_item_1,
                        trainNames);
                if (trainNumberInput != null) trainNumberInput.setAdapter(trainListadapter);

                ArrayAdapter<String> sourceAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_list_item_1,
                        stationNames);
                if (sourceStationInput != null) sourceStationInput.setAdapter(sourceAdapter);

                ArrayAdapter<String> destAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_list_item_1, stationNames);
                if (destStationInput != null) destStationInput.setAdapter(destAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole asset into one buffer sized by available() and splits it into trainNames. On
     * IOException the trace is printed and trainNames keeps its previous value.
     */
    public void loadTrainList() {
        try {
            // Open the trainlist file manually
            InputStream istr = getAssets().open("trainlist");
            int size = istr.available();
            byte[] buffer = new byte[size];
            istr.read(buffer);
            istr.close();
            // The Java literal "\\\n" is the regex for one newline character, so "a\nb" gives
            // {"a", "b"}.
            trainNames = new String(buffer).split("\\\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like loadTrainList, but reads the "stations" asset into stationNames.
     */
    public void loadStations() {
        try {
            // Open the station file manually
            InputStream istr = getAssets().open("stations");
            int size = istr.available();
            byte[] buffer = new byte[size];
            istr.read(buffer);
            istr.close();
            stationNames = new String(buffer).split("\\\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is stored as "Status_size" plus "Status_0" to "Status_{n-1}". apply() writes the
     * preferences asynchronously.
     */
    public void savePnrHistory() {

        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        prefsEditor.putInt("Status_size", pnrHistory.size());
        // Keys for the current indices are removed and then rewritten. Keys above the new size
        // stay in storage, but loadPnrHistory reads only up to "Status_size", so it skips them.
        for (int r = 0; r < pnrHistory.size(); r++)
            prefsEditor.remove("Status_" + r);
        for (int i = 0; i < pnrHistory.size(); i++) {
            prefsEditor.putString("Status_" + i, pnrHistory.get(i));
        }
        prefsEditor.apply();
    }

    /**
     * The in-memory list is cleared first, so opening the dialog again does not duplicate entries.
     * A missing size gives an empty list, and a missing index adds null.
     */
    protected void loadPnrHistory(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        pnrHistory.clear();
        int size = sharedPreferences.getInt("Status_size", 0);

        for (int i = 0; i < size; i++) {
            pnrHistory.add(sharedPreferences.getString("Status_" + i, null));
        }
    }

    /**
     * Not cancelable, so only the OK button closes it.
     */
    public void showAboutDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        alertDialogBuilder
                .setMessage("Live Train Status is the Fastest, simplest and a very light application to find every necessary information about Indian Railways with cool native interface. \n\nYou can get the train status regarding current delays and position at any point of time while in or before journey plus you can get info like \n- Trains Between Stations \n- Seat Availability \n- Train Route \n- PNR Status \n- Train Arrivals / Departures \n- Cancelled Trains \n- Rescheduled Trains \n- and Seat Map/Coach Layout [ Offline ] \n\nInterface is really simple. \nApp is designed & developed by DemoSoft\n\nDisclaimer: This app is not affiliated with IRCTC, Indian Railways")
                .setTitle("About\t\t\t\t\t\tV 2.0")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Sends the app's description as plain text through a chooser, so the user picks the target
     * app.
     */
    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Live! Train Status");
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                "Live! Train Status android application is ONE STOP SOLUTION to know PNR status details, real time trains & station information.\n\nLive Train Status is the Fastest, simplest and a very light application to find every necessary information about Indian Railways with cool native interface. \n\nYou can get the train status regarding current delays and position at any point of time while in or before journey plus you can get info like \n- Train Between Stations \n- Live! Train Status \n- Seat Availability \n- Train Route info.\n- Train Fare Enquiry \n- PNR Status \n- Train Arrivals / Departures at any station \n- Cancelled Trains \n- Rescheduled Trains \n- Seat Map/Coach Layout [ Offline ] \n\nDownload Live! Train Status Android app FREE From Google PlayStore:\nhttps://play.google.com/store/apps/details?id=com.pelterel.livetrainstatus");
        startActivity(Intent.createChooser(intent, "Share App..."));
    }

    /**
     * Opens the store's developer page with ACTION_VIEW in whatever app handles that URI.
     */
    public void openDeveloperPage() {
        Intent developerPage = new Intent(Intent.ACTION_VIEW);
        developerPage.setData(Uri.parse("https://play.google.com/store/apps/developer?id=DemoSoft"));
        startActivity(developerPage);
    }

    public void openPlayStorePage() {
        // Builds the store details URI from this app's own package name, via getPackageId.
        String url = "http://play.google.com/store/apps/details?id=" + getPackageId();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Sends through a chooser with a recipient and subject preset and an empty body.
     */
    public void sendFeedback() {
        Intent feedBack = new Intent(Intent.ACTION_SEND);
        feedBack.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
        feedBack.putExtra(Intent.EXTRA_SUBJECT, "Live! Train Status Feedback");
        feedBack.setType("plain/text");
        feedBack.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(feedBack, "Send Feedback using "));
    }

    public String getPackageId() {
        return getPackageName();
    }

    /**
     * Not cancelable, so back and outside touches do not close it, and each layout's cancel button
     * is the way out. The dialog is stored so that onClick can dismiss it.
     */
    private void showInputDialog(View dialogView, String text) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle(text);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);
        dialog = alertDialogBuilder.create();
        dialog.show();
    }

    /**
     * Started from onCreate only when online. The worker thread reads the app version and fetches
     * the remote lines. On the main thread the task then either offers an update or shows an
     * optional notice.
     */
    private class UpdateCheckTask extends AsyncTask<Object, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                String packageName = getPackageName();
                appVersion = getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                appVersion = "?";
            }
            // Connectivity is checked again on the worker thread. If offline, adLines keeps its
            // previous value.
            fetchAdsIfOnline();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                // Both sides are parsed as floats: a remote "2.1" against a version "2.0" compares
                // 2.1 > 2.0 and shows the update dialog. A null adLines, a "?" version or
                // non-numeric text throws, the catch only prints it, and no dialog appears.
                if (Float.valueOf(adLines[0]) > Float.valueOf(appVersion)) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                    alertDialogBuilder
                            .setMessage(adLines[1])
                            .setCancelable(false)
                            .setTitle("New Update Available !")
                            .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    String url = adLines[2];
                                    Intent i = new Intent();
                                    i.setAction(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    startActivity(i);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // setCancelable(true) on the built dialog overrides the builder's false, so
                    // back or an outside touch can close it.
                    alertDialog.setCancelable(true);
                    alertDialog.show();
                    // The toast is shown together with the dialog, not after it.
                    Toast.makeText(MainActivity.this, "New Update available ! Kindly update app", Toast.LENGTH_LONG).show();
                } else {
                    if (adLines[7].length() > 2)
                        Toast.makeText(MainActivity.this, adLines[7], Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only if getPackageInfo returns normally. NameNotFoundException, or any other
     * exception, gives false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        } catch (Exception ex) {
            installed = false;
        }

        return installed;
    }

    /**
     * A blocking network read, called here only through fetchAdsIfOnline from UpdateCheckTask's
     * worker thread. Each response line is appended with '\n' put back, then the text is split so
     * that line i becomes adLines[i]. Any failure is logged, and adLines keeps its previous value.
     */
    public void fetchAds() {
        URL url;
        String response = "";
        StringBuilder sb = new StringBuilder();

        try {
            url = new URL("https://ads.example/ads/train_running_status_ads");

            BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
            try {
                // readLine drops line endings, which is why '\n' is added back before the split
                // below.
                while ((response = in.readLine()) != null) {
                    sb.append(response);
                    sb.append('\n');
                }
            } finally {
                // The reader is closed even when a read throws. The exception still reaches the
                // outer catch.
                in.close();
            }

            try {
                // adLines is replaced only if the whole read succeeded. A failure part-way leaves
                // the old array in place.
                adLines = TextUtils.split(sb.toString(), "\n");
            } catch (Exception e) {
                Log.e("Exeption: ChkNewversion", e.toString());
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    private void fetchAdsIfOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same test as isNetworkAvailable: an active network that is both available and
        // connected.
        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
            fetchAds();
        }
    }

    // Shows the interstitial only if it has finished loading.
    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    @Override
    public void onResume() {
        // The banner is resumed after the superclass resumes. onPause and onDestroy pause or
        // destroy it before their superclass calls.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
