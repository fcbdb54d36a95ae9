/*
 * Shows the trains arriving at one station within a given number of hours, fetched as JSON from a
 * remote railway service. onCreate reads the station and hour window from the launching intent,
 * sets up the list, and calls loadArrivals. loadArrivals queues a GET on the shared Volley queue
 * and shows a blocking progress dialog. The response listener closes the dialogs and passes the
 * body to parseArrivals, whose records go to the adapter; a "204" response code repeats the whole
 * request once, tracked by retryCount. Every failure ends in a snackbar whose action closes the
 * screen, and onDestroy cancels the requests tagged with this activity.
 */
package com.pelterel.livetrainstatus.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.google.android.gms.ads.MobileAds;
import com.pelterel.livetrainstatus.MyApplication;
import com.pelterel.livetrainstatus.R;
import com.pelterel.livetrainstatus.adapters.TrainArrivalsAdapter;
import com.pelterel.livetrainstatus.model.RouteRecord;
import com.pelterel.livetrainstatus.network.RequestQueueProvider;
import com.pelterel.livetrainstatus.util.ApiKeyDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainArrivals extends AppCompatActivity {

    private CoordinatorLayout coordinatorLayout;

    private AdView adView;

    /**
     * Receives the parsed list on every successful response, which is an empty list after an error
     * response code or an unreadable body.
     */
    private TrainArrivalsAdapter adapter;
    /**
     * Each parse result replaces this list instead of being appended to it, so a repeated request
     * never duplicates rows.
     */
    private ArrayList<RouteRecord> arrivals = new ArrayList<>();
    /**
     * Shared queue from RequestQueueProvider; each request is tagged with this activity, so
     * onDestroy cancels only this screen's requests.
     */
    private RequestQueue requestQueue;
    /**
     * Read once in onCreate from the intent extras and used only by buildUrl.
     */
    private String stationName, hours;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_arrivals);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView=(AdView)findViewById(R.id.adView_trainArrivals);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad loads separately from the arrivals request; its lifecycle is passed on in
        // onResume, onPause and onDestroy.
        adView.loadAd(adRequest);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Up navigation is enabled only when the toolbar became the action bar;
        // onOptionsItemSelected maps that button to onBackPressed.
        if(getSupportActionBar()!=null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

         stationName = getIntent().getStringExtra("station_name");

        hours = getIntent().getStringExtra("hours");


        requestQueue = RequestQueueProvider.getInstance().getRequestQueue();
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.cLayout_trainArrivals);
        noTrainsText = (TextView) findViewById(R.id.tvNoOfTrains_trainArrivals);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list_trainArrivals);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrainArrivalsAdapter(this);
        recyclerView.setAdapter(adapter);

        // Must come last, because the request callbacks use requestQueue, coordinatorLayout and
        // adapter, which are assigned above.
        loadArrivals();

    }

    /**
     * Builds and queues one request, then shows loadingDialog. The dialog is created after the
     * queue call, yet the listeners can still dismiss it: Volley delivers results on the main
     * thread, which is busy running this method, so no callback runs before loadingDialog is
     * assigned. Each call replaces loadingDialog, so the callbacks dismiss only the newest dialog.
     */
    private void loadArrivals() {

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, buildUrl(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // retryDialog exists only after a "204" repeat; both dialogs are closed before
                // parsing, because parsing may open new ones.
                if (retryDialog != null) retryDialog.dismiss();
                loadingDialog.dismiss();
                // For a "204" the parse starts a repeat and returns an empty list, so the list
                // shows no rows until the repeated request answers.
                arrivals = parseArrivals(response);
                adapter.setItems(arrivals);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (retryDialog != null) retryDialog.dismiss();
                loadingDialog.dismiss();
                handleError(error);
            }
        });

        // 10000 ms initial timeout with up to 2 Volley retries gives at most 3 attempts; with the
        // default backoff multiplier of 1, each retry doubles the timeout, so the attempts get 10
        // s, 20 s and 40 s. This is separate from the single "204" repeat.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag is this activity instance, matched by cancelAll(this) in onDestroy.
        request.setTag(this);
        requestQueue.add(request);


        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading.... Please Wait");
        loadingDialog.show();

    }

    /**
     * Never reset, so only the first "204" response starts a repeat; any later "204" shows the
     * error snackbar.
     */
    int retryCount=0;
    /**
     * Null until the first repeat; after that it keeps the last shown dialog, which the listeners
     * and onDestroy dismiss.
     */
    private ProgressDialog retryDialog;

    /**
     * Turns the response into RouteRecords by response_code: "200" reads every trains entry, "204"
     * repeats the request at most once, and any other code shows an error. A null or empty object
     * gives an empty list and no message. A JSONException partway through the array returns the
     * records built before it and shows the unreadable-data snackbar.
     */
    private ArrayList<RouteRecord> parseArrivals(JSONObject response) {

        ArrayList<RouteRecord> arrivalsList = new ArrayList<>();
        if (response != null && response.length() > 0) {
            try {

                // getString also accepts a numeric value, so a code of 200 matches "200"; a
                // missing code throws and lands in the catch.
                switch (response.getString("response_code")) {
                    case "200":
                        // the value is not used, but a missing count still fails the parse
                        response.getString("total");
                        // Every field read below is required; one missing key in any entry stops
                        // the loop through a JSONException.
                        JSONArray trainsArray = response.getJSONArray("trains");
                        for (int i = 0; i < trainsArray.length(); i++) {
                            JSONObject trainsObject = trainsArray.getJSONObject(i);

                            String scheduledArrival = trainsObject.getString("scharr");
                            String trainNumber = trainsObject.getString("number");
                            String trainName = trainsObject.getString("name");
                            String departureDelay = trainsObject.getString("delaydep");
                            String scheduledDeparture = trainsObject.getString("schdep");
                            String actualDeparture = trainsObject.getString("actdep");
                            String arrivalDelay=trainsObject.getString("delayarr");
                            String actualArrival=trainsObject.getString("actarr");

                            RouteRecord record = new RouteRecord();
                            record.setScheduledArrival(scheduledArrival);
                            record.setTrainNumber(trainNumber);
                            record.setTrainName(trainName);
                            record.setDepartureDelay(departureDelay);
                            record.setActualDeparture(actualDeparture);
                            record.setScheduledDeparture(scheduledDeparture);
                            record.setArrivalDelay(arrivalDelay);
                            record.setActualArrival(actualArrival);

                            arrivalsList.add(record);
                        }


                        break;
                    case "204":
                        // Trace: the first "204" finds retryCount 0 and raises it to 1. It closes
                        // the current loading dialog, queues a new request that brings a new
                        // loading dialog, and shows retryDialog and a toast. A second "204" finds
                        // retryCount 1 and takes the else branch.
                        if(retryCount<1) {
                            retryCount++;
                            loadingDialog.dismiss();

                            loadArrivals();

                            // Shown after loadArrivals, so it sits on top of the new loading
                            // dialog; the last argument makes it cancelable while the request
                            // runs.
                            retryDialog = ProgressDialog.show(TrainArrivals.this, null, "please wait...", true, true);

                            Toast.makeText(this, "Please Wait... Your Request is under Process", Toast.LENGTH_SHORT).show();
                        }else{
                            // retryDialog is set here, because retryCount only reaches 1 in the
                            // branch that also shows it.
                            retryDialog.dismiss();
                            showMessage("Error in retriving Data...");
                        }

                        break;
                    default:
                        showMessage("Error in retriving Data...");
                        break;
                }



            } catch (JSONException e) {
                e.printStackTrace();
                showMessage("Oops! Data Received Was An Unreadable");
            }
        }
        // Empty on every path except a "200" with entries.
        return arrivalsList;
    }

    private String buildUrl() {

        // Each value is URL-encoded as a single path segment, so a slash or space in the station
        // or hours can't change the route; the key segment is rebuilt by ApiKeyDecoder on every
        // call.
        return "https://api.railwayapi.com/v2/arrivals/station/" + Uri.encode(stationName) + "/hours/" + Uri.encode(hours) + "/apikey/" + ApiKeyDecoder.decodeKey("com.sampledev.livetrainstatus",MyApplication.getAppContext().getString(R.string.app_name),"Vjm0dKR+y763zk9r2yQNBK==","d01bd1effb79349263992f761974ddd1965138f51fa44ae2");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.train_arrivals_menu, menu);
        // Returning true shows the inflated menu, including the info item.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.train_arrivals_info:
                // A fixed legend for the abbreviations used in the arrival rows; the items get no
                // click action.
                CharSequence info[] = new CharSequence[]{"STA : Schedule Time of Arrival", "STD : Schedule Time of Departure", "ETA : Expected Time of Arrival", "ETD : Expected Time of Departure"," RT  : Right Time"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Info.");
                builder.setItems(info, null);
                builder.show();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * In Volley, NoConnectionError is a subclass of NetworkError, so it has to be tested first or
     * it would get the generic network message. A VolleyError that matches none of these types
     * shows no message.
     */
    private void handleError(VolleyError e) {
        if (e instanceof TimeoutError) {
            showMessage("Oops! Your Connection Timed Out,\n Please try again after sometime");
        } else if (e instanceof NoConnectionError) {
            showMessage("Internet connection not available. Please Check Internet connection and try again!");
        } else if (e instanceof AuthFailureError) {
            showMessage("Oops! Error Auth Failure");
        } else if (e instanceof ServerError) {
            showMessage("Service unavailable at the moment, please try again later...");
        } else if (e instanceof NetworkError) {
            showMessage("Oops! Server Just Messed Up");
        } else if (e instanceof ParseError) {
            showMessage("Oops! Data Received Was An Unreadable");
        }

    }

    private void showMessage(String msg) {
        // Indefinite, so the message stays until acted on; CLOSE finishes the activity, so every
        // error path ends by leaving the screen.
        Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_INDEFINITE).setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).show();
    }

    private ProgressDialog loadingDialog;
    private TextView noTrainsText;


    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, mirroring the
        // activity's own state change.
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
        // Cancelling by tag keeps callbacks from touching the dialogs and views of a destroyed
        // activity; dismissing both dialogs afterwards keeps their windows from leaking.
        if (requestQueue != null) requestQueue.cancelAll(this);
        if (loadingDialog != null) loadingDialog.dismiss();
        if (retryDialog != null) retryDialog.dismiss();
        super.onDestroy();
    }




}
