/*
 * Shows the ordered stops of one train. onCreate reads the train number from the launching intent,
 * connects the RecyclerView to a TrainRouteAdapter and calls loadRoute. loadRoute queues a GET on
 * the shared Volley queue and covers the screen with a progress dialog. The success listener gives
 * the JSON to parseRoute, which turns each "route" element into a RouteStop and hands the list to
 * the adapter; a "204" reply triggers a re-fetch. Every failure path ends in showMessage, whose
 * Snackbar closes the screen when tapped. A banner ad follows the activity's resume, pause and
 * destroy calls.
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
import com.pelterel.livetrainstatus.adapters.TrainRouteAdapter;
import com.pelterel.livetrainstatus.model.RouteStop;
import com.pelterel.livetrainstatus.network.RequestQueueProvider;
import com.pelterel.livetrainstatus.util.ApiKeyDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the stops of the train passed in the "train_number" extra.
 */
public class TrainRouteInfo extends AppCompatActivity {

    /**
     * Anchor view for every Snackbar raised by showMessage. It is looked up in onCreate before
     * loadRoute, so an error reply always finds it set.
     */
    private CoordinatorLayout coordinatorLayout;
    /**
     * Created in onCreate before loadRoute, because the success listener pushes each parsed list
     * into it.
     */
    private TrainRouteAdapter adapter;
    private RequestQueue requestQueue;
    /**
     * Last list produced by parseRoute. Each reply replaces it as a whole and never appends to it,
     * so a "204" reply leaves it empty until the re-fetch answers.
     */
    private ArrayList<RouteStop> stations = new ArrayList<>();
    private String trainNumber;
    /**
     * loadingDialog is recreated by every loadRoute call. retryDialog stays null until the first
     * "204" reply, which is why both listeners check it for null before dismissing it.
     */
    private ProgressDialog loadingDialog, retryDialog;
    /**
     * Never reset, so a "204" reply causes at most one re-fetch per activity instance.
     */
    int retryCount = 0;
    /**
     * Held in a field so onResume, onPause and onDestroy all act on the same banner.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_route_info);

        // The ads SDK is initialised before the banner's first loadAd. The request built next
        // carries no targeting options.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = (AdView) findViewById(R.id.adView_trainRouteInfo);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The train chosen on the launching screen. buildUrl percent-encodes it into the request
        // path, so it must be read before loadRoute runs.
        trainNumber = getIntent().getStringExtra("train_number");

        // One queue shared with the other screens. The tag set in loadRoute keeps onDestroy's
        // cancelAll limited to this activity's requests.
        requestQueue = RequestQueueProvider.getInstance().getRequestQueue();
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.cLayout_trainRouteInfo);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list_trainRouteInfo);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrainRouteAdapter(this);
        recyclerView.setAdapter(adapter);

        // Runs last so that adapter and coordinatorLayout, which the callbacks use, are already
        // assigned.
        loadRoute();
    }

    /**
     * Queues the route request and only then creates loadingDialog. This order works because
     * Volley delivers replies on the main thread, which is busy until this method returns, so both
     * listeners always find loadingDialog assigned.
     */
    private void loadRoute() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, buildUrl(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // On a reply to a re-fetch, this closes retryDialog and the loadingDialog that the
                // re-fetch created. On the first reply, retryDialog is still null.
                if (retryDialog != null) retryDialog.dismiss();
                loadingDialog.dismiss();
                // The adapter is updated even when parseRoute returns an empty list, for example
                // after a "204" or any non-200 code.
                stations = parseRoute(response);
                adapter.setStations(stations);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (retryDialog != null) retryDialog.dismiss();
                loadingDialog.dismiss();
                handleError(error);
            }
        });

        // Each attempt starts with a 10 000 ms timeout. With 2 retries and Volley's default
        // backoff multiplier of 1, the timeouts run 10 s, 20 s and 40 s, so an unreachable server
        // is reported after about 70 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagging with the activity lets onDestroy cancel only this screen's requests in the
        // shared queue.
        request.setTag(this);
        requestQueue.add(request);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading.... Please Wait");
        loadingDialog.show();
    }

    /**
     * Returns an empty list for a null or empty object and for any response_code other than "200".
     * The list is created outside the try, so if a later element lacks a key (for example, the
     * third of five has no "halt"), the two stops already added are still returned while the
     * Snackbar reports unreadable data.
     */
    private ArrayList<RouteStop> parseRoute(JSONObject response) {
        ArrayList<RouteStop> stations = new ArrayList<>();
        if (response != null && response.length() > 0) {
            try {
                // A missing response_code key throws JSONException and ends in the catch below.
                switch (response.getString("response_code")) {
                    case "200":
                        JSONArray routeArray = response.getJSONArray("route");
                        for (int i = 0; i < routeArray.length(); i++) {
                            JSONObject routeObject = routeArray.getJSONObject(i);
                            RouteStop stop = new RouteStop();
                            // station is a nested object that holds code and name. Each getString
                            // throws if its key is absent, which stops the loop at that element.
                            stop.setCode(routeObject.getJSONObject("station").getString("code"));
                            stop.setStationName(routeObject.getJSONObject("station").getString("name"));
                            stop.setDay(routeObject.getString("day"));
                            stop.setHalt(routeObject.getString("halt"));
                            stop.setDistance(routeObject.getString("distance"));
                            // schdep feeds departureTime and scharr feeds arrivalTime.
                            stop.setDepartureTime(routeObject.getString("schdep"));
                            stop.setArrivalTime(routeObject.getString("scharr"));
                            stations.add(stop);
                        }
                        break;
                    // First "204": count it, re-issue the request, then show an indeterminate,
                    // cancellable retryDialog and a toast. The empty list returned now still
                    // reaches the adapter. A second "204" goes to the else branch.
                    case "204":
                        if (retryCount < 1) {
                            retryCount++;
                            // onResponse already dismissed this dialog before parsing. loadRoute
                            // then replaces it with a new one.
                            loadingDialog.dismiss();
                            loadRoute();
                            retryDialog = ProgressDialog.show(TrainRouteInfo.this, null, "please wait...", true, true);
                            Toast.makeText(this, "Please Wait... Your Request is under Process", Toast.LENGTH_SHORT).show();
                        } else {
                            // Only reached after the first branch has run, so retryDialog has been
                            // assigned by then.
                            retryDialog.dismiss();
                            showMessage("Error in retriving Data...");
                        }
                        break;
                    // Any other code, such as "404", gets the generic message and an empty list.
                    default:
                        showMessage("Error in retriving Data...");
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showMessage("Oops! Data Received Was An Unreadable");
            }
        }
        return stations;
    }

    /**
     * The URL is the route path, the percent-encoded train number, then the key segment. That
     * segment is whatever ApiKeyDecoder.decodeKey returns for the package name, the app name and
     * the two literal arguments.
     */
    private String buildUrl() {
        return "https://api.railwayapi.com/v2/route/train/" + Uri.encode(trainNumber) + "/apikey/" + ApiKeyDecoder.decodeKey("com.pelterel.livetrainstatus", MyApplication.getAppContext().getString(R.string.app_name), "Vjr6tLV+x022vb5c5gURCC==", "d0127e2c05c6550956f8abc7a76dafb558acb06f4cd0383b");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Order matters. In Volley, NoConnectionError is a subclass of NetworkError, so it must be
     * tested first to get the internet message. A VolleyError of any other type shows no message
     * and leaves an empty list with its dialog closed.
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

    /**
     * The Snackbar stays until it is acted on, and its CLOSE action finishes the activity, so
     * every error path can end this screen.
     */
    private void showMessage(String msg) {
        Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_INDEFINITE).setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, so it only runs
        // while the activity is in the foreground.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Tear-down: destroy the ad, cancel this activity's queued requests so no listener runs on
        // a finished activity, and dismiss any open dialog so none outlives the window.
        if (adView != null) {
            adView.destroy();
        }
        if (requestQueue != null) requestQueue.cancelAll(this);
        if (loadingDialog != null) loadingDialog.dismiss();
        if (retryDialog != null) retryDialog.dismiss();
        super.onDestroy();
    }
}
