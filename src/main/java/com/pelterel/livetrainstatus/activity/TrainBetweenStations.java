/*
 * Lists the trains that run between a source and a destination station, fetched as JSON from a
 * remote railway service. onCreate takes both station codes from the launching intent, sets up the
 * list, and calls loadTrains. loadTrains queues a GET on the shared Volley queue and covers the
 * screen with a progress dialog. The response listener closes the dialogs and hands the body to
 * parseTrains, which flattens each train's running days and classes into comma-joined strings for
 * RouteSegment. A "204" response code repeats the request once through retryCount, other failures
 * end in a snackbar that closes the screen, and onDestroy cancels this activity's tagged requests.
 */
package com.pelterel.livetrainstatus.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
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
import com.pelterel.livetrainstatus.adapters.TrainBetweenStationsAdapter;
import com.pelterel.livetrainstatus.model.RouteSegment;
import com.pelterel.livetrainstatus.network.RequestQueueProvider;
import com.pelterel.livetrainstatus.util.ApiKeyDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainBetweenStations extends AppCompatActivity {

    private CoordinatorLayout coordinatorLayout;
    /**
     * Gets the full result list on each response through setTrains; an empty list is passed after
     * an error or a "204".
     */
    private TrainBetweenStationsAdapter adapter;
    private RequestQueue requestQueue;
    /**
     * Replaced by each parse result, never appended to, so a repeated request can't duplicate
     * rows.
     */
    private ArrayList<RouteSegment> trains = new ArrayList<>();
    /**
     * Read once from the "src_station" and "dest_station" extras; used to build the URL and in the
     * no-trains message.
     */
    private String sourceStation, destStation;

    private AdView  adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_between_stations);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = (AdView) findViewById(R.id.adView_tbs);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad loads independently of the train request; onResume, onPause and onDestroy pass
        // the lifecycle on to it.
        adView.loadAd(adRequest);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Up is enabled only when the toolbar became the action bar; onOptionsItemSelected turns
        // it into onBackPressed.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        sourceStation = getIntent().getStringExtra("src_station");
        destStation = getIntent().getStringExtra("dest_station");

        requestQueue = RequestQueueProvider.getInstance().getRequestQueue();
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.cLayout_trainBetweenStations);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.listTbs);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new TrainBetweenStationsAdapter(TrainBetweenStations.this);

        recyclerView.setAdapter(adapter);

        // Called last, because the callbacks rely on requestQueue, coordinatorLayout and adapter,
        // which are set above.
        loadTrains();

    }

    /**
     * Queues the request first and shows loadingDialog afterwards. This order holds because Volley
     * posts results to the main thread, which is still running this method, so the listener always
     * finds loadingDialog assigned. Each call overwrites loadingDialog, so the callbacks dismiss
     * only the latest one.
     */
    private void loadTrains() {

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, buildUrl(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Both dialogs are closed before parsing, because a "204" makes parseTrains open
                // fresh ones.
                if (retryDialog != null) retryDialog.dismiss();
                loadingDialog.dismiss();
                // The assignment goes to the field; parseTrains builds its own local list of the
                // same name and returns it.
                trains = parseTrains(response);
                adapter.setTrains(trains);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (retryDialog != null) retryDialog.dismiss();
                loadingDialog.dismiss();
                handleError(error);
            }
        });

        // 10 s first timeout and 2 Volley retries, so at most 3 attempts; the default multiplier
        // of 1 doubles the timeout each time, giving 10 s, 20 s, then 40 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagging with this instance lets onDestroy cancel only this screen's requests on the
        // shared queue.
        request.setTag(this);
        requestQueue.add(request);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading.... Please Wait");
        loadingDialog.show();


    }

    /**
     * Never reset during the activity's life, so only the first "204" repeats the request.
     */
    int retryCount=0;
    /**
     * Null until a repeat has happened; from then on it refers to the last retry dialog, which the
     * listeners and onDestroy dismiss.
     */
    private ProgressDialog retryDialog;

    /**
     * Maps the response to RouteSegments by response_code: "200" with a positive total reads every
     * train, "200" with total 0 shows a no-trains snackbar, "204" repeats once, and anything else
     * shows a retrieval error. A null or empty object returns an empty list silently. A
     * JSONException midway returns the segments built so far, plus the unreadable-data message.
     */
    private ArrayList<RouteSegment> parseTrains(JSONObject response) {

        ArrayList<RouteSegment> trains = new ArrayList<>();

        if (response != null && response.length() > 0) {
            try {

                switch (response.getString("response_code")) {
                    case "200":

                        // getInt also parses a numeric string, so total "3" counts as 3; a missing
                        // or non-numeric total throws into the catch.
                        if (response.getInt("total") > 0) {

                            JSONArray trainsArray = response.getJSONArray("trains");

                            for (int i = 0; i < trainsArray.length(); i++) {

                                JSONObject trainsObject = trainsArray.getJSONObject(i);

                                String trainName = trainsObject.getString("name");
                                String trainNo = trainsObject.getString("number");
                                String sourceDepartureTime = trainsObject.getString("src_departure_time");
                                String destinationArrivalTime = trainsObject.getString("dest_arrival_time");
                                String travelTime = trainsObject.getString("travel_time");
                                String fromStation = trainsObject.getJSONObject("from_station").getString("name");
                                String toStation = trainsObject.getJSONObject("to_station").getString("name");
                                // Keeps the code of each day whose runs is exactly "Y". Example:
                                // [{MON,Y},{TUE,N},{WED,Y}] gives "MON, WED, ", trailing separator
                                // included; if no day runs, the string is empty.
                                JSONArray daysArray = trainsObject.getJSONArray("days");
                                StringBuilder days = new StringBuilder();
                                for (int j = 0; j < daysArray.length(); j++) {
                                    JSONObject daysObject = daysArray.getJSONObject(j);
                                    String day = daysObject.getString("code");
                                    String runs = daysObject.getString("runs");
                                    if (runs.equals("Y")) {
                                        days.append(day + ", ");
                                    }
                                }
                                // Unlike days, every class code is appended unfiltered, so
                                // [{1A},{SL}] gives "1A, SL, ".
                                JSONArray classArray = trainsObject.getJSONArray("classes");
                                StringBuilder classes = new StringBuilder();
                                for (int k = 0; k < classArray.length(); k++) {
                                    JSONObject classObject = classArray.getJSONObject(k);
                                    String cls = classObject.getString("code");
                                    classes.append(cls + ", ");
                                }

                                RouteSegment segment = new RouteSegment();
                                segment.setTrainName(trainName);
                                segment.setTrainNumber(trainNo);
                                segment.setSourceDepartureTime(sourceDepartureTime);
                                segment.setDestinationArrivalTime(destinationArrivalTime);
                                segment.setTravelTime(travelTime);
                                segment.setFromStation(fromStation);
                                segment.setToStation(toStation);
                                segment.setDays(days.toString());
                                segment.setClasses(classes.toString());
                                trains.add(segment);
                            }
                        } else {

                            // The station codes come from the intent, not from the response, so
                            // the message shows what was asked for.
                            showMessage("No Trains between " + sourceStation + " And " + destStation);

                        }
                        break;
                    case "204":
                        // Trace: the first "204" sees 0 and sets it to 1. It drops the current
                        // loading dialog, calls loadTrains, which shows a new one, and then puts
                        // retryDialog and a toast on top. A second "204" sees 1 and reports an
                        // error instead.
                        if(retryCount<1) {
                            retryCount++;
                            loadingDialog.dismiss();

                            loadTrains();

                            // The final true makes this dialog cancelable, so the user can close
                            // it without stopping the request.
                            retryDialog = ProgressDialog.show(TrainBetweenStations.this, null, "please wait...", true, true);

                            Toast.makeText(this, "Please Wait... Your Request is under Process", Toast.LENGTH_SHORT).show();
                        }else{
                            // Reached only when retryCount is 1, and that value is set only in the
                            // branch that also assigns retryDialog.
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
        // Empty unless response_code was "200" with a positive total.
        return trains;
    }

    private String buildUrl() {
        // Source and destination are each URL-encoded into a single path segment; the key segment
        // comes from ApiKeyDecoder each time the URL is built.
        return "https://api.railwayapi.com/v2/between/source/" + Uri.encode(sourceStation) + "/dest/" + Uri.encode(destStation) + "/apikey/" + ApiKeyDecoder.decodeKey("com.sampledev.livetrainstatus",MyApplication.getAppContext().getString(R.string.app_name),"Vjm0dKR+y763zk9r2yQNBK==","d01bd1effb79349263992f761974ddd1965138f51fa44ae2");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The only menu action handled here is Up; anything else goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The subclass is tested before the superclass: Volley's NoConnectionError extends
     * NetworkError, so swapping those two checks would hide the no-connection message. Errors of
     * any other type produce no message at all.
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
        // LENGTH_INDEFINITE keeps the message on screen; pressing CLOSE calls finish, ending the
        // activity.
        Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_INDEFINITE).setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).show();
    }

    private ProgressDialog loadingDialog;

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // Pausing the ad before super.onPause mirrors resuming it after super.onResume.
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
        // Cancelling tagged requests prevents callbacks into a destroyed activity; dismissing both
        // dialogs keeps their windows from leaking.
        if (requestQueue != null) requestQueue.cancelAll(this);
        if (loadingDialog != null) loadingDialog.dismiss();
        if (retryDialog != null) retryDialog.dismiss();
        super.onDestroy();
    }

}
