/*
 * Lists the trains rescheduled on the date passed in the "date" extra. fetchTrains queues a Volley
 * GET built by buildTrainsUrl and shows a loading dialog. parseTrains turns each entry of the
 * "trains" array into a StationSchedule handed to RescheduledTrainsAdapter through setTrains, and
 * showError maps Volley errors to Snackbar messages. A "204" response code triggers one
 * re-request, counted by retryCount; every other code except "200" shares one generic message.
 */
package com.pelterel.livetrainstatus.activity;

import android.app.ProgressDialog;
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
import com.pelterel.livetrainstatus.model.StationSchedule;
import com.pelterel.livetrainstatus.network.RequestQueueProvider;
import com.pelterel.livetrainstatus.util.ApiKeyDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RescheduledTrains extends AppCompatActivity {
    /**
     * Placed unchanged in the request path by buildTrainsUrl; its format is whatever the starting
     * activity supplied.
     */
    private String date;

    private RequestQueue requestQueue;
    private ArrayList<StationSchedule> trains = new ArrayList<>();
    private CoordinatorLayout rootLayout;
    private com.pelterel.livetrainstatus.adapters.RescheduledTrainsAdapter trainsAdapter;
    private ProgressDialog loadingDialog;
    /**
     * Stays null until a "204" response triggers the second fetch, which is why the listeners
     * null-check it.
     */
    private ProgressDialog waitDialog;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rescheduled_trains);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView=(AdView)findViewById(R.id.adView_rescheduledTrains);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        date = getIntent().getStringExtra("date");

        // A queue shared through RequestQueueProvider; only requests tagged with this activity are
        // cancelled in onDestroy.
        requestQueue = RequestQueueProvider.getInstance().getRequestQueue();
        rootLayout = (CoordinatorLayout) findViewById(R.id.cLayout_rescheduledTrains);

        RecyclerView trains_list = (RecyclerView) findViewById(R.id.list_rescheduledTrains);
        trains_list.setLayoutManager(new LinearLayoutManager(this));
        trainsAdapter = new com.pelterel.livetrainstatus.adapters.RescheduledTrainsAdapter(this);
        trains_list.setAdapter(trainsAdapter);

        // Called after the adapter is attached, so results have a list to appear in.
        fetchTrains();
    }

    private void fetchTrains() {
        JsonObjectRequest trainsRequest = new JsonObjectRequest(Request.Method.GET, buildTrainsUrl(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dialogs are closed before parsing, because parsing may start a retry
                        // that opens new ones.
                        if (waitDialog != null) waitDialog.dismiss();
                        loadingDialog.dismiss();
                        // Non-"200" codes and JSON failures give an empty or partial list, which
                        // still replaces what the adapter shows.
                        trains = parseTrains(response);
                        trainsAdapter.setTrains(trains);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (waitDialog != null) waitDialog.dismiss();
                        loadingDialog.dismiss();
                        showError(error);
                    }
                }
        );
        // A 10000 ms initial timeout, 2 retries and the default backoff multiplier, so a slow
        // fetch may be sent up to three times before the error listener runs.
        trainsRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets onDestroy cancel this request through cancelAll(this).
        trainsRequest.setTag(this);
        requestQueue.add(trainsRequest);
        // The dialog is in place before either listener runs, because Volley delivers results on
        // the main thread after this method returns.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading.... Please Wait");
        loadingDialog.show();
    }

    /**
     * Counts re-requests after "204" and is never reset, so each screen retries at most once.
     */
    int retryCount = 0;

    private ArrayList<StationSchedule> parseTrains(JSONObject jsonObject) {

        // This local list shadows the trains field, which is set only from the value returned
        // here.
        ArrayList<StationSchedule> trains = new ArrayList<>();

        // A null or empty object returns an empty list and shows no message.
        if (jsonObject != null && jsonObject.length() > 0) {
            try {
                String responseCode = jsonObject.getString("response_code");

                switch (responseCode) {
                    case "200":

                        // An empty "trains" array gives an empty list with no message, leaving a
                        // blank screen.
                        JSONArray trainsArray = jsonObject.getJSONArray("trains");

                        for (int i = 0; i < trainsArray.length(); i++) {
                            JSONObject train = trainsArray.getJSONObject(i);

                            String trainName = train.getString("name");
                            String trainNumber = train.getString("number");
                            String rescheduledDate = train.getString("rescheduled_date");
                            String rescheduledTime = train.getString("rescheduled_time");
                            String timeDifference = train.getString("time_diff");

                            String fromCode = train.getJSONObject("from_station")
                                    .getString("code");

                            String fromName = train.getJSONObject("from_station")
                                    .getString("name");

                            String toCode = train.getJSONObject("to_station")
                                    .getString("code");

                            String toName = train.getJSONObject("to_station")
                                    .getString("name");

                            // One StationSchedule per train, carrying its name, number, new date
                            // and time, time difference, and both end stations as code and name.
                            StationSchedule rescheduledTrain = new StationSchedule();

                            rescheduledTrain.setTrainName(trainName);
                            rescheduledTrain.setTrainNumber(trainNumber);
                            rescheduledTrain.setRescheduledDate(rescheduledDate);
                            rescheduledTrain.setRescheduledTime(rescheduledTime);
                            rescheduledTrain.setTimeDifference(timeDifference);
                            rescheduledTrain.setFromCode(fromCode);
                            rescheduledTrain.setFromName(fromName);
                            rescheduledTrain.setToCode(toCode);
                            rescheduledTrain.setToName(toName);

                            trains.add(rescheduledTrain);
                        }
                        break;

                    case "204":
                        // On the first "204", retryCount becomes 1, the old loading dialog closes,
                        // a new fetch opens its own, and waitDialog and a Toast are added; on a
                        // second "204", that waitDialog is dismissed and the error Snackbar shown.
                        if (retryCount < 1) {
                            retryCount++;
                            loadingDialog.dismiss();
                            fetchTrains();
                            waitDialog = ProgressDialog.show(this, null, "please wait...", true, true);
                            Toast.makeText(this, "Please Wait... Your Request is under Process", Toast.LENGTH_SHORT).show();
                        } else {
                            waitDialog.dismiss();
                            showSnackbar("Error in retriving Data...");
                        }
                        break;
                    default:
                        showSnackbar("Error in retriving data...");
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showSnackbar("Oops! Data Received Was An Unreadable");
            }
        }
        return trains;
    }

    private String buildTrainsUrl() {
        // Rebuilt for every fetch; the key comes from ApiKeyDecoder.decodeKey, given the package
        // name, the app name resource and two fixed strings.
        String route = "https://api.railwayapi.com/v2/rescheduled/date/" + date + "/apikey/" +
                ApiKeyDecoder.decodeKey("com.pelterel.livetrainstatus",
                        MyApplication.getAppContext().getString(R.string.app_name),
                        "Vjd7uTN+q282ag0x1wTCHA==",
                        "d03d3b4f433ceb4953718a4c9dcbe912a036d6a25bb790af");
        return route;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Method For Showing Error Message
    private void showError(VolleyError error) {
        // Order matters: Volley's NoConnectionError is a subclass of NetworkError, so testing
        // NetworkError first would hide the no-connection message. Any other error type shows no
        // message.
        if (error instanceof TimeoutError) {
            showSnackbar("Oops! Your Connection Timed Out,\n Please try again after sometime");
        } else if (error instanceof NoConnectionError) {
            showSnackbar("Internet connection not available. Please Check Internet connection and try again!");
        } else if (error instanceof AuthFailureError) {
            showSnackbar("Oops! Error Auth Failure");
        } else if (error instanceof ServerError) {
            showSnackbar("Service unavailable at the moment, please try again later...");
        } else if (error instanceof NetworkError) {
            showSnackbar("Oops! Server Just Messed Up");
        } else if (error instanceof ParseError) {
            showSnackbar("Oops! Data Received Was An Unreadable");

        }
    }

    //Method to Show Errors in a Snackbar
    private void showSnackbar(String message) {
        // The message stays until acted on, and CLOSE finishes the activity.
        Snackbar.make(rootLayout, message, Snackbar.LENGTH_INDEFINITE)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .show();
    }

    //Ads
    @Override
    public void onResume() {
        super.onResume();
        if(adView!=null)
            adView.resume();
    }

    @Override
    public void onPause() {
        if(adView!=null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(adView!=null)
            adView.destroy();
        // Cancelling requests tagged with this activity keeps late callbacks from touching
        // destroyed views; dismissing dialogs keeps none from outliving the window.
        if (requestQueue != null) requestQueue.cancelAll(this);
        if (loadingDialog != null) loadingDialog.dismiss();
        if (waitDialog != null) waitDialog.dismiss();
        super.onDestroy();
    }
}
