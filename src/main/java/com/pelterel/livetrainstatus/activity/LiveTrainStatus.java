/*
 * Shows the live running status of one train on one date, both read from intent extras. onCreate
 * loads a banner and an interstitial ad, sets up the header texts and a RecyclerView with
 * TrainStatusAdapter, then fetchStatus queues a Volley GET built by buildUrl. parseRoutes turns a
 * 200 response into one SeatAvailability per stop, fills the header, and stores the response code
 * in a field. Codes 404 and 304 trigger one shared re-fetch. onBackPressed shows the interstitial
 * only when that stored code is 200.
 */
package com.pelterel.livetrainstatus.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.pelterel.livetrainstatus.MyApplication;
import com.pelterel.livetrainstatus.R;
import com.pelterel.livetrainstatus.adapters.TrainStatusAdapter;
import com.pelterel.livetrainstatus.util.ApiKeyDecoder;
import com.pelterel.livetrainstatus.model.SeatAvailability;
import com.pelterel.livetrainstatus.network.RequestQueueProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTrainStatus extends AppCompatActivity {

    /**
     * responseCode keeps the last parsed response_code so onBackPressed can decide on the
     * interstitial; it stays null until a non-empty response arrives.
     */
    private String trainNumber, date, responseCode;
    private TrainStatusAdapter adapter;
    private RequestQueue requestQueue;
    private ProgressDialog loadingDialog, retryDialog;
    private TextView trainNameText, positionText;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Holds the last list returned by parseRoutes; after setRoutes the adapter holds this same
     * list object.
     */
    private ArrayList<SeatAvailability> routes = new ArrayList<>();
    /**
     * One counter is shared by the 404 and 304 branches and never reset, so at most one re-fetch
     * happens per activity, whatever mix of those codes arrives.
     */
    int retryCount = 0;
    private AdView adView;
    /**
     * Loaded in onCreate and shown only from onBackPressed through showInterstitial.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_train_status);

        // Initialize google-admob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Initialize interstitial ad unit
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        adView = (AdView) findViewById(R.id.adView_liveTrainStatus);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Load the interstitial ad with the same ad request
        interstitialAd.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // trim() is called directly on the extras, so launching without train_number or date
        // throws a NullPointerException here. The trimmed values go into the URL path.
        trainNumber = getIntent().getStringExtra("train_number").trim();
        date = getIntent().getStringExtra("date").trim();
        // Requests share a provider-wide queue and are told apart by the tag set in fetchStatus.
        requestQueue = RequestQueueProvider.getInstance().getRequestQueue();
        coordinatorLayout = findViewById(R.id.cLayout_liveTrainStatus);
        trainNameText = (TextView) findViewById(R.id.tvTrainNumber_liveTrainStatus);
        positionText = (TextView) findViewById(R.id.tvTrainPosition_liveTrainStatus);
        RecyclerView recyclerView = findViewById(R.id.list_liveTrainStatus);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrainStatusAdapter(this);
        recyclerView.setAdapter(adapter);
        fetchStatus();
    }

    /**
     * Queues the status request and then shows the loading dialog. Both listeners dismiss
     * loadingDialog, so it must be assigned before either runs; they also close retryDialog once a
     * 404 or 304 retry has opened it.
     */
    private void fetchStatus() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, buildUrl(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (retryDialog != null) retryDialog.dismiss();
                        loadingDialog.dismiss();
                        // parseRoutes may start a retry that opens new dialogs, which is why the
                        // old ones are dismissed first. Its returned list, possibly empty,
                        // replaces the adapter data.
                        routes = parseRoutes(response);
                        adapter.setRoutes(routes);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (retryDialog != null) retryDialog.dismiss();
                loadingDialog.dismiss();
                // Only the VolleyError types tested in showVolleyError give a message; any other
                // type just closes the dialogs.
                showVolleyError(volleyError);
            }
        });
        // Each attempt gets 10000 ms, with up to 2 Volley retries scaled by the default backoff
        // multiplier, before the error listener is called.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // volley request queue
        request.setTag(this);
        requestQueue.add(request);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Please Wait... Getting Train status");
        loadingDialog.show();
    }

    /**
     * Turns a response into one SeatAvailability per route stop and, for code 200, updates the
     * header texts. Other codes show a message or start a retry and return an empty list.
     */
    private ArrayList<SeatAvailability> parseRoutes(JSONObject response) {
        ArrayList<SeatAvailability> routes = new ArrayList<>();
        if (response != null && response.length() > 0) {
            try {
                // Stored in the field rather than a local so onBackPressed can later check it for
                // "200".
                responseCode = response.getString("response_code");
                switch (responseCode) {
                    case "200":
                        String position = response.getString("position");
                        String trainName = response.getJSONObject("train").getString("name");
                        // This local trainNumber hides the field of the same name, so the header
                        // shows the number from the response, not the one from the intent.
                        String trainNumber = response.getJSONObject("train").getString("number");
                        JSONArray routesArray = response.getJSONArray("route");

                        // Every key read below is required. A missing one throws JSONException and
                        // the catch shows the unreadable-data snackbar. The stops added before it
                        // are still returned, while the header texts set after the loop stay
                        // unchanged.
                        for (int i = 0; i < routesArray.length(); i++) {
                            JSONObject route = routesArray.getJSONObject(i);
                            String actualArrival = route.getString("actarr");
                            // day is read as an int, and the adapter shows it plus one.
                            int day = route.getInt("day");
                            String scheduledDeparture = route.getString("schdep");
                            String status = route.getString("status");
                            String distance = route.getString("distance");
                            String actualDeparture = route.getString("actdep");
                            String scheduledArrival = route.getString("scharr");
                            String stationCode = route.getJSONObject("station").getString("code");
                            String stationName = route.getJSONObject("station").getString("name");
                            // The arrival and departure flags are kept as text; the adapter tests
                            // them with contains("true") and contains("false").
                            String hasArrived = route.getString("has_arrived");
                            String hasDeparted = route.getString("has_departed");
                            SeatAvailability stop = new SeatAvailability();
                            stop.setActualArrival(actualArrival);
                            stop.setDay(day);
                            stop.setScheduledDeparture(scheduledDeparture);
                            stop.setStatus(status);
                            stop.setDistance(distance);
                            stop.setActualDeparture(actualDeparture);
                            stop.setScheduledArrival(scheduledArrival);
                            stop.setStationCode(stationCode);
                            stop.setStationName(stationName);
                            stop.setHasArrived(hasArrived);
                            stop.setHasDeparted(hasDeparted);
                            routes.add(stop);
                        }

                        trainNameText.setText(trainNumber + " - " + trainName);
                        String positionDisplay = position;
                        // a minus sign in the delay marks an early train
                        if (position != null && position.contains("-")) {
                            // Every hyphen becomes a space and every "late" becomes "early", so a
                            // text such as "-5 min late" would show as " 5 min early".
                            positionDisplay = position.replace('-', ' ');
                            positionDisplay = positionDisplay.replace("late", "early");
                        }

                        positionText.setText(positionDisplay);
                        break;

                    case "210":
                        // A 210 code returns an empty list with a message and no retry.
                        showSnackbar("Train not scheduled to run on the given date....");
                        break;

                    case "404":
                        // retry the request once before giving up
                        if (retryCount < 1) {
                            // The first 404 or 304 moves retryCount from 0 to 1 and re-fetches;
                            // the next one of either code takes the else branch.
                            retryCount++;
                            loadingDialog.dismiss();
                            // The new fetchStatus opens a fresh loadingDialog, and retryDialog is
                            // shown over it; the next response's listener closes both. This call
                            // still returns the empty list, so the adapter is emptied until then.
                            fetchStatus();
                            retryDialog = ProgressDialog.show(LiveTrainStatus.this, null,
                                    "please wait...", true, true);
                            Toast.makeText(LiveTrainStatus.this, "Please Wait... Your Request is under Process",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // retryDialog was opened by the earlier retry, since retryCount is
                            // above 0 only after one.
                            retryDialog.dismiss();
                            showSnackbar("Error in retriving Data...");
                            // Returning here gives the same empty list that the break would.
                            return routes;
                        }
                        break;

                    case "304":
                        // 304 takes the same one-time retry as 404, sharing retryCount with it.
                        if (retryCount < 1) {
                            retryCount++;
                            loadingDialog.dismiss();
                            fetchStatus();
                            retryDialog = ProgressDialog.show(LiveTrainStatus.this, null,
                                    "please wait...", true, true);
                            Toast.makeText(LiveTrainStatus.this, "Please Wait... Your Request is under Process",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            retryDialog.dismiss();
                            showSnackbar("Error in retriving Data...");
                        }
                        // A code matching no case shows nothing, and the empty list is returned
                        // after the switch.
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showSnackbar("Oops! Data Received Was An Unreadable");
            }
        } else {
            // A null or key-less response shows both a short toast and an indefinite snackbar.
            Toast.makeText(this, "Something went wrong... Please try again", Toast.LENGTH_SHORT).show();
            showSnackbar("Something went wrong... Please try again");
        }
        return routes;
    }

    /**
     * Assembles the live-status path from the trimmed trainNumber and date fields plus a key. The
     * key comes from ApiKeyDecoder.decodeKey, given the package name, the app_name resource and
     * two fixed strings.
     */
    private String buildUrl() {
        String packageName = "com.pelterel.livetrainstatus";
        String applicationName = MyApplication.getAppContext().getString(R.string.app_name);
        String secret = "Vjm0dKR+y763zk9r2yQNBK==";
        String hash = "d03d3b4f433ceb4953718a4c9dcbe912a036d6a25bb790af";
        String apiKey = ApiKeyDecoder.decodeKey(packageName, applicationName, secret, hash);
        return "https://api.railwayapi.com/v2/live/train/" + trainNumber + "/date/" + date + "/apikey/" + apiKey;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the info item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.train_status_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true, so the home and info cases report the event as consumed; only the default
        // case takes the superclass result.
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through onBackPressed, so after a successful load it also
                // shows the interstitial.
                onBackPressed();
                break;

            case R.id.train_status_info:
                CharSequence[] sts = {"STA : Schedule Time of Arrival", "STD : Schedule Time of Departure",
                        "ATA : Actual Time of Arrival", "ATD : Actual Time of Departure"};
                AlertDialog.Builder alBuilder = new AlertDialog.Builder(LiveTrainStatus.this);
                alBuilder.setTitle("Info.");
                // The four time abbreviations are listed with a null click listener, so the items
                // only inform.
                alBuilder.setItems(sts, null);
                alBuilder.show();
                break;

            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    private void showVolleyError(VolleyError volleyError) {
        // NoConnectionError extends NetworkError in Volley, so it has to be tested first; any type
        // not listed shows no message.
        if (volleyError instanceof TimeoutError) {
            // This indicates that the request has timed out
            showSnackbar("Oops! Your Connection Timed Out,\n Please try again after sometime");
        } else if (volleyError instanceof NoConnectionError) {
            // This error occurs because there is no internet connection
            showSnackbar("Internet connection not available. Please Check Internet connection and try again!");
        } else if (volleyError instanceof AuthFailureError) {
            // Error indicating that there was an Authentication Failure while performing the request
            showSnackbar("Oops! Error Auth Failure");
        } else if (volleyError instanceof ServerError) {
            // Indicates that the server responded with an error response
            showSnackbar("Service unavailable at the moment, please try again later...");
        } else if (volleyError instanceof NetworkError) {
            // Indicates that there was a network error when performing a Volley request.
            showSnackbar("Oops! Server Just Messed Up");
        } else if (volleyError instanceof ParseError) {
            // Indicates that there was an error while parsing the response from the server.
            showSnackbar("Oops! Data Received Was An Unreadable");
        }
    }

    private void showSnackbar(String message) {
        // The snackbar stays until CLOSE is tapped, and that action finishes the activity.
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_INDEFINITE)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .show();
    }

    private void showInterstitial() {
        // Show the ad if it's ready, otherwise log it.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    @Override
    public void onPause() {
        // Pause the AdView.
        if (adView != null) adView.pause();
        // Pausing before super here and resuming after super in onResume keeps the banner active
        // only while the activity is in the foreground.
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) adView.destroy();
        // Cancels this activity's tagged requests so no listener runs against the dialogs or views
        // of a destroyed activity.
        if (requestQueue != null) requestQueue.cancelAll(this);
        // Dismissing any remaining dialog keeps it from staying attached to the finished
        // activity's window.
        if (loadingDialog != null) loadingDialog.dismiss();
        if (retryDialog != null) retryDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // responseCode holds the last parsed code, so the ad appears only when the most recent
        // response was a 200. It is shown before super.onBackPressed closes the activity.
        if ("200".equals(responseCode)) {
            showInterstitial();
        }
        super.onBackPressed();
    }
}
